/*
 * Feeds a grid of categories, one cell per Category with its title and a disk-cached icon, padded
 * with one blank cell when the count is odd. Cells reuse inflated views through a
 * CategoryItemHolder kept as the view tag, and each real cell gets a CategoryClickListener that
 * checks this adapter's categories list again when clicked.
 */
package com.umeng.fb.example.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Category;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Package-private so CategoryClickListener can bound-check positions against it; getCount,
     * getItem and getView all read it directly, so it must not be null.
     */
    List<Category> categories;

    public CategoryGridAdapter(LayoutInflater inflater, List<Category> categories) {
        this.inflater = inflater;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // Rounds up to an even count: 5 categories give 6 cells, 4 give 4, and an empty list gives
        // 0.
        return categories.size() % 2 != 0 ? categories.size() + 1 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        // The padding cell gets a fresh empty Category instead of an index error.
        return position >= categories.size() ? new Category() : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            CategoryItemHolder itemHolder;
            // A new view is inflated and its child views looked up once; a recycled view brings
            // its holder back through the tag.
            if (convertView == null) {
                itemHolder = new CategoryItemHolder();
                convertView = inflater.inflate(R.layout.home_category_title_gridview, null);
                itemHolder.iconView = (ImageView)convertView.findViewById(R.id.home_recommend_gv_img);
                itemHolder.titleView = (TextView)convertView.findViewById(R.id.home_recommend_gv_tv);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (CategoryItemHolder)convertView.getTag();
            }
            if (position < categories.size()) {
                Category categoryDetail = categories.get(position);
                itemHolder.titleView.setText(categoryDetail.title);
                // A new listener is set on every bind, since a recycled view may have held another
                // position's category.
                convertView.setOnClickListener(new CategoryClickListener(this, position, categoryDetail));
                VolleyImageUtil.displayImage(App.getInstance(),
                                categoryDetail.iconUrl,
                                itemHolder.iconView,
                                R.drawable.ic_launcher_gray,
                                VolleyImageUtil.CacheType.DISK);
            } else {
                // The padding cell is cleared of text, image and click handler so a recycled view
                // shows nothing from its previous category.
                itemHolder.titleView.setText(null);
                itemHolder.iconView.setImageDrawable(null);
                convertView.setOnClickListener(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    class CategoryItemHolder {
        ImageView iconView;
        TextView titleView;
    }

}
