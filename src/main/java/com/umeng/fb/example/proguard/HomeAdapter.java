/*
 * Builds the home list as a flat sequence of typed rows and renders each with its own layout. The
 * constructor adds a title row and a grid row for specials, game categories and software
 * categories, each pair only when its list is non-null, and then a footer row. getView picks the
 * layout by the row's type; category and special rows host a MyGridView whose own adapter,
 * CategoryGridAdapter or SpecialGridAdapter, draws the cells. The four type constants double as
 * view types, so the list recycles a view only for another row of the same kind.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.Category;
import com.synero.store.model.ListItem;
import com.synero.store.model.Special;
import com.synero.store.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * Row kinds; getItemViewType returns these directly, so each must stay within 0 to
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CATEGORIES = 1;
    public static final int TYPE_SPECIALS = 2;
    public static final int TYPE_FOOTER = 3;
    private Context context;
    /**
     * Filled only in the constructor; each ListItem carries its type and a payload whose class
     * depends on that type: a String for title and footer rows, a List of Category or Special for
     * grid rows.
     */
    private List<ListItem> items = new ArrayList<ListItem>();

    public HomeAdapter(Context context, LayoutInflater inflater,
                       List<Category> gameCategories,
                       List<Category> softCaregories,
                       List<Special> specials) {
        this.context = context;
        // A null list drops both its title and its grid, while an empty non-null list still gets
        // both; with all three lists null only the footer remains, so getCount is 1.
        if (specials != null) {
            this.items.add(new ListItem(TYPE_TITLE, "热门分类"));
            this.items.add(new ListItem(TYPE_SPECIALS, specials));
        }
        
        if (gameCategories != null) {
            this.items.add(new ListItem(TYPE_TITLE, "游戏"));
            this.items.add(new ListItem(TYPE_CATEGORIES, gameCategories));
        }

        if (softCaregories != null) {
            this.items.add(new ListItem(TYPE_TITLE, "软件"));
            this.items.add(new ListItem(TYPE_CATEGORIES, softCaregories));
        }
        // Added in every case, so the last row is always the footer.
        this.items.add(new ListItem(TYPE_FOOTER, ""));
        this.inflater = inflater;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants, because the list sizes its recycle pools from
        // this count.
        return 4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            int type = getItemViewType(position);
            // Fresh views are inflated per type and tagged with a new holder; the holders' fields
            // are not filled, so child views are found with findViewById on each bind.
            if (convertView == null) {
                TitleHolder titleHolder;
                CategoryGridHolder categoryHolder;
                FooterHolder footerHolder;
                SpecialGridHolder specialHolder;
                switch (type) {
                    case TYPE_TITLE:
                        titleHolder = new TitleHolder();
                        // Title rows take their text from the row's String payload, in both the
                        // fresh and the recycled branch.
                        convertView = inflater.inflate(R.layout.home_category_title_item, null);
                        ((TextView)convertView.findViewById(R.id.category_title)).setText((String)items.get(position).data);
                        convertView.setTag(titleHolder);
                        break;

                    case TYPE_CATEGORIES:
                        categoryHolder = new CategoryGridHolder();
                        convertView = inflater.inflate(R.layout.home_category_gridview, null);
                        // The unchecked cast holds because the constructor only stores a List of
                        // Category under TYPE_CATEGORIES.
                        List<Category> categories = (List<Category>)items.get(position).data;
                        // Each grid row gets its own CategoryGridAdapter over that row's list.
                        CategoryGridAdapter adapter = new CategoryGridAdapter(inflater, categories);                        
                        ((MyGridView)convertView.findViewById(R.id.category_gridView)).setAdapter(adapter);
                        convertView.setTag(categoryHolder);
                        break;

                    case TYPE_FOOTER:
                        footerHolder = new FooterHolder();
                        convertView = inflater.inflate(R.layout.footview_empty, null);
                        convertView.setTag(footerHolder);                        
                        break;

                    case TYPE_SPECIALS:
                        specialHolder = new SpecialGridHolder();
                        convertView = inflater.inflate(R.layout.home_category_gridview, null);
                        // The cast holds because the constructor only stores a List of Special
                        // under TYPE_SPECIALS.
                        List<Special> specials = (List<Special>)items.get(position).data;
                        SpecialGridAdapter specialAdapter = new SpecialGridAdapter(inflater, specials);
                        MyGridView specialGridView = (MyGridView)convertView.findViewById(R.id.category_gridView);
                        specialGridView.setAdapter(specialAdapter);
                        convertView.setTag(specialHolder);
                        break;

                    default: break;
                }
            } else {
                TitleHolder titleHolder;
                CategoryGridHolder categoryHolder;
                FooterHolder footerHolder;
                SpecialGridHolder specialHolder;
                switch (type) {
                    case TYPE_TITLE:
                        titleHolder = (TitleHolder)convertView.getTag();
                        ((TextView)convertView.findViewById(R.id.category_title)).setText((String)items.get(position).data);
                        break;

                    case TYPE_CATEGORIES:                    
                        // A recycled grid row gets a new CategoryGridAdapter, because the same
                        // view can be reused for the game row after showing the software row, or
                        // the reverse.
                        categoryHolder = (CategoryGridHolder)convertView.getTag();
                        ((MyGridView)convertView.findViewById(R.id.category_gridView)).setAdapter(new CategoryGridAdapter(inflater, (List<Category>)items.get(position).data));
                        break;

                    case TYPE_FOOTER:
                        footerHolder = (FooterHolder)convertView.getTag();
                        break;
                    case TYPE_SPECIALS:
                        specialHolder = (SpecialGridHolder)convertView.getTag();
                        break;
                    default: break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored row type is used as the view type, within the range noted on the constants.
        return items.get(position).type;
    }

    class TitleHolder {
        TextView titleView;
    }
    class CategoryGridHolder {
        MyGridView gridView;
    }
    class FooterHolder {
    }
    class SpecialGridHolder {
    }
}
