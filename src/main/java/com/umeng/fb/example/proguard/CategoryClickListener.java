/*
 * Turns a tap on one category-grid cell into a launch of CategoryTabActivity, using the adapter,
 * position and Category captured when the cell was bound.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.app.App;
import com.synero.store.model.Category;
import com.synero.store.ui.activity.category.CategoryTabActivity;

class CategoryClickListener implements View.OnClickListener {
    final CategoryGridAdapter outerAdapter;
    private final int position;
    private final Category category;

    CategoryClickListener(CategoryGridAdapter adapter, int position, Category category) {
        this.outerAdapter = adapter;
        this.position = position;
        this.category = category;
    }

    @Override 
    public void onClick(View v) {
        // Rechecks the captured position against the adapter's current list, so the click is
        // ignored if that index is no longer inside it.
        if (position < outerAdapter.categories.size()) {
            Intent intent = new Intent(App.getInstance(), CategoryTabActivity.class);
            // The application context is not an Activity, so the new-task flag is needed to start
            // an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("category", category);
            // Tab index 0 is always sent, whatever the cell's position.
            intent.putExtra("position", 0);
            App.getInstance().startActivity(intent);
        }
    }

}
