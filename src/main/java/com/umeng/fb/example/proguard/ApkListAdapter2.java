/*
 * Feeds a ListView from a flat row list built out of Essential groups, where each group adds a
 * title row followed by one row per Apk and a single footer row always ends the list. getView
 * inflates one of three layouts by row type and keeps the looked-up views in holder objects stored
 * as view tags, so recycled rows are only rebound. Clicking an app row starts the detail activity
 * through a listener holding that row's Apk. updateDownloadProgress walks only the rows on screen
 * and pushes progress for one pid into the matching row's views without a data refresh.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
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
import com.synero.store.model.Essential;
import com.synero.store.model.ListItem;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ApkListAdapter2 extends BaseAdapter {


    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * Rows in display order; each ListItem holds a type constant and either a title String, an Apk
     * or the footer's empty string, and a list position indexes straight into it.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * Type values must stay from 0 to 2 because they are returned as view types and the adapter
     * reports three types; a value outside that range breaks view recycling.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_FOOTER = 2;
    private LayoutInflater inflater;
    /**
     * Package-private so the click listeners can start the detail activity from it.
     */
    Context context;
    /**
     * Used only to find the rows on screen during progress updates.
     */
    private ListView listView;

    /**
     * Two groups holding 2 and 3 apps give a title, 2 apps, a title, 3 apps and the footer, which
     * is 8 rows; an empty group list still yields the single footer row.
     */
    public ApkListAdapter2(Context context, LayoutInflater layoutInflater, List<Essential> Essentials, ListView listView) {
        this.context = context;
        this.listView = listView;
        for (Essential essential : Essentials) {
            items.add(new ListItem(TYPE_TITLE, essential.title));
            for (Apk apk : essential.apklist) {
                items.add(new ListItem(TYPE_APK, apk));
            }
        }
        items.add(new ListItem(TYPE_FOOTER, ""));
        this.inflater = layoutInflater;


    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Rebuilds the rows the same way as the constructor and drops the earlier ones, then notifies
     * the list so it redraws.
     */
    public void setEssentials(List<Essential> Essentials) {
        items.clear();
        for (Essential essential : Essentials) {
            items.add(new ListItem(TYPE_TITLE, essential.title));
            for (Apk apk : essential.apklist) {
                items.add(new ListItem(TYPE_APK, apk));
            }
        }
        items.add(new ListItem(TYPE_FOOTER, ""));
        notifyDataSetChanged();
    }

    public void updateDownloadProgress(String pid, long downloadByte, long totalByte, String speed) {
        // With rows 5 to 9 on screen, count is 4 and start is 5; when the last position is below
        // the first, count is negative and nothing is updated.
        int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        int start = listView.getFirstVisiblePosition();
        if (count >= 0) {
            // count is last minus first, so the last visible row is included
            for (int i = 0; i <= count; i++) {
                // Child indexes count from the first visible row, so child i shows adapter
                // position start + i.
                final View view = listView.getChildAt(i);
                if (view == null) continue;
                final int position = start + i;
                ListItem item = null;
                try {
                    item = (ListItem) getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If a row cannot be fetched, the stack trace is printed and the whole pass
                    // ends, leaving later rows on screen untouched.
                    return;
                }
                if (item.type == TYPE_APK) {
                    // Rows whose pid has no task in ApkTaskRegistry are skipped before the pid
                    // comparison.
                    if (ApkTaskRegistry.getTask(((Apk) item.data).pid) == null) continue;
                    if (((Apk) item.data).pid.equals(pid)) {
                        // Views are looked up afresh from the row here rather than read from its
                        // ApkViewHolder.
                        DownloadViews downloadViews = new DownloadViews();
                        downloadViews.actionView = (TextView) view.findViewById(R.id.pb_btn2);
                        downloadViews.downloadView = view.findViewById(R.id.download);
                        downloadViews.downloadingView = view.findViewById(R.id.progress);
                        downloadViews.sizeView = (TextView) view.findViewById(R.id.tv_downsize);
                        downloadViews.speedView = (TextView) view.findViewById(R.id.tv_downspeed);
                        downloadViews.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
                        // A row without the action button is skipped and its other views stay as
                        // they were.
                        if (downloadViews.actionView == null) continue;
                        DownloadViewUpdater.updateItemView(downloadViews, (Apk) item.data, downloadByte, totalByte, speed);
                    }
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever setEssentials changes the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            int viewType = getItemViewType(position);
            // A null convertView means a new row: inflate the layout for its type, look its views
            // up once into a holder and store the holder as the tag.
            if (convertView == null) {
                switch (viewType) {
                    case TYPE_TITLE:
                        TitleViewHolder tvh = new TitleViewHolder();
                        String app = (String) items.get(position).data;
                        convertView = inflater.inflate(R.layout.item_essential_title, null);
                        tvh.title = (TextView) convertView.findViewById(R.id.tv_essential_title);
                        tvh.title.setText(app);
                        convertView.setTag(tvh);
                        break;
                    case TYPE_APK:
                        ApkViewHolder avh = new ApkViewHolder();
                        Apk apk = (Apk) items.get(position).data;
                        convertView = inflater.inflate(R.layout.item_recommend_normal, null);
                        // The listener captures this row's Apk; recycled rows get a fresh listener
                        // below, so a click opens the Apk the view now shows.
                        convertView.setOnClickListener(new ApkInfoClickListener2(this, apk));
                        avh.download = convertView.findViewById(R.id.download);
                        avh.progress = convertView.findViewById(R.id.progress);
                        avh.downSize = (TextView) convertView.findViewById(R.id.tv_downsize);
                        avh.downSpeed = (TextView) convertView.findViewById(R.id.tv_downspeed);
                        avh.downProgress = (ProgressBar) convertView.findViewById(R.id.pb_down);
                        avh.icon = (NetworkImageView) convertView.findViewById(R.id.ic_app);
                        avh.appName = (TextView) convertView.findViewById(R.id.app_name);
                        avh.appSize = (TextView) convertView.findViewById(R.id.app_size);
                        avh.downloadCount = (TextView) convertView.findViewById(R.id.download_time);
                        avh.description = (TextView) convertView.findViewById(R.id.disc);
                        avh.pbBtn2 = (TextView) convertView.findViewById(R.id.pb_btn2);
                        // A null Apk, or a layout without the name view, leaves the fields unset,
                        // but the row is still tagged with its holder.
                        if (apk != null && avh.appName != null) {
                            avh.appName.setText(apk.name);
                            avh.appSize.setText(apk.appSize);
                            // The download count is the number joined to a fixed text suffix.
                            avh.downloadCount.setText(apk.downNum + "次下载");
                            avh.description.setText(apk.introduction == null ? "" : apk.introduction.trim());
                            // The download area's state comes from DownloadViewUpdater, using the
                            // cached views and the Apk.
                            DownloadViewUpdater.updateDownloadViews(avh.download, avh.progress, avh.pbBtn2, avh.downSize, avh.downSpeed, avh.downProgress, apk);
                            // The icon loads through Volley, with a gray placeholder and memory
                            // caching.
                            VolleyImageUtil.displayNetworkImage(apk.iconUrl, avh.icon, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                        }
                        convertView.setTag(avh);
                        break;
                    case TYPE_FOOTER:
                        FooterViewHolder fvh = new FooterViewHolder();
                        convertView = inflater.inflate(R.layout.footview_empty, null);
                        convertView.setTag(fvh);
                        break;
                }
            } else {
                // The recycler hands back only a view of the same type, so the tag can be cast to
                // that type's holder.
                switch (viewType) {
                    case TYPE_TITLE:
                        TitleViewHolder tvh = (TitleViewHolder) convertView.getTag();
                        String title = (String) items.get(position).data;
                        // Unlike a new title row, a null title here keeps the text left over from
                        // the view's earlier row.
                        if (title != null) {
                            tvh.title.setText(title);
                        }
                        break;
                    case TYPE_APK:
                        Apk apk = (Apk) items.get(position).data;
                        ApkViewHolder avh = (ApkViewHolder) convertView.getTag();
                        // Puts the same extras as the listener used for new rows.
                        convertView.setOnClickListener(new ApkPidClickListener(this, apk));
                        // A null Apk leaves the previous row's texts and icon in the reused view.
                        if (apk != null && avh.appName != null) {
                            avh.appName.setText(apk.name);
                            avh.appSize.setText(apk.appSize);
                            avh.downloadCount.setText(apk.downNum + "次下载");
                            avh.description.setText(apk.introduction == null ? "" : apk.introduction.trim());
                            DownloadViewUpdater.updateDownloadViews(avh.download, avh.progress, avh.pbBtn2, avh.downSize, avh.downSpeed, avh.downProgress, apk);
                            VolleyImageUtil.displayNetworkImage(apk.iconUrl, avh.icon, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                        }
                        break;
                    case TYPE_FOOTER:
                        // Footer rows carry no data, so nothing is rebound.
                        FooterViewHolder fvh = (FooterViewHolder) convertView.getTag();
                        break;
                }
            }
        } catch (Exception e) {
            // An exception while binding is printed and the view is returned as far as it got,
            // which is null if it failed before a new row was inflated.
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored when the rows were built decides which layout and holder the row uses.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three type constants above.
        return 3;
    }

    /**
     * Empty; it only marks a footer view as already set up.
     */
    class FooterViewHolder {

    }

    class TitleViewHolder {
        TextView title;
    }

    /**
     * Holds the row's views found at inflate time, so rebinding needs no findViewById calls.
     */
    class ApkViewHolder {
        private NetworkImageView icon;
        private TextView appName;
        private TextView appSize;
        private TextView downloadCount;
        private TextView description;
        private TextView pbBtn2;
        private View download, progress;
        private TextView downSize;
        private TextView downSpeed;
        private ProgressBar downProgress;
    }
}
