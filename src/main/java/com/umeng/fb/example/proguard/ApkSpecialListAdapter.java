/*
 * Backs a list whose optional first row is a Special header, followed by one row per Apk. The
 * constructor builds the ListItem list and a pid-to-index map, offsetting app indices by one when
 * a header exists. getView inflates and binds each row type through view holders and delegates
 * download-state display to DownloadViewUpdater. updateDownloadProgress is called from outside
 * with progress for one pid, and it walks only the rows currently on screen, skipping apps with no
 * task in ApkTaskRegistry. It patches the matching row's download views in place rather than
 * rebinding the whole list.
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
import com.synero.store.model.ListItem;
import com.synero.store.model.Special;
import com.synero.store.util.CommonUtils;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkSpecialListAdapter extends BaseAdapter {
    /**
     * Package-visible so the Apk click listeners can start activities from it.
     */
    Context context;
    private LayoutInflater inflater;
    private ListView listView;
    private List<ListItem> items = new ArrayList<ListItem>();

    public static final String KEY = "key";
    public static final String VALUE = "value";

    public static final int TYPE_SPECIAL = 0;
    public static final int TYPE_APK = 1;
    /**
     * Maps each app's pid to its index in items. It is filled once in the constructor, and a
     * repeated pid keeps its last index.
     */
    private Map<String, Integer> positionByPid = new HashMap<String, Integer>();

    /**
     * Example: with a special and apps a, b, items is [special, a, b] and the map holds a→1, b→2.
     * Without a special it holds a→0, b→1.
     */
    public ApkSpecialListAdapter(Context context, LayoutInflater inflater, Special special,
            List<Apk> apks, ListView listView) {
        this.context = context;
        this.listView = listView;
        int position = 0;
        if (special != null) {
            items.add(new ListItem(TYPE_SPECIAL, special));
            position++;
        }
        for (Apk apk : apks) {
            positionByPid.put(apk.pid, position);
            items.add(new ListItem(TYPE_APK, apk));
            position++;
        }
        this.inflater = inflater;
    }

    private int positionOf(String pid) {
        // Returns the mapped index plus one, or -1 for a pid never mapped. The map is checked
        // twice, so a missing pid never reaches the unboxing.
        return positionByPid.get(pid) != null ? positionByPid.get(pid) + 1 : -1;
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
        // Ids are plain positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the header and 1 for apps. Both are below the count of 2 from
        // getViewTypeCount, as the recycler requires.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // Refreshes the download views of every visible row showing the given app.
    public void updateDownloadProgress(String pid, long downloadedSize, long capacityLong,
            String speed) {

        int firstVisibleLine = listView.getFirstVisiblePosition();
        // Counts the visible rows minus one. Example: first 5 and last 8 give count 3, so i runs
        // 0–3 over list positions 5–8, with getChildAt indexed relative to the first visible row.
        int count = listView.getLastVisiblePosition() - firstVisibleLine;

        // A negative span means nothing is laid out yet, so there is nothing to patch.
        if (count < 0)
            return;
        for (int i = 0; i <= count; i++) {
            View convertView = listView.getChildAt(i);
            if (convertView == null) {
                continue;
            }
            int position = firstVisibleLine + i;
            ListItem item;
            try {
                // A visible position beyond items, such as a list footer, throws here and ends the
                // loop. Later rows cannot be in range either.
                item = (ListItem) getItem(position);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            // Only app rows with a registered download task are touched. Headers and idle apps
            // keep what getView bound.
            if (item.type != TYPE_APK || ApkTaskRegistry.getTask(((Apk) item.data).pid) == null) {
                continue;
            }
            if (((Apk) item.data).pid.equals(pid)) {
                // The download views are looked up directly from the row rather than its holder.
                // The actionView null check below then guards against a row whose layout lacks
                // them.
                DownloadViews downloadViews = new DownloadViews();
                downloadViews.actionView = (TextView) convertView.findViewById(R.id.pb_btn2);
                downloadViews.downloadView = convertView.findViewById(R.id.download);
                downloadViews.downloadingView = convertView.findViewById(R.id.progress);

                downloadViews.sizeView = (TextView) convertView.findViewById(R.id.tv_downsize);
                downloadViews.speedView = (TextView) convertView
                        .findViewById(R.id.tv_downspeed);
                downloadViews.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_down);

                if (downloadViews.actionView != null) {
                    DownloadViewUpdater.updateItemView(downloadViews, (Apk) item.data,
                            downloadedSize, capacityLong, speed);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            int type = getItemViewType(position);
            // A non-null convertView is a recycled row whose holder was set as its tag on the
            // fresh path.
            if (convertView != null) {
                switch (type) {
                case TYPE_SPECIAL:
                    // A recycled header is returned as is, keeping the text and image it was first
                    // bound with.
                    SpecialHeaderViewHolder holder = (SpecialHeaderViewHolder) convertView.getTag();
                    break;
                case TYPE_APK:
                    ApkItemViewHolder holder1 = (ApkItemViewHolder) convertView.getTag();
                    Apk apk = (Apk) items.get(position).data;
                    // The click listener is replaced on each rebind, so a recycled row opens the
                    // app it now shows.
                    convertView.setOnClickListener(new ApkItemTapListener(this, apk));
                    // Both branches skip binding when the app or title view is null, leaving the
                    // row's previous content.
                    if (apk != null && holder1.title != null) {
                        holder1.title.setText(apk.name);
                        holder1.sizeView.setText(apk.appSize);
                        // The download count is shown with a fixed suffix. A null introduction
                        // shows as empty, and any other introduction is trimmed.
                        holder1.downNumView.setText(apk.downNum + "次下载");
                        holder1.introductionView.setText(
                                apk.introduction != null ? apk.introduction.trim() : "");
                        // The download area is bound from the Apk's own state here, while live
                        // progress comes later through updateDownloadProgress.
                        DownloadViewUpdater.updateDownloadViews(holder1.downloadView,
                                holder1.progressView, holder1.pbButton, holder1.downSizeView,
                                holder1.downSpeedView,holder1.progressBar, apk);
                        VolleyImageUtil.displayNetworkImage(apk.iconUrl,
                                holder1.icon, R.drawable.ic_launcher_gray,
                                VolleyImageUtil.CacheType.MEMORY);
                    }
                    break;
                }
            } else {
                switch (type) {
                case TYPE_SPECIAL:
                    SpecialHeaderViewHolder headView = new SpecialHeaderViewHolder();
                    Special special = (Special) items.get(position).data;
                    convertView = inflater.inflate(R.layout.headview_special, null);
                    headView.title = (TextView) convertView
                            .findViewById(R.id.tv_special_detail_title);
                    headView.releaseTimeView = (TextView) convertView
                            .findViewById(R.id.tv_special_detail_time);
                    headView.image = (NetworkImageView) convertView
                            .findViewById(R.id.iv_top_special_detail);
                    // The header image height follows the saved screen width. Example: width 1080
                    // gives 0.37 × 1080 = 399.6, cast down to 399.
                    ViewGroup.LayoutParams layoutParams = headView.image.getLayoutParams();
                    int screenWidth = CommonUtils.getSavedScreenWidth();
                    layoutParams.height = (int) (0.37 * screenWidth);
                    headView.image.setLayoutParams(layoutParams);
                    // The introduction is prefixed with eight spaces.
                    headView.title.setText("        " + special.introduction);
                    headView.releaseTimeView.setText(special.releaseTime);
                    VolleyImageUtil.displayNetworkImage(special.imageUrl, headView.image,
                            R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);
                    // The tag stores the holder for the recycled path.
                    convertView.setTag(headView);
                    break;
                case TYPE_APK:
                    ApkItemViewHolder holder1 = new ApkItemViewHolder();
                    Apk apk = (Apk) items.get(position).data;
                    // Fresh app row: inflate, attach the open listener, look up all views into the
                    // holder, then bind the same fields as the recycled path.
                    convertView = inflater.inflate(R.layout.item_recommend_normal, null);
                    View.OnClickListener apkListener = new ApkItemOpenListener(this, apk);
                    convertView.setOnClickListener(apkListener);
                    holder1.downloadView = convertView.findViewById(R.id.download);
                    holder1.progressView = convertView.findViewById(R.id.progress);

                    holder1.downSizeView = (TextView) convertView.findViewById(R.id.tv_downsize);
                    holder1.downSpeedView = (TextView) convertView.findViewById(R.id.tv_downspeed);
                    holder1.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_down);

                    holder1.icon = (NetworkImageView) convertView.findViewById(R.id.ic_app);
                    holder1.title = (TextView) convertView.findViewById(R.id.app_name);
                    holder1.sizeView = (TextView) convertView.findViewById(R.id.app_size);
                    holder1.downNumView = (TextView) convertView.findViewById(R.id.download_time);
                    holder1.introductionView = (TextView) convertView.findViewById(R.id.disc);
                    holder1.pbButton = (TextView) convertView.findViewById(R.id.pb_btn2);
                    if (apk != null && holder1.title != null) {
                        holder1.title.setText(apk.name);
                        holder1.sizeView.setText(apk.appSize);
                        holder1.downNumView.setText(apk.downNum + "次下载");
                        holder1.introductionView.setText(
                                apk.introduction != null ? apk.introduction.trim() : "");
                        DownloadViewUpdater.updateDownloadViews(holder1.downloadView,
                                holder1.progressView, holder1.pbButton,  holder1.downSizeView,
                                holder1.downSpeedView,holder1.progressBar, apk);
                        VolleyImageUtil.displayNetworkImage(apk.iconUrl,
                                holder1.icon, R.drawable.ic_launcher_gray,
                                VolleyImageUtil.CacheType.MEMORY);
                    }
                    // Without this tag, the recycled path would get a null holder and fail on its
                    // first field access.
                    convertView.setTag(holder1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class SpecialHeaderViewHolder {
        TextView title;
        TextView releaseTimeView;
        NetworkImageView image;
    }

    /**
     * Caches the app row's views, including the download area driven by DownloadViewUpdater.
     */
    class ApkItemViewHolder {
        private NetworkImageView icon;
        private TextView title;
        private TextView downNumView;
        private TextView sizeView;
        private TextView introductionView;
        private TextView pbButton;

        private View downloadView;
        private View progressView;
        private TextView downSpeedView;
        private ProgressBar progressBar;
        private TextView downSizeView;
    }

}
