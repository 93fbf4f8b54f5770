/*
 * Keeps SearchActivity2's clear button in step with the search box: on each text change it shows
 * the button when there is text, and hides it and returns to the tab fragment when the box is
 * empty.
 */
package com.synero.store.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher
    implements TextWatcher
{

    final SearchActivity2 activity;

    SearchTextWatcher(SearchActivity2 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Reads the box itself rather than the charsequence argument; onTextChanged runs after the
        // change, so the box already holds the new text.
        if (activity.searchInput.getText().toString().equals(""))
        {
            activity.showTabFragment();
            // 4 is View.INVISIBLE, which keeps the button's layout space; 0 below is VISIBLE.
            activity.closeButton.setVisibility(4);
        } else
        {
            activity.closeButton.setVisibility(0);
        }
    }
}
