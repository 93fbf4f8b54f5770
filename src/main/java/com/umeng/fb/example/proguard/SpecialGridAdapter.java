/*
 * Supplies grid cells for a list of Special entries, padding an odd count with one blank cell so
 * the grid stays even. Views are recycled through a holder stored as each cell's tag. Real cells
 * get a title, a disk-cached icon and a SpecialGridItemClickListener, while the padding cell is
 * blanked and made non-clickable.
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
import com.synero.store.model.Special;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.List;

public class SpecialGridAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Read by SpecialGridItemClickListener at click time as well as here, so the list is shared
     * with it.
     */
    List<Special> specials;

    public SpecialGridAdapter(LayoutInflater inflater, List<Special> specials) {
        this.inflater = inflater;
        this.specials = specials;
    }

    // Rounds up to an even count; the extra cell stays an empty placeholder.
    @Override
    public int getCount() {
        if (specials.size() % 2 != 0) {
            // Example: 5 specials give 6 cells, and position 5 is the padding cell.
            return specials.size() + 1;
        } else {
            return specials.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // The padding position returns a new empty Category instead of a Special, so callers must
        // not cast every item to Special.
        if (position >= specials.size()) {
            Category category = new Category();
            return category;
        }
        return specials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialGridViewHolder holder;
        try {
            // A recycled cell already holds its views in the tag, so only the fresh path inflates
            // and looks them up.
            if (convertView != null) {
                holder = (SpecialGridViewHolder) convertView.getTag();
            } else {
                holder = new SpecialGridViewHolder();
                convertView = inflater.inflate(R.layout.home_category_title_gridview, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.home_recommend_gv_img);
                holder.title = (TextView) convertView.findViewById(R.id.home_recommend_gv_tv);
                convertView.setTag(holder);
            }
            // Only real items are bound; for the padding cell, the view is cleared and made
            // non-clickable.
            if (position < specials.size()) {
                Special special = specials.get(position);
                holder.title.setText(special.title);
                View.OnClickListener clickListener = new SpecialGridItemClickListener(this,position, special);
                convertView.setOnClickListener(clickListener);
                // Icons use the disk cache type, unlike the memory cache used by the list
                // adapters.
                VolleyImageUtil.displayImage(App.getInstance(),
                        special.iconUrl, holder.icon,
                        R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
            } else {
                holder.title.setText("");
                holder.icon.setImageDrawable(null);
                convertView.setOnClickListener(null);
                // Clearing the listener and clickability matters because a recycled cell may still
                // carry a real item's listener.
                convertView.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class SpecialGridViewHolder {
        ImageView icon;
        TextView title;
    }
}
