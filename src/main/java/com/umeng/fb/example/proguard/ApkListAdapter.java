/*
 * Binds each Apk of the caller's list to a recycled row through a ViewHolder and hands the
 * download state to DownloadViewUpdater. updateDownloadProgress works on the visible rows only. It
 * maps each child of the ListView back to its list position, finds the rows showing the given pid,
 * looks up that row's views afresh and passes the new sizes and speed to
 * DownloadViewUpdater.updateItemView. Rows scrolled off screen get their state from getView when
 * they come back.
 */
package com.umeng.fb.example.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.model.Apk;
import com.synero.store.model.DownloadViews;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.List;

/**
 * Plain list of apps: icon, name, size, downloads, summary and the download button. The list is
 * the caller's, kept by reference; a tap on a row opens the app's detail.
 */
public class ApkListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Apk> apks;
    private final ListView listView;

    public ApkListAdapter(LayoutInflater inflater, List<Apk> apks, ListView listView) {
        this.inflater = inflater;
        this.apks = apks;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the list asks for no rows.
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

    // Refreshes the download views of the visible row showing pid.
    public void updateDownloadProgress(String pid, long downSize, long fileSize, String speed) {
        // Child i of the ListView shows list position first + i; e.g. with 12 as the first visible
        // position, child 3 shows apk 15.
        int first = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            int position = first + i;
            // Skips children whose position lies past the list, rows of another app, and apps with
            // no registered download task.
            if (position >= getCount() || !apks.get(position).pid.equals(pid)
                    || ApkTaskRegistry.getTask(pid) == null) {
                continue;
            }
            View view = listView.getChildAt(i);
            // The views are looked up on the row each time rather than read from its ViewHolder.
            DownloadViews views = new DownloadViews();
            views.actionView = (TextView) view.findViewById(R.id.pb_btn2);
            views.downloadView = view.findViewById(R.id.download);
            views.downloadingView = view.findViewById(R.id.progress);
            views.sizeView = (TextView) view.findViewById(R.id.tv_downsize);
            views.speedView = (TextView) view.findViewById(R.id.tv_downspeed);
            views.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
            // A row without the action button is left untouched.
            if (views.actionView != null) {
                DownloadViewUpdater.updateItemView(views, apks.get(position), downSize, fileSize, speed);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when there is no row to recycle; later binds reuse the holder stored
            // as the view's tag.
            convertView = inflater.inflate(R.layout.comment_apk_item, null);
            holder = new ViewHolder();
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.ic_app);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.size = (TextView) convertView.findViewById(R.id.app_size);
            holder.downloadTime = (TextView) convertView.findViewById(R.id.download_time);
            holder.description = (TextView) convertView.findViewById(R.id.disc);
            holder.pbButton = (TextView) convertView.findViewById(R.id.pb_btn2);
            holder.downloadView = convertView.findViewById(R.id.download);
            holder.progressView = convertView.findViewById(R.id.progress);
            holder.downSize = (TextView) convertView.findViewById(R.id.tv_downsize);
            holder.downSpeed = (TextView) convertView.findViewById(R.id.tv_downspeed);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Apk apk = apks.get(position);
        // A recycled row may have shown another app, so the listener is replaced on each bind to
        // point at this position's Apk.
        convertView.setOnClickListener(new ApkInfoClickListener(this, apk));
        holder.name.setText(apk.name);
        holder.size.setText(apk.appSize);
        // Appends the download-count suffix to the number, e.g. 1200 gives 1200次下载.
        holder.downloadTime.setText(apk.downNum + "次下载");
        // A missing introduction shows as empty text; otherwise surrounding whitespace is trimmed.
        holder.description.setText(apk.introduction == null ? "" : apk.introduction.trim());
        // Every download view of the row is passed with this Apk, so a recycled row shows this
        // app's state and not the one it last showed.
        DownloadViewUpdater.updateDownloadViews(holder.downloadView, holder.progressView, holder.pbButton,
                holder.downSize, holder.downSpeed, holder.progressBar, apk);
        // The gray launcher icon is the placeholder, and the image is kept in the memory cache
        // only.
        if (apk.iconUrl != null) {
            VolleyImageUtil.displayNetworkImage(apk.iconUrl, holder.icon, R.drawable.ic_launcher_gray,
                    VolleyImageUtil.CacheType.MEMORY);
        }
        return convertView;
    }

    class ViewHolder {
        private NetworkImageView icon;
        private TextView name;
        private TextView size;
        private TextView downloadTime;
        private TextView description;
        private TextView pbButton;
        private View downloadView;
        private View progressView;
        private TextView downSize;
        private TextView downSpeed;
        private ProgressBar progressBar;
    }
}
