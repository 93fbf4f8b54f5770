/*
 * Turns grid clicks into tab switches on the activity and ignores the padded tabs.
 */
package com.synero.store.ui.activity.category;

import android.view.View;
import android.widget.AdapterView;

class TopbarItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryTabActivity activity;
    TopbarItemClickListener( CategoryTabActivity activity )
    {
        super();
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view
            , int position, long id) {
        // The key comes from the clicked view's tag, and only keys below the tag count pass: with
        // three tags a click on key "5" does nothing, since 3 > 5 fails.
        if (activity.category.getTag().size() > Integer.parseInt(((TabItem) view.getTag()).getKey())) {
            if (activity.showTabFragment((TabItem) view.getTag())) {
                activity.refreshTabStates(position);
            }
        }
    }
}
