/*
 * Backs a home list view with one flat list of typed rows: a banner row, a category tabs row, an
 * optional recommended-apps row, then app rows with topic rows mixed in. The constructor builds
 * the first order, appendApks adds rows at the end, insertApks adds them near the top, and the
 * update methods swap data inside existing rows without changing how many there are. All three
 * adding paths take topics in order from the specials list and advance the shared specialIndex
 * counter. getView inflates and binds one layout per row type, and updateDownloadProgress repaints
 * visible app rows in place.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.Category;
import com.synero.store.model.DownloadViews;
import com.synero.store.model.ListItem;
import com.synero.store.model.LoadInfo;
import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.EssentialActivity;
import com.synero.store.ui.activity.TagActivity;
import com.synero.store.util.CommonUtils;
import com.synero.store.util.PackageUtils;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.synero.store.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter {
    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * Row types double as list view types. getViewTypeCount returns 5, so every type must stay
     * within 0 to 4.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_SPECIAL = 2;
    public static final int TYPE_TABS = 3;
    public static final int TYPE_RECOMMEND = 4;


    /**
     * Set at the end of the constructor; getView needs it to inflate every row layout.
     */
    private LayoutInflater inflater;
    /**
     * Index here equals the list view position, so getItem, getItemViewType and getView all read
     * the same entry.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    private List<Special> specials;// 所有专题
    private int specialIndex = 0;// 数据加载，专题的索引
    /**
     * Used only by updateDownloadProgress to reach the row views on screen; when null, progress
     * updates are skipped.
     */
    private ListView listView;
    /**
     * Package-private so the click listener classes can start activities from it.
     */
    Context context;

    /**
     * Builds the first row order. Example with 9 apps and 3 topics, recommends non-empty: banner,
     * tabs, recommend, app0 to app3, topic0, app4 to app7, topic1, app8. Topic2 stays unused for
     * later appends or inserts.
     */
    public RecommendListAdapter(Context context, LayoutInflater inflater, List<Apk> datas,
                                List<Special> banners, List<Special> specials, List<Category> categories,
                                List<Apk> recommends, ListView listView) {

        this.context = context;
        this.specials = specials;
        this.listView = listView;
        // The banner is always at index 0 and the tabs at index 1; insertApks depends on this when
        // it picks its insert position.
        items.add(new ListItem(TYPE_BANNER, banners));
        items.add(new ListItem(TYPE_TABS, categories));
        // Only a non-empty list gets a row. getView binds at most five entries from it.
        if (recommends != null && recommends.size() > 0) {
            items.add(new ListItem(TYPE_RECOMMEND, recommends));
        }

        specialIndex = 0;// 记录已经插入的专题数量
        for (int i = 0; i < datas.size(); i++) {
            // A topic goes before app i whenever i is a non-zero multiple of 4, that is before the
            // 5th, 9th, 13th app, and only while topics remain.
            if (0 != i && i % 4 == 0 && specialIndex < specials.size()) {
                items.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
                specialIndex++;
            }
            items.add(new ListItem(TYPE_APK, datas.get(i)));
        }

        this.inflater = inflater;
    }

    /**
     * Pairs the k-th app row, in list order, with datas[k]. Extra entries in datas are ignored and
     * surplus app rows keep their data, so the row count never changes. Only the backing data
     * changes; nothing here asks the view to redraw.
     */
    public void updateApks(List<Apk> datas) {
        int i = 0;
        for (ListItem item : items) {
            if (item.type == TYPE_APK && datas.size() > i) {
                // Rows whose pid already matches keep their existing object; only a different pid
                // replaces it.
                if (!((Apk) item.data).pid.equals(datas.get(i).pid)) {
                    item.data = datas.get(i);
                }
                ++i;
            }
        }
    }

    /**
     * Compares the new banner list with the current one by sid, position by position. The first
     * mismatch, or a new list longer than the current one, replaces the whole list and returns.
     * Example: current [a,b,c], new [a,b,c,d] replaces at i=3; new [a,b] leaves the row unchanged
     * because no mismatch is found.
     */
    public void updateBanners(List<Special> datas) {
        for (ListItem item : items) {
            if (item.type == TYPE_BANNER) {
                int i = 0;
                // 检查是否变化了
                for (Special s : datas) {
                    // Read inside the loop, but it cannot change before the return that follows a
                    // replacement.
                    List<Special> current = (List<Special>) item.data;
                    if (i >= current.size() || !s.sid.equals(current.get(i).sid)) {
                        item.data = datas;
                        return;
                    }
                    ++i;
                }
            }
        }
    }

    /**
     * Same pairing as updateApks, but topic rows are matched by image URL, so a topic whose other
     * fields change but keeps its image is not replaced.
     */
    public void updateSpecials(List<Special> datas) {
        int i = 0;
        for (ListItem item : items) {
            if (item.type == TYPE_SPECIAL && datas.size() > i) {
                if (!((Special) item.data).imageUrl.equals(datas.get(i).imageUrl)) {
                    item.data = datas.get(i);
                }
                ++i;
            }
        }
    }

    /**
     * Finds the on-screen row of one app and updates its download views. Every error is printed
     * and swallowed, so a failed update only leaves the row as it was.
     */
    public void updateDownloadProgress(String pid, long totalBytes, long downloadedBytes, String speed) {
        try {

            if (listView != null) {
                // Child views are numbered from the first visible row. Example: first 10, last 14
                // gives count 4, so children 0 to 4 map to positions 10 to 14.
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                int count = last - first;
                if (count >= 0) {
                    for (int i = 0; i <= count; ++i) {
                        View view = listView.getChildAt(i);
                        if (view != null) {
                            int position = first + i;
                            ListItem listItem = null;
                            try {
                                // A failed lookup ends the whole method, not just this row, so
                                // rows further down are not updated in that call.
                                listItem = (ListItem) getItem(position);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return;
                            }
                            // A row is updated only if it is an app row, its pid has an entry in
                            // ApkTaskRegistry, and that pid equals the one reported.
                            if (listItem.type == TYPE_APK
                                    && ApkTaskRegistry.getTask(((Apk) listItem.data).pid) != null) {
                                if (((Apk) listItem.data).pid.equals(pid)) {

                                    // The views are looked up by id each time instead of through
                                    // the row's holder, so this works on any inflated app row.
                                    DownloadViews views = new DownloadViews();
                                    views.actionView = (TextView) view.findViewById(R.id.pb_btn2);
                                    views.downloadView = view.findViewById(R.id.download);
                                    views.downloadingView = view.findViewById(R.id.progress);
                                    views.sizeView = (TextView) view.findViewById(R.id.tv_downsize);
                                    views.speedView = (TextView) view.findViewById(R.id.tv_downspeed);
                                    views.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
                                    // A row view without the action button is skipped, so
                                    // DownloadViewUpdater only ever receives a non-null action
                                    // view.
                                    if (views.actionView != null) {
                                        DownloadViewUpdater.updateItemView(views, (Apk) listItem.data, totalBytes, downloadedBytes, speed);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds app rows at the end with the same topic spacing as the constructor, but i starts again
     * at 0 for each batch. Example: appending 5 apps gives app, app, app, app, topic, app,
     * whatever the earlier app count was.
     */
    public void appendApks(List<Apk> list) {
        for (int i = 0; i < list.size(); i++) {
            if (0 != i && i % 4 == 0 && specialIndex < specials.size()) {
                items.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
                specialIndex++;
            }
            items.add(new ListItem(TYPE_APK, list.get(i)));
        }
    }

    /**
     * The new apps go first and are followed by at most one unused topic, all placed just below
     * the banner, tabs and recommend rows.
     */
    public void insertApks(List<Apk> list) {
        // An empty list still inserts one topic if any is left, because the topic is added
        // regardless of list size.
        List<ListItem> apkItems = new ArrayList<ListItem>();
        for (int i = 0; i < list.size(); i++) {
            apkItems.add(new ListItem(TYPE_APK, list.get(i)));
        }
        if (specialIndex < specials.size()) {
            apkItems.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
            specialIndex++;
        }

        // This is false only when the list is empty and every topic has already been used.
        if (apkItems.size() > 0) {
            // Index 3 is just below banner, tabs and recommend. Without a recommend row, index 2
            // is just below tabs.
            int insertAt = (items.size() > 2 && items.get(2).type == TYPE_RECOMMEND) ? 3 : 2;
            // Adding here shifts every later row down by the number of rows added, so positions
            // held by visible rows move.
            items.addAll(insertAt, apkItems);
        }
    }

    /**
     * One list position for each entry in items.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position itself is the id, so ids change for rows shifted by insertApks.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new view is inflated and bound by type when none is recycled. A recycled view is rebound
     * only for app and topic rows; banner, tabs and recommend rows keep what they were bound with
     * when inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            int type = getItemViewType(position);
            // Recycled views arrive only for the same view type, which is why the else branch can
            // cast the tag to that type's holder.
            if (convertView == null) {
                switch (type) {
                    case TYPE_BANNER: {
                        final BannerViewHolder holder = new BannerViewHolder();
                        convertView = inflater.inflate(R.layout.layout_title_flash, null);
                        holder.slideShow = (SlideShowView) convertView.findViewById(R.id.title_flash);
                        ViewGroup.LayoutParams pams = holder.slideShow.getLayoutParams();
                        // The slide show height is 37 percent of the saved screen width. Example:
                        // width 1080 gives 399.6, cast down to 399 pixels.
                        pams.height = (int) (0.37 * CommonUtils.getSavedScreenWidth());
                        holder.slideShow.setLayoutParams(pams);
                        List<Special> banners = (List<Special>) items.get(position).data;
                        // Image URLs are copied in list order so slide positions line up with the
                        // same list handed to BannerClickListener.
                        String[] _banners = new String[banners.size()];
                        for (int i = 0; i < banners.size(); ++i) {
                            _banners[i] = banners.get(i).imageUrl;
                        }
                        holder.slideShow.setImages(_banners);
                        holder.slideShow.setOnSimpleClickListener(new BannerClickListener(this, banners));
                        convertView.setTag(holder);
                        break;
                    }
                    case TYPE_APK: {
                        final ApkViewHolder holder = new ApkViewHolder();
                        final Apk data = (Apk) items.get(position).data;
                        convertView = inflater.inflate(R.layout.item_recommend_normal, null);
                        // The listener holds this row's app; it is replaced with a new listener
                        // each time the row is rebound.
                        convertView.setOnClickListener(new ApkClickListener(this, data));

                        holder.downloadButton = convertView.findViewById(R.id.download);
                        holder.progressView = convertView.findViewById(R.id.progress);
                        holder.downSize = (TextView) convertView.findViewById(R.id.tv_downsize);
                        holder.downSpeed = (TextView) convertView.findViewById(R.id.tv_downspeed);
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_down);
                        holder.icon = (NetworkImageView) convertView.findViewById(R.id.ic_app);
                        holder.name = (TextView) convertView.findViewById(R.id.app_name);
                        holder.size = (TextView) convertView.findViewById(R.id.app_size);
                        holder.downTime = (TextView) convertView.findViewById(R.id.download_time);
                        holder.disc = (TextView) convertView.findViewById(R.id.disc);
                        holder.actionButton = (TextView) convertView.findViewById(R.id.pb_btn2);
                        // Binding is skipped when the layout has no name view or the row has no
                        // app; the view is still tagged and returned.
                        if (data != null && holder.name != null) {
                            holder.name.setText(data.name);
                            holder.size.setText(data.appSize);
                            holder.downTime.setText(data.downNum + "次下载");
                            // A null introduction shows as empty text instead of failing on trim.
                            holder.disc.setText(data.introduction == null ? "" : data.introduction.trim());

                            // Fills the download button, progress views and action text from the
                            // app's current state.
                            DownloadViewUpdater.updateDownloadViews(holder.downloadButton,
                                    holder.progressView, holder.actionButton, holder.downSize, holder.downSpeed, holder.progressBar, data);

                            // App icons use the memory cache, with a gray launcher icon shown
                            // until the image loads.
                            VolleyImageUtil.displayNetworkImage(data.iconUrl,
                                    holder.icon, R.drawable.ic_launcher_gray,
                                    VolleyImageUtil.CacheType.MEMORY);
                        }
                        convertView.setTag(holder);
                        break;
                    }

                    case TYPE_SPECIAL: {
                        final SpecialViewHolder holder = new SpecialViewHolder();
                        final Special data = (Special) items.get(position).data;
                        convertView = inflater.inflate(R.layout.item_recommend_special1, null);
                        holder.icon = (NetworkImageView) convertView.findViewById(R.id.ic_special);
                        holder.title = (TextView) convertView.findViewById(R.id.name);
                        holder.introduction = (TextView) convertView.findViewById(R.id.introduction);
                        // set icon height
                        ViewGroup.LayoutParams pams = holder.icon.getLayoutParams();
                        // Same 37 percent of screen width as the banner, so topic images and
                        // banners get the same height.
                        pams.height = (int) (0.37 * CommonUtils.getSavedScreenWidth());
                        holder.icon.setLayoutParams(pams);

                        holder.title.setText(data.title);
                        holder.introduction.setText(data.introduction.trim());
                        VolleyImageUtil.displayNetworkImage(data.imageUrl,
                                holder.icon, R.drawable.ic_launcher_gray_horizon,
                                VolleyImageUtil.CacheType.MEMORY);
                        // The click listener gets this row's topic; a recycled topic row gets a
                        // new listener with the new topic.
                        convertView.setOnClickListener(new SpecialHomeClickListener(this, data));
                        convertView.setTag(holder);
                        break;
                    }

                    case TYPE_TABS: {
                        final TabsViewHolder holder = new TabsViewHolder();
                        convertView = inflater.inflate(R.layout.item_recommend_tabs_layout, null);
                        // The same category list is given to tabs 2 to 4; each tab reads a fixed
                        // index of it.
                        List<Category> categories = (List<Category>) items.get(position).data;

                        LinearLayout tab1 = (LinearLayout) convertView.findViewById(R.id.tab1);
                        LinearLayout tab2 = (LinearLayout) convertView.findViewById(R.id.tab2);
                        LinearLayout tab3 = (LinearLayout) convertView.findViewById(R.id.tab3);
                        LinearLayout tab4 = (LinearLayout) convertView.findViewById(R.id.tab4);
                        TextView tab2TextView = (TextView) convertView.findViewById(R.id.tv_tab2);
                        TextView tab3TextView = (TextView) convertView.findViewById(R.id.tv_tab3);
                        TextView tab4TextView = (TextView) convertView.findViewById(R.id.tv_tab4);
                        ImageView tab1ImageView = (ImageView) convertView.findViewById(R.id.iv_tab1);
                        ImageView tab2ImageView = (ImageView) convertView.findViewById(R.id.iv_tab2);
                        ImageView tab3ImageView = (ImageView) convertView.findViewById(R.id.iv_tab3);
                        ImageView tab4ImageView = (ImageView) convertView.findViewById(R.id.iv_tab4);


                        // With fewer than three categories the titles stay as laid out, and a tab
                        // whose category is missing does nothing when clicked.
                        if (categories.size() >= 3) {
                            tab2TextView.setText(categories.get(0).title);
                            tab3TextView.setText(categories.get(1).title);
                            tab4TextView.setText(categories.get(2).title);
                        }



                        // Icons are set from resources on every inflate; only the text of tabs 2
                        // to 4 depends on data.
                        tab1ImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_essiential));

                        tab2ImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_first));
                        tab3ImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hot));
                        tab4ImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_range));

                        // Tab1 gets no data because its click branch does not read it.
                        tab1.setOnClickListener(new ItemClickListener(tab1, null));
                        tab2.setOnClickListener(new ItemClickListener(tab2, categories));
                        tab3.setOnClickListener(new ItemClickListener(tab3, categories));
                        tab4.setOnClickListener(new ItemClickListener(tab4, categories));
                        convertView.setTag(holder);
                        break;
                    }
                    case TYPE_RECOMMEND: {
                        final RecommendViewHolder holder = new RecommendViewHolder();
                        List<Apk> recommendApks = (List<Apk>) items.get(position).data;
                        convertView = inflater.inflate(R.layout.item_recommend_tuijian,null );
                        // This row exists only when the constructor got a non-empty list, which is
                        // why index 0 is read below without a size check.
                        NetworkImageView icon1 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian1);
                        NetworkImageView icon2 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian2);
                        NetworkImageView icon3 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian3);
                        NetworkImageView icon4 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian4);
                        NetworkImageView icon5 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian5);
                        TextView allDownload = (TextView) convertView.findViewById(R.id.tv_all_download);

                        // Binds up to five recommended apps. Icons beyond the list keep the
                        // placeholder and get no click handler.
                        VolleyImageUtil.displayNetworkImage(recommendApks.get(0).iconUrl,
                                icon1, R.drawable.ic_launcher_gray,
                                VolleyImageUtil.CacheType.DISK);
                        // Recommended icons use the disk cache, unlike app and topic rows which
                        // use the memory cache.
                        if (recommendApks.size() > 1) {
                            VolleyImageUtil.displayNetworkImage(recommendApks.get(1).iconUrl,
                                    icon2, R.drawable.ic_launcher_gray,
                                    VolleyImageUtil.CacheType.DISK);
                        }
                        if (recommendApks.size() > 2) {
                            VolleyImageUtil.displayNetworkImage(recommendApks.get(2).iconUrl,
                                    icon3, R.drawable.ic_launcher_gray,
                                    VolleyImageUtil.CacheType.DISK);
                        }
                        if (recommendApks.size() > 3) {
                            VolleyImageUtil.displayNetworkImage(recommendApks.get(3).iconUrl,
                                    icon4, R.drawable.ic_launcher_gray,
                                    VolleyImageUtil.CacheType.DISK);
                        }
                        if (recommendApks.size() > 4) {
                            VolleyImageUtil.displayNetworkImage(recommendApks.get(4).iconUrl,
                                    icon5, R.drawable.ic_launcher_gray,
                                    VolleyImageUtil.CacheType.DISK);
                        }
                        // Each icon's listener holds the single app shown in that slot.
                        icon1.setOnClickListener(new ItemClickListener(icon1, recommendApks.get(0)));
                        if (recommendApks.size() > 1) {
                            icon2.setOnClickListener(new ItemClickListener(icon2, recommendApks.get(1)));
                        }
                        if (recommendApks.size() > 2) {
                            icon3.setOnClickListener(new ItemClickListener(icon3, recommendApks.get(2)));
                        }
                        if (recommendApks.size() > 3) {
                            icon4.setOnClickListener(new ItemClickListener(icon4, recommendApks.get(3)));
                        }
                        if (recommendApks.size() > 4) {
                            icon5.setOnClickListener(new ItemClickListener(icon5, recommendApks.get(4)));
                        }

                        // The all-download link gets the whole list, so it acts on every
                        // recommended app, not only the five shown.
                        allDownload.setOnClickListener(new ItemClickListener(allDownload, recommendApks));
                        convertView.setTag(holder);
                        break;
                    }
                }
            } else {
                // Recycled-view path: rebind data only where rows of that type can hold different
                // data.
                switch (type) {
                    // The holder is read but nothing is rebound; the slide show keeps the images
                    // it was first given.
                    case TYPE_BANNER: {
                        BannerViewHolder holder = (BannerViewHolder) convertView.getTag();
                        break;
                    }
                    case TYPE_APK: {
                        Apk data = (Apk) items.get(position).data;
                        ApkViewHolder holder = (ApkViewHolder) convertView.getTag();
                        // Recycled app rows get ApkDetailClickListener, while newly inflated rows
                        // get ApkClickListener.
                        convertView.setOnClickListener(new ApkDetailClickListener(this, data));
                        if (data != null && holder.name != null) {
                            holder.name.setText(data.name);
                            holder.size.setText(data.appSize);
                            holder.downTime.setText(data.downNum + "次下载");
                            holder.disc.setText(data.introduction == null ? "" : data.introduction.trim());
                            DownloadViewUpdater.updateDownloadViews(holder.downloadButton,
                                    holder.progressView, holder.actionButton, holder.downSize, holder.downSpeed, holder.progressBar, data);
                            // Rebinding the icon on every reuse lets the loader replace the
                            // previous row's image.
                            VolleyImageUtil.displayNetworkImage(data.iconUrl,
                                    holder.icon, R.drawable.ic_launcher_gray,
                                    VolleyImageUtil.CacheType.MEMORY);
                        }
                        break;
                    }
                    // Topic rows are fully rebound on reuse, with SpecialRecommendClickListener
                    // instead of the one set at inflate time.
                    case TYPE_SPECIAL: {
                        SpecialViewHolder holder = (SpecialViewHolder) convertView.getTag();
                        Special data = (Special) items.get(position).data;
                        holder.title.setText(data.title);
                        holder.introduction.setText(data.introduction.trim());
                        VolleyImageUtil.displayNetworkImage(data.imageUrl,
                                holder.icon, R.drawable.ic_launcher_gray_horizon,
                                VolleyImageUtil.CacheType.MEMORY);
                        convertView.setOnClickListener(new SpecialRecommendClickListener(this, data));
                        break;
                    }
                    // Tabs and recommend rows are not rebound, as their data comes from the
                    // constructor.
                    case TYPE_TABS:
                        TabsViewHolder holder = (TabsViewHolder) convertView.getTag();
                        break;
                    case TYPE_RECOMMEND:
                        RecommendViewHolder holder1 = (RecommendViewHolder) convertView.getTag();
                        break;
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and the method returns whatever convertView holds at that
            // point.
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * The row's own type is the view type, so recycled views only come back for rows of the same
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of row types, 0 to 4, or recycled views could be handed to the
        // wrong row type.
        return 5;
    }


    /**
     * One listener class serves the tab row, the recommend icons and the all-download link. The
     * type of data depends on the view: null for tab1, the category list for tabs 2 to 4, one app
     * for each icon, and the app list for all-download.
     */
    class ItemClickListener implements View.OnClickListener {
        private View view;
        private Object data;
        public ItemClickListener(View view, Object data) {
            this.view = view;
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            // The branch is chosen by the clicked view's id, not by the stored view field.
            switch (view.getId()) {
                case R.id.tab1:
                    Intent i1 = new Intent(context, EssentialActivity.class);
                    context.startActivity(i1);
                    break;
                case R.id.tab2:
                    List<Category> categories = (List<Category>) data;
                    // Tabs 2 to 4 need at least 1, 2 and 3 categories; with fewer, the click does
                    // nothing.
                    if (categories.size() < 1) break;
                    Intent intent1 = new Intent(context, TagActivity.class);
                    intent1.putExtra("category", categories.get(0));
                    context.startActivity(intent1);
                    break;
                case R.id.tab3:
                    List<Category> categories1 = (List<Category>) data;
                    if (categories1.size() < 2) break;
                    Intent intent2 = new Intent(context, TagActivity.class);
                    intent2.putExtra("category", categories1.get(1));
                    context.startActivity(intent2);
                    break;
                case R.id.tab4:
                    List<Category> categories2 = (List<Category>) data;
                    if (categories2.size() < 3) break;
                    Intent intent3 = new Intent(context, TagActivity.class);
                    intent3.putExtra("category", categories2.get(2));
                    context.startActivity(intent3);
                    break;
                // The five icon branches send the same nine extras as ApkClickListener, each with
                // its own app.
                case R.id.ic_tuijian1:
                    Intent intent4 = new Intent(context, ApkInfoActivity.class);
                    intent4.putExtra("pid", ((Apk)data).pid);
                    intent4.putExtra("versionName", ((Apk)data).versionName);
                    intent4.putExtra("updateTime", ((Apk)data).updateTime);
                    intent4.putExtra("iconUrl", ((Apk)data).iconUrl);
                    intent4.putExtra("name", ((Apk)data).name);
                    intent4.putExtra("rating", ((Apk)data).rating);
                    intent4.putExtra("appSize", ((Apk)data).appSize);
                    intent4.putExtra("versionCode", ((Apk)data).versionCode);
                    intent4.putExtra("packageName", ((Apk)data).packageName);
                    context.startActivity(intent4);
                    break;
                case R.id.ic_tuijian2:
                    Intent intent5 = new Intent(context, ApkInfoActivity.class);
                    intent5.putExtra("pid", ((Apk)data).pid);
                    intent5.putExtra("versionName", ((Apk)data).versionName);
                    intent5.putExtra("updateTime", ((Apk)data).updateTime);
                    intent5.putExtra("iconUrl", ((Apk)data).iconUrl);
                    intent5.putExtra("name", ((Apk)data).name);
                    intent5.putExtra("rating", ((Apk)data).rating);
                    intent5.putExtra("appSize", ((Apk)data).appSize);
                    intent5.putExtra("versionCode", ((Apk)data).versionCode);
                    intent5.putExtra("packageName", ((Apk)data).packageName);
                    context.startActivity(intent5);
                    break;
                case R.id.ic_tuijian3:
                    Intent intent6 = new Intent(context, ApkInfoActivity.class);
                    intent6.putExtra("pid", ((Apk)data).pid);
                    intent6.putExtra("versionName", ((Apk)data).versionName);
                    intent6.putExtra("updateTime", ((Apk)data).updateTime);
                    intent6.putExtra("iconUrl", ((Apk)data).iconUrl);
                    intent6.putExtra("name", ((Apk)data).name);
                    intent6.putExtra("rating", ((Apk)data).rating);
                    intent6.putExtra("appSize", ((Apk)data).appSize);
                    intent6.putExtra("versionCode", ((Apk)data).versionCode);
                    intent6.putExtra("packageName", ((Apk)data).packageName);
                    context.startActivity(intent6);
                    break;
                case R.id.ic_tuijian4:
                    Intent intent7 = new Intent(context, ApkInfoActivity.class);
                    intent7.putExtra("pid", ((Apk)data).pid);
                    intent7.putExtra("versionName", ((Apk)data).versionName);
                    intent7.putExtra("updateTime", ((Apk)data).updateTime);
                    intent7.putExtra("iconUrl", ((Apk)data).iconUrl);
                    intent7.putExtra("name", ((Apk)data).name);
                    intent7.putExtra("rating", ((Apk)data).rating);
                    intent7.putExtra("appSize", ((Apk)data).appSize);
                    intent7.putExtra("versionCode", ((Apk)data).versionCode);
                    intent7.putExtra("packageName", ((Apk)data).packageName);
                    context.startActivity(intent7);
                    break;
                case R.id.ic_tuijian5:
                    Intent intent8 = new Intent(context, ApkInfoActivity.class);
                    intent8.putExtra("pid", ((Apk)data).pid);
                    intent8.putExtra("versionName", ((Apk)data).versionName);
                    intent8.putExtra("updateTime", ((Apk)data).updateTime);
                    intent8.putExtra("iconUrl", ((Apk)data).iconUrl);
                    intent8.putExtra("name", ((Apk)data).name);
                    intent8.putExtra("rating", ((Apk)data).rating);
                    intent8.putExtra("appSize", ((Apk)data).appSize);
                    intent8.putExtra("versionCode", ((Apk)data).versionCode);
                    intent8.putExtra("packageName", ((Apk)data).packageName);
                    context.startActivity(intent8);
                    break;
                case R.id.tv_all_download:
                    List<Apk> apks = (List<Apk>) data;
                    for (Apk apk : apks) {
                        // Downloaded files are looked up under the external storage directory in
                        // an HZDownloads folder.
                        String filenamePrefix = Environment.getExternalStorageDirectory() + "/HZDownloads";
                        // States 1, 2, 3 and 6 start a download, state 4 installs the downloaded
                        // file, and any other state leaves the app alone.
                        switch (ApkTaskRegistry.getDownloadState(apk)) {
                            case 1: {
                                ApkTaskRegistry.startDownload(apk);
                                break;
                            }
                            case 2: {
                                ApkTaskRegistry.startDownload(apk);
                                break;
                            }
                            case 3: {
                                ApkTaskRegistry.startDownload(apk);
                                break;
                            }
                            case 4: {
                                // Installing needs mounted external storage; otherwise the click
                                // does nothing for this app.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // The file name comes from the stored load record for this
                                    // pid, appended to the downloads folder path.
                                    LoadInfo info = LoadInfoStore.getInstance().findById(apk.pid);
                                    PackageUtils.installApkFile(App.getInstance(), filenamePrefix + "/" + info.fileName);
                                }
                                break;
                            }
                            case 6: {
                                ApkTaskRegistry.startDownload(apk);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the slide show so a recycled banner view can be recognized by its tag.
     */
    class BannerViewHolder {
        private SlideShowView slideShow;
    }

    /**
     * Empty holders only mark the tag of tabs and recommend rows; those rows are not rebound.
     */
    class TabsViewHolder {
    }

    class RecommendViewHolder {
    }

    class SpecialViewHolder {
        private NetworkImageView icon;
        private TextView title;// 名称
        private TextView introduction;// 介绍
    }

    /**
     * Holds every view an app row rebinds, so a recycled row skips the findViewById lookups.
     */
    class ApkViewHolder {
        private TextView actionButton;
        private View downloadButton;
        private View progressView;
        private TextView downSize;
        private TextView downSpeed;
        private ProgressBar progressBar;
        private NetworkImageView icon;
        private TextView name;
        private TextView downTime;
        private TextView size;
        private TextView disc;
    }


}
