/*
 * Category row click handler, used on a freshly inflated row. It starts CategoryTabActivity with
 * the Category and tab position 0 through the adapter's context.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Category;
import com.synero.store.ui.activity.category.CategoryTabActivity;

class CategoryTabClickListener implements View.OnClickListener {
    final CategoryAdapter outer;
		private final Category category;

		CategoryTabClickListener(CategoryAdapter outer, Category category)
		{
			this.outer=outer;
			this.category=category;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(outer.context,CategoryTabActivity.class);
			intent.putExtra("category", category);
			// Tab 0 is the default. Individual tag labels send their own positions instead.
			intent.putExtra("position", 0);
			outer.context.startActivity(intent);
		}
	}
