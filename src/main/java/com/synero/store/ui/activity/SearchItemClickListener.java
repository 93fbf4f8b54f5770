/*
 * Handles a tap on a suggestion in SearchActivity2's search box by running the search through the
 * activity's own button handler.
 */
package com.synero.store.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.synero.store.app.App;

class SearchItemClickListener
    implements AdapterView.OnItemClickListener
{

    final SearchActivity2 activity;

    SearchItemClickListener(SearchActivity2 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        String keyword = activity.searchInput.getText().toString();
        // Only an exactly empty string is rejected, with a short toast (duration 0);
        // whitespace-only text goes on to the search.
        if (keyword.equals(""))
        {
            Toast.makeText(App.getInstance(), "\u8BF7\u8F93\u5165\u5173\u952E\u8BCD\uFF01", 0).show();
        } else
        {
            // Puts the cursor at the end and closes the suggestion dropdown before searching, so
            // the list does not stay open over the results.
            activity.searchInput.setText(keyword);
            activity.searchInput.setSelection(keyword.length());
            activity.searchInput.dismissDropDown();
            // Passing searchButton makes the search follow the same path as a button press.
            activity.onClick(activity.searchButton);
        }
    }
}
