/*
 * Backs a ListView of apps: the first apk is drawn with a larger layout that shows a rating and a
 * screenshot, and every later one with a compact layout. The constructor and notifyDataSetChanged
 * mirror the caller's apk list into a parallel list of typed ListItems. getCount, getItem,
 * getItemViewType and getView all read that mirror, not the apk list. getView inflates or recycles
 * a row, caches its child views in a holder stored as the view's tag, and binds text, images,
 * download state and a click listener. updateDownloadProgress patches only on-screen rows in
 * place, without a full rebind.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.model.Apk;
import com.synero.store.model.DownloadViews;
import com.synero.store.model.ListItem;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ApkListAdapter3 extends BaseAdapter {
    /**
     * View type codes stored in ListItem.type; they are also the getItemViewType results, so they
     * must stay between 0 and getViewTypeCount() - 1.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final String KEY_NAME = "key";
    public static final String VALUE_NAME = "value";
    /**
     * Package-visible so the click listeners can launch the detail activity from it.
     */
    Context context;
    /**
     * One ListItem per apk, at the same index as in apks; this is the list the adapter actually
     * reports to the ListView.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Holds the caller's list object itself, which notifyDataSetChanged re-reads, so the caller
     * changes this list and then calls that method.
     */
    private List<Apk> apks;
    private LayoutInflater inflater;
    /**
     * Used by updateDownloadProgress to map visible child views back to adapter positions.
     */
    private ListView listView;

    /**
     * Types items by index: with three apks the items get types 0, 1, 1. apks must be non-null,
     * since the loop iterates it directly.
     */
    public ApkListAdapter3(Context context, LayoutInflater inflater, List<Apk> apks, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.apks = apks;
        int i = 0;
        for (Apk apk : apks) {
            if (i == 0) {
                items.add(new ListItem(TYPE_FIRST, apk));
            } else {
                items.add(new ListItem(TYPE_RECOMMEND, apk));
            }
            i++;
        }
        this.inflater = inflater;
    }

    @Override
    public void notifyDataSetChanged() {
        // A null apk list leaves items unchanged and only triggers the redraw.
        if (apks != null) {
            // Syncs items to apks index by index. An existing item keeps its type and only has its
            // data swapped when the pid differs. An index past the end of items gets a new item,
            // typed by its position.
            for (int i = 0; i < apks.size(); i++) {
                if (i <= items.size() - 1 && items.get(i) != null) {
                    Apk oldApk = (Apk) items.get(i).data;
                    if (!apks.get(i).pid.equals(oldApk.pid)) {
                        if (i == 0) {
                            items.get(i).data = apks.get(i);
                        } else {
                            items.get(i).data = apks.get(i);
                        }
                    }
                } else {
                    if (i == 0) {
                        items.add(new ListItem(TYPE_FIRST, apks.get(i)));
                    } else {
                        items.add(new ListItem(TYPE_RECOMMEND, apks.get(i)));
                    }
                }
            }
            // Drops items beyond the new apk count; for example, 5 items and 3 apks clears indices
            // 3 and 4. After the loop, items is at least as long as apks, so this range is valid.
            items.subList(apks.size(), items.size()).clear();
        }
        // Runs after the sync so the ListView re-queries getCount and getView against the updated
        // items.
        super.notifyDataSetChanged();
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

    // Refreshes the download views of the visible row whose apk matches the given pid.
    public void updateDownloadProgress(String packageName, long downSize, long progress, String speed) {
        // Child index i of the ListView maps to adapter position firstVisiblePos + i. For example,
        // first 4 and last 7 give a span of 3, so children 0 to 3 map to positions 4 to 7, which
        // is why the loop bound is inclusive.
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();
        int visibleCount = lastVisiblePos - firstVisiblePos;
        // A negative span means no rows are laid out, so there is nothing to walk.
        if (visibleCount < 0)
            return;
        int i = 0;
        while (i <= visibleCount) {
            View view = listView.getChildAt(i);
            // A missing child is skipped; the walk does not end there.
            if (view == null) {
                i++;
                continue;
            }
            int pos = firstVisiblePos + i;
            ListItem item = null;
            // getItem throws for a position outside items, as ArrayList.get does; that ends the
            // whole walk and leaves later rows untouched.
            try {
                item = (ListItem) getItem(pos);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A row is updated only if its apk has a task in ApkTaskRegistry and its pid equals
            // the packageName argument. The walk continues after a match, so several rows with the
            // same pid all refresh.
            if ((item.type != TYPE_FIRST && item.type != TYPE_RECOMMEND)
                    || ApkTaskRegistry.getTask(((Apk) item.data).pid) == null
                    || !((Apk) item.data).pid.equals(packageName)) {
                i++;
                continue;
            }
            // Looks the views up fresh instead of reading the row's holder, so it works for both
            // row layouts, which share these ids.
            DownloadViews views = new DownloadViews();
            views.actionView = (TextView) view.findViewById(R.id.pb_btn2);
            views.downloadView = view.findViewById(R.id.download);
            views.downloadingView = view.findViewById(R.id.progress);
            views.sizeView = (TextView) view.findViewById(R.id.tv_downsize);
            views.speedView = (TextView) view.findViewById(R.id.tv_downspeed);
            views.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
            // A row without the action button is left alone.
            if (views.actionView != null) {
                DownloadViewUpdater.updateItemView(views, (Apk) item.data, downSize, progress, speed);
            }
            i++;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is non-null only for a recycled row of the same view type, which is why its
        // tag can be cast to the holder for that type.
        View view = convertView;
        // Any exception while binding, such as a rating string that Float.parseFloat cannot read,
        // is caught below, and the row is returned with whatever was bound before the failure.
        try {
            int type = getItemViewType(position);
            final ListItem item;
            if (view == null) {
                switch (type) {
                    case TYPE_FIRST:
                        FirstViewHolder firstHolder = new FirstViewHolder();
                        item = items.get(position);
                        Apk firstApk = (Apk) item.data;
                        // Inflation happens only on this path; the holder then caches each lookup
                        // so that recycled rows skip findViewById.
                        view = inflater.inflate(R.layout.item_search_apkfirst, null);
                        // The listener captures this apk, and the recycled path installs a new
                        // one, so a click opens the apk that is currently bound.
                        view.setOnClickListener(new FirstItemClickListener(this,firstApk));
                        firstHolder.downloadView = view.findViewById(R.id.download);
                        firstHolder.progressView = view.findViewById(R.id.progress);
                        firstHolder.downSize = (TextView) view.findViewById(R.id.tv_downsize);
                        firstHolder.screenshot = (ImageView) view.findViewById(R.id.iv_screenshot);
                        firstHolder.downSpeed = (TextView) view.findViewById(R.id.tv_downspeed);
                        firstHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
                        firstHolder.rating = (RatingBar) view.findViewById(R.id.rat_rating);
                        firstHolder.icon = (NetworkImageView) view.findViewById(R.id.ic_app);
                        firstHolder.name = (TextView) view.findViewById(R.id.app_name);
                        firstHolder.size = (TextView) view.findViewById(R.id.app_size);
                        firstHolder.downloadTime = (TextView) view.findViewById(R.id.download_time);
                        firstHolder.description = (TextView) view.findViewById(R.id.disc);
                        firstHolder.pbButton = (TextView) view.findViewById(R.id.pb_btn2);
                        // Binding is skipped when the apk is null or the layout lacks an app_name
                        // view; the tag is still set so the view can be recycled.
                        if (firstApk != null && firstHolder.name != null) {
                            firstHolder.name.setText(firstApk.name);
                            firstHolder.size.setText(firstApk.appSize);
                            firstHolder.downloadTime.setText(firstApk.downNum + "次下载");
                            // The first row's description gets a fixed bracketed prefix before the
                            // trimmed introduction; a null introduction yields just the prefix.
                            firstHolder.description.setText("【内容提要】" + (firstApk.introduction == null ? "" : firstApk.introduction.trim()));
                            firstHolder.rating.setRating(Float.parseFloat(firstApk.rating));
                            DownloadViewUpdater.updateDownloadViews(firstHolder.downloadView, firstHolder.progressView,  firstHolder.pbButton, firstHolder.downSize, firstHolder.downSpeed, firstHolder.progressBar, firstApk);
                            VolleyImageUtil.displayNetworkImage(firstApk.iconUrl, firstHolder.icon,R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                            // The screenshot string is loaded into the rounded image view only
                            // when it contains no '|'; otherwise that view is not touched.
                            if(!firstApk.screenshot.contains("|")) {
                                VolleyImageUtil.displayRoundedImage(context, firstApk.screenshot, firstHolder.screenshot,R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);
                            }
                        }
                        view.setTag(firstHolder);
                        break;
                    case TYPE_RECOMMEND:
                        RecommendViewHolder recommendHolder = new RecommendViewHolder();
                        item = items.get(position);
                        final Apk recommendApk = (Apk) item.data;
                        view = inflater.inflate(R.layout.item_recommend_normal, null);
                        view.setOnClickListener(new RecommendItemClickListener(this, recommendApk));
                        recommendHolder.downloadView = view.findViewById(R.id.download);
                        recommendHolder.progressView = view.findViewById(R.id.progress);
                        recommendHolder.downSize = (TextView) view.findViewById(R.id.tv_downsize);
                        recommendHolder.downSpeed = (TextView) view.findViewById(R.id.tv_downspeed);
                        recommendHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
                        recommendHolder.icon = (NetworkImageView) view.findViewById(R.id.ic_app);
                        recommendHolder.name = (TextView) view.findViewById(R.id.app_name);
                        recommendHolder.size = (TextView) view.findViewById(R.id.app_size);
                        recommendHolder.downloadTime = (TextView) view.findViewById(R.id.download_time);
                        recommendHolder.description = (TextView) view.findViewById(R.id.disc);
                        recommendHolder.pbButton = (TextView) view.findViewById(R.id.pb_btn2);
                        if (recommendApk != null && recommendHolder.name != null) {
                            recommendHolder.name.setText(recommendApk.name);
                            recommendHolder.size.setText(recommendApk.appSize);
                            recommendHolder.downloadTime.setText(recommendApk.downNum + "次下载");
                            // Unlike the first row, the description here has no prefix and no
                            // rating is bound.
                            recommendHolder.description.setText(recommendApk.introduction == null ? "" : recommendApk.introduction.trim());

                            DownloadViewUpdater.updateDownloadViews(recommendHolder.downloadView, recommendHolder.progressView, recommendHolder.pbButton, recommendHolder.downSize, recommendHolder.downSpeed, recommendHolder.progressBar, recommendApk);
                            VolleyImageUtil.displayNetworkImage(recommendApk.iconUrl, recommendHolder.icon,R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                        }
                        view.setTag(recommendHolder);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_FIRST:
                        // The holder was stored by the inflation path for this same view type.
                        FirstViewHolder firstHolder = (FirstViewHolder) view.getTag();
                        item = items.get(position);
                        final Apk firstApk = (Apk) item.data;
                        // Replaces the listener captured when this view was bound to another apk.
                        view.setOnClickListener(new FirstItemRebindClickListener(this, firstApk));
                        if (firstApk != null && firstHolder.name != null) {
                            firstHolder.name.setText(firstApk.name);
                            firstHolder.size.setText(firstApk.appSize);
                            firstHolder.downloadTime.setText(firstApk.downNum + "次下载");
                            firstHolder.description.setText("【内容提要】" + (firstApk.introduction == null ? "" : firstApk.introduction.trim()));
                            firstHolder.rating.setRating(Float.parseFloat(firstApk.rating));

                            DownloadViewUpdater.updateDownloadViews(firstHolder.downloadView, firstHolder.progressView, firstHolder.pbButton, firstHolder.downSize, firstHolder.downSpeed, firstHolder.progressBar, firstApk);
                            VolleyImageUtil.displayNetworkImage(firstApk.iconUrl, firstHolder.icon,R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                            if(!firstApk.screenshot.contains("|")) {
                                VolleyImageUtil.displayRoundedImage(context, firstApk.screenshot, firstHolder.screenshot,R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);
                            }
                        }
                        break;
                    case TYPE_RECOMMEND:
                        RecommendViewHolder recommendHolder = (RecommendViewHolder) view.getTag();
                        item = items.get(position);
                        final Apk recommendApk = (Apk) item.data;
                        view.setOnClickListener(new RecommendItemRebindClickListener(this, recommendApk));
                        if (recommendApk != null && recommendHolder.name != null) {
                            recommendHolder.name.setText(recommendApk.name);
                            recommendHolder.size.setText(recommendApk.appSize);
                            recommendHolder.downloadTime.setText(recommendApk.downNum + "次下载");
                            recommendHolder.description.setText(recommendApk.introduction == null ? "" : recommendApk.introduction.trim());

                            DownloadViewUpdater.updateDownloadViews(recommendHolder.downloadView, recommendHolder.progressView, recommendHolder.pbButton, recommendHolder.downSize, recommendHolder.downSpeed, recommendHolder.progressBar, recommendApk);
                            VolleyImageUtil.displayNetworkImage(recommendApk.iconUrl, recommendHolder.icon,R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type codes; adding a row type means raising this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Read from the stored item, so a row's type is fixed when its item is created and is not
        // recomputed from the position.
        return items.get(position).type;
    }

    /**
     * Cached child views of the first-row layout; it adds the rating bar and screenshot that the
     * recommend holder lacks.
     */
    class FirstViewHolder {
        private NetworkImageView icon;
        private TextView name;
        private TextView size;
        private TextView downloadTime;
        private TextView description;
        private TextView pbButton;
        private RatingBar rating;
        private View downloadView;
        private View progressView;
        private TextView downSize;
        private TextView downSpeed;
        private ProgressBar progressBar;
        private ImageView screenshot;
    }

    /**
     * Cached child views of the recommend-row layout, filled once per inflated view.
     */
    class RecommendViewHolder {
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
