/*
 * Binds the related apps to recycled grid cells through a ViewHolder kept as each cell's tag.
 * getView sets text, rating and icon and hands the MyProgressBar to
 * DownloadViewUpdater.updateProgressState for its state. updateProgress later moves the bar of the
 * visible cells showing a pid, scaling the bytes done to a 0 to 1000 range.
 */
package com.umeng.fb.example.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.model.Apk;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.synero.store.widget.MyProgressBar;

import java.util.List;

/**
 * The "everyone also likes" grid of an app's detail: icon, name, size, rating and a download
 * progress button per app.
 */
public class EveryoneLikesAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Apk> apks;
    private final GridView gridView;

    public EveryoneLikesAdapter(LayoutInflater inflater, List<Apk> apks, GridView gridView) {
        this.inflater = inflater;
        this.apks = apks;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return apks == null ? 0 : apks.size();
    }

    @Override
    public Object getItem(int position) {
        return apks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Moves the progress button of the visible cell showing pid.
    public void updateProgress(String pid, long total, long processed) {
        // Child i of the grid shows list position first + i, so only on-screen cells are touched.
        int first = gridView.getFirstVisiblePosition();
        for (int i = 0; i < gridView.getChildCount(); i++) {
            int position = first + i;
            // A total of 0 or less is skipped, which also keeps the division below from dividing
            // by zero.
            if (position < getCount() && apks.get(position).pid.equals(pid) && total > 0) {
                // Relies on the cell carrying the ViewHolder that getView set as its tag.
                MyProgressBar bar = ((ViewHolder) gridView.getChildAt(i).getTag()).progressBar;
                bar.waiting = false;
                bar.setMax(1000);
                // The float share is scaled to the 1000 maximum; e.g. 3,000,000 of 12,000,000
                // bytes gives 0.25 and progress 250.
                bar.setProgress((int) (processed * 1.0f / total * 1000));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.apk_info_everyone_likes_item, null);
            holder = new ViewHolder();
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.imageView_list_normal_everyone_likes);
            holder.name = (TextView) convertView.findViewById(R.id.textView_app_name_everyone_likes);
            holder.size = (TextView) convertView.findViewById(R.id.tv_app_size_everyone_likes);
            holder.rating = (RatingBar) convertView.findViewById(R.id.rat_rating_everyone_likes);
            holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.pb_index_everyone_likes_download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Apk apk = apks.get(position);
        holder.name.setText(apk.name);
        holder.size.setText(apk.appSize);
        // A null or non-numeric rating makes parseFloat throw, and the bar then shows 0; e.g.
        // "4.5" sets a rating of 4.5.
        try {
            holder.rating.setRating(Float.parseFloat(apk.rating));
        } catch (Exception e) {
            holder.rating.setRating(0);
        }
        if (apk.iconUrl != null) {
            VolleyImageUtil.displayNetworkImage(apk.iconUrl, holder.icon, R.drawable.ic_launcher_gray,
                    VolleyImageUtil.CacheType.MEMORY);
        }
        // Only the bar is passed; the other three slots are null for this layout.
        DownloadViewUpdater.updateProgressState(holder.progressBar, null, null, null, apk);
        return convertView;
    }

    class ViewHolder {
        private NetworkImageView icon;
        private TextView name;
        private TextView size;
        private RatingBar rating;
        private MyProgressBar progressBar;
    }
}
