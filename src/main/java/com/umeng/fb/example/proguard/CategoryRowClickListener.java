/*
 * Row click handler for a category. It starts CategoryTabActivity with the Category and tab
 * position 0, using the adapter's shared context.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Category;
import com.synero.store.ui.activity.category.CategoryTabActivity;

class CategoryRowClickListener implements View.OnClickListener {
    final CategoryAdapter outer;
		private final Category category;

		CategoryRowClickListener(CategoryAdapter outer, Category category)
		{
			this.outer=outer;
			this.category=category;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(outer.context,CategoryTabActivity.class);
			intent.putExtra("category", category);
			// Position 0 opens the first tab, which matches tag 0, the tag that is never shown as
			// a label.
			intent.putExtra("position", 0);
			outer.context.startActivity(intent);
		}
	}
