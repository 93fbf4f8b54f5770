/*
 * Feeds a ListView with one mixed list of rows: a slide-show row of flash specials first, then apk
 * rows with a special row slotted between runs of four apks; getView can also draw tab and grid
 * kinds. Each row is a ListItem whose type picks the layout and whose data holds the model object
 * or list. The update, append and insert methods change items in place, and the shared
 * specialIndex keeps specials from repeating. None of them calls notifyDataSetChanged, so the
 * caller must do so for the ListView to pick up the change. updateDownloadProgress skips that
 * cycle and edits visible row views directly.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.model.Apk;
import com.synero.store.model.Category;
import com.synero.store.model.DownloadViews;
import com.synero.store.model.ListItem;
import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;
import com.synero.store.util.CommonUtils;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.synero.store.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseAdapter {
    /**
     * Row kinds. Each value is stored as ListItem.type and returned as the view type, so it must
     * stay in 0..4 to match getViewTypeCount.
     */
    public final static int TYPE_FLASH = 0;
    public final static int TYPE_APK = 1;
    public final static int TYPE_SPECIAL = 2;
    public final static int TYPE_TABS = 3;
    public final static int TYPE_GRID = 4;

    /**
     * Rows in display order. Index 0 is the flash row added by the constructor; nothing here
     * removes it, and insertApks adds after it.
     */
    private List<ListItem> items;
    /**
     * Read only by updateDownloadProgress, to map visible children back to adapter positions.
     */
    private ListView listView;
    private LayoutInflater inflater;
    /**
     * Package-private so the click listener classes can start activities with it.
     */
    Context context;

    /**
     * Pool of specials slotted between apk rows; flash specials are kept apart in the flash row.
     */
    private List<Special> specials;
    /**
     * Index of the next unused special. The constructor, appendApks and insertApks all advance it,
     * so each special is placed at most once over the adapter's life and placement stops when the
     * pool runs out.
     */
    private int specialIndex = 0;

    public final static String KEY = "key";
    public final static String VALUE = "value";

    public FeedAdapter(Context context, LayoutInflater inflater, List<Apk> apks, List<Special> flashSpecials, List<Special> specials, ListView listView) {
        items = new ArrayList<ListItem>();
        this.context = context;
        this.specials = specials;
        this.listView = listView;
        //save flash views
        items.add(new ListItem(TYPE_FLASH, flashSpecials));

        int i = 0;
        // a special is inserted before every fourth apk while specials remain
        for (i = 0; i < apks.size(); i++) {
            // With nine apks and two or more specials, i = 4 and i = 8 each add a special first,
            // giving flash, a0-a3, s0, a4-a7, s1, a8. No special follows the last apk.
            if (i != 0 && i % 4 == 0) {
                if (specialIndex < specials.size()) {
                    items.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
                    specialIndex++;
                }
            }
            items.add(new ListItem(TYPE_APK, apks.get(i)));
        }
        this.inflater = inflater;
    }

    /**
     * Refreshes apk rows in place: the n-th apk row, counted in list order, is paired with
     * apks[n]. Rows beyond apks.size() are left as they are and extra apks are ignored; no rows
     * are added or removed.
     */
    public void updateApks(List<Apk> apks) {
        int i = 0;
        for (ListItem item : items) {
            if (item.type == TYPE_APK) {
                if (apks.size() > i) {
                    // Only a different pid replaces the row; with the same pid the old Apk object
                    // and its fields are kept.
                    if (!((Apk) item.data).pid.equals(apks.get(i).pid)) {
                        item.data = apks.get(i);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Compares the flash row's specials with newSpecials by sid, index by index. At the first
     * mismatch the whole list is swapped in and the method returns; if every sid matches, or
     * newSpecials is empty, nothing changes. The swapped list is a new reference, which is what
     * the flash branch of getView compares on rebind.
     */
    public void updateSpecials(List<Special> newSpecials) {
        for (ListItem item : items) {
            if (item.type == TYPE_FLASH) {
                int i = 0;
                for (Special special : newSpecials) {
                    if (!special.sid.equals(((List<Special>) item.data).get(i).sid)) {
                        item.data = newSpecials;
                        return;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Same pairing as updateApks but for special rows: the n-th special row takes specials[n], and
     * only when its imageUrl differs.
     */
    public void updateSpecialImages(List<Special> specials) {
        int i = 0;
        for (ListItem item : items) {
            if (item.type == TYPE_SPECIAL) {
                if (specials.size() > i) {
                    if (!((Special) item.data).imageUrl.equals(specials.get(i).imageUrl)) {
                        item.data = specials.get(i);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Pushes download progress into the visible row of the apk with this pid without going through
     * getView. Off-screen rows are skipped; getView calls DownloadViewUpdater.updateDownloadViews
     * when it binds them.
     */
    public void updateDownloadProgress(final String pid, final long downLoadSize, final long totalLength, final String speed) {
        int first = listView.getFirstVisiblePosition();
        // Visible rows span first..last inclusive, e.g. first 10 and last 14 give count 5.
        int count = listView.getLastVisiblePosition() - first + 1;

        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
            if (view != null) {
                // Child i of the ListView shows adapter position first + i, so children 0-4 above
                // map to positions 10-14.
                int index = first + i;
                ListItem item = null;
                try {
                    // A position outside items makes get throw; the trace is printed and the whole
                    // update stops rather than checking the remaining rows.
                    item = (ListItem) getItem(index);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Only rows with a task in ApkTaskRegistry are touched. The pid check then
                // picks the one row for this download.
                if (item.type == TYPE_APK && ApkTaskRegistry.getTask(((Apk) item.data).pid) != null) {
                    if (((Apk) item.data).pid.equals(pid)) {
                        // Views are looked up on each call rather than taken from the row's
                        // ApkViewHolder tag.
                        DownloadViews holder = new DownloadViews();
                        holder.actionView = (TextView) view.findViewById(R.id.pb_btn2);
                        holder.downloadView = view.findViewById(R.id.download);
                        holder.downloadingView = view.findViewById(R.id.progress);
                        holder.sizeView = (TextView) view.findViewById(R.id.tv_downsize);
                        holder.speedView = (TextView) view.findViewById(R.id.tv_downspeed);
                        holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);

                        // A row whose layout lacks the action button is skipped.
                        if (holder.actionView != null) {
                            DownloadViewUpdater.updateItemView(holder, (Apk) item.data, downLoadSize, totalLength, speed);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds apks at the end, slotting specials by the same every-fourth rule as the constructor.
     * The count restarts at 0 on each call, so a batch of three apks never gets a special, and no
     * special is placed at a batch boundary.
     */
    public void appendApks(List<Apk> apks) {
        for (int i = 0; i < apks.size(); i++) {
            if (i != 0 && i % 4 == 0) {
                if (specialIndex < specials.size()) {
                    items.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
                    specialIndex++;
                }
            }
            items.add(new ListItem(TYPE_APK, apks.get(i)));
        }
    }

    /**
     * Puts new apks right after the flash row, followed by at most one special if the pool has one
     * left. With apks [x, y] and special s available, items becomes flash, x, y, s, then the old
     * rows.
     */
    public void insertApks(List<Apk> apks) {
        List<ListItem> list = new ArrayList<ListItem>();
        for (int i = 0; i < apks.size(); i++) {
            list.add(new ListItem(TYPE_APK, apks.get(i)));
        }
        if (specialIndex < specials.size()) {
            list.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
            specialIndex++;
        }
        // An empty apks list still inserts the special alone when one remains; nothing is added
        // only when both are missing.
        if (list.size() > 0) {
            // Index 1 keeps the flash row at 0 and shifts every existing row down.
            items.addAll(1, list);
        }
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
        // The position doubles as the id, so ids are not tied to a row's content and change when
        // insertApks shifts rows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The ListView recycler keys on this, so a non-null convertView handed back always came
        // from a row of the same type and its tag holds the matching holder class.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every TYPE_ value; five kinds cover 0..4.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            int type = getItemViewType(position);
            // 首次显示此item
            if (convertView == null) {
                // 显示Item内容
                Apk apk = null;
                List<Apk> apks = null;
                SpecialViewHolder holder;
                ApkViewHolder apkViewHolder;
                TabsViewHolder tabViewHolder;
                Special special = null;
                final List<Special> newSpecials;
                List<Category> categories = null;
                switch (type) {
                    case TYPE_FLASH:
                        SlideViewHolder slideViewHolder = new SlideViewHolder();
                        convertView = inflater.inflate(R.layout.layout_title_flash, null);
                        slideViewHolder.slideShow = (SlideShowView) convertView.findViewById(R.id.title_flash);
                        android.view.ViewGroup.LayoutParams layoutParams = slideViewHolder.slideShow.getLayoutParams();
                        // Height is 37% of the saved screen width, truncated; a width of 1080
                        // gives 399.
                        layoutParams.height = (int) (CommonUtils.getSavedScreenWidth() * 0.37);
                        slideViewHolder.slideShow.setLayoutParams(layoutParams);
                        // For a flash row the data is a List of Special whose image urls become
                        // the slides in list order, so slide indexes match list indexes in
                        // SlideClickListener.
                        newSpecials = (List<Special>) items.get(position).data;
                        String[] urls = new String[newSpecials.size()];
                        for (int i = 0; i < newSpecials.size(); i++) {
                            urls[i] = newSpecials.get(i).imageUrl;
                        }
                        slideViewHolder.slideShow.setImages(urls);
                        // The listener keeps this list. A later updateSpecials that swaps the
                        // row's data is applied when the recycled view is rebound.
                        slideViewHolder.slideShow.setOnSimpleClickListener(new SlideClickListener(this, newSpecials));
                        slideViewHolder.specials = newSpecials;
                        convertView.setTag(slideViewHolder);
                        break;
                    case TYPE_APK:
                        apkViewHolder = new ApkViewHolder();
                        apk = (Apk) items.get(position).data;
                        convertView = inflater.inflate(R.layout.item_recommend_normal, null);
                        // The listener holds this Apk; the rebind path replaces it with one for
                        // the new item.
                        convertView.setOnClickListener(new ApkClickListener2(this, apk));
                        apkViewHolder.downloadView = convertView.findViewById(R.id.download);
                        apkViewHolder.progressView = convertView.findViewById(R.id.progress);
                        apkViewHolder.downSizeView = (TextView) convertView.findViewById(R.id.tv_downsize);
                        apkViewHolder.downSpeedView = (TextView) convertView.findViewById(R.id.tv_downspeed);
                        apkViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_down);
                        apkViewHolder.icon = (NetworkImageView) convertView.findViewById(R.id.ic_app);
                        apkViewHolder.name = (TextView) convertView.findViewById(R.id.app_name);
                        apkViewHolder.appSize = (TextView) convertView.findViewById(R.id.app_size);
                        apkViewHolder.downloadCount = (TextView) convertView.findViewById(R.id.download_time);
                        apkViewHolder.introduction = (TextView) convertView.findViewById(R.id.disc);
                        apkViewHolder.actionButton = (TextView) convertView.findViewById(R.id.pb_btn2);

                        // A null apk or a layout without the name view leaves the row unfilled,
                        // but the holder is still tagged so a later rebind finds it.
                        if (apk != null && apkViewHolder.name != null) {
                            apkViewHolder.name.setText(apk.name);
                            apkViewHolder.appSize.setText(apk.appSize);
                            apkViewHolder.downloadCount.setText(apk.downNum + "次下载");
                            apkViewHolder.introduction.setText(apk.introduction == null ? "" : apk.introduction.trim());
                            // Sets the download area for this apk; updateDownloadProgress edits
                            // these same view ids directly.
                            DownloadViewUpdater.updateDownloadViews(apkViewHolder.downloadView, apkViewHolder.progressView, apkViewHolder.actionButton, apkViewHolder.downSizeView, apkViewHolder.downSpeedView, apkViewHolder.progressBar, apk);

                            VolleyImageUtil.displayNetworkImage(apk.iconUrl, apkViewHolder.icon, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                        }
                        convertView.setTag(apkViewHolder);
                        break;
                    case TYPE_SPECIAL:
                        holder = new SpecialViewHolder();
                        special = (Special) items.get(position).data;
                        convertView = inflater.inflate(R.layout.item_recommend_special1, null);
                        holder.icon = (NetworkImageView) convertView.findViewById(R.id.ic_special);
                        holder.title = (TextView) convertView.findViewById(R.id.name);
                        holder.introduction = (TextView) convertView.findViewById(R.id.introduction);

                        // Same 0.37-of-width height as the flash banner.
                        android.view.ViewGroup.LayoutParams layoutParams1 = holder.icon.getLayoutParams();
                        layoutParams1.height = (int) (CommonUtils.getSavedScreenWidth() * 0.37);
                        holder.icon.setLayoutParams(layoutParams1);

                        holder.title.setText(special.title);
                        holder.introduction.setText(special.introduction.trim());
                        VolleyImageUtil.displayNetworkImage(special.imageUrl, holder.icon, R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);
                        // Built here with SpecialTitleClickListener; the rebind path uses
                        // SpecialItemClickListener3, which starts the same screens with the same
                        // extras.
                        convertView.setOnClickListener(new SpecialTitleClickListener(this, special));
                        convertView.setTag(holder);
                        break;
                    case TYPE_TABS:
                        tabViewHolder = new TabsViewHolder();
                        convertView = inflater.inflate(R.layout.item_recommend_tabs_layout, null);
                        categories = (List<Category>) items.get(position).data;
                        LinearLayout tab1 = (LinearLayout) convertView.findViewById(R.id.tab1);
                        LinearLayout tab2 = (LinearLayout) convertView.findViewById(R.id.tab2);
                        LinearLayout tab3 = (LinearLayout) convertView.findViewById(R.id.tab3);
                        LinearLayout tab4 = (LinearLayout) convertView.findViewById(R.id.tab4);
                        TextView tv_tab2 = (TextView) convertView.findViewById(R.id.tv_tab2);
                        TextView tv_tab3 = (TextView) convertView.findViewById(R.id.tv_tab3);
                        TextView tv_tab4 = (TextView) convertView.findViewById(R.id.tv_tab4);

                        // Tab titles come from the first three categories and are set only when at
                        // least three exist; otherwise the layout's own text stays.
                        if (categories.size() >= 3) {
                            tv_tab2.setText(categories.get(0).title);
                            tv_tab3.setText(categories.get(1).title);
                            tv_tab4.setText(categories.get(2).title);
                        }

                        // tab1 carries no data; tabs 2-4 share the whole category list.
                        tab1.setOnClickListener(new SpecialClickListener(tab1, null));
                        tab2.setOnClickListener(new SpecialClickListener(tab2, categories));
                        tab3.setOnClickListener(new SpecialClickListener(tab3, categories));
                        tab4.setOnClickListener(new SpecialClickListener(tab4, categories));

                        convertView.setTag(tabViewHolder);
                        break;
                    case TYPE_GRID:
                        GridViewHolder gridViewHolder = new GridViewHolder();
                        // A grid row's data must hold at least five apks, one per icon; get(4) on
                        // a shorter list throws into the outer catch.
                        apks = (List<Apk>) items.get(position).data;
                        convertView = inflater.inflate(R.layout.item_recommend_tuijian, null);
                        NetworkImageView icon1 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian1);
                        NetworkImageView icon2 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian2);
                        NetworkImageView icon3 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian3);
                        NetworkImageView icon4 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian4);
                        NetworkImageView icon5 = (NetworkImageView) convertView.findViewById(R.id.ic_tuijian5);
                        TextView tv_tab6 = (TextView) convertView.findViewById(R.id.tv_all_download);

                        VolleyImageUtil.displayNetworkImage(apks.get(0).iconUrl, icon1, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
                        VolleyImageUtil.displayNetworkImage(apks.get(1).iconUrl, icon2, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
                        VolleyImageUtil.displayNetworkImage(apks.get(2).iconUrl, icon3, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
                        VolleyImageUtil.displayNetworkImage(apks.get(3).iconUrl, icon4, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
                        VolleyImageUtil.displayNetworkImage(apks.get(4).iconUrl, icon5, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);


                        icon1.setOnClickListener(new SpecialClickListener(icon1, apks.get(0)));
                        icon2.setOnClickListener(new SpecialClickListener(icon2, apks.get(1)));
                        icon3.setOnClickListener(new SpecialClickListener(icon3, apks.get(2)));
                        icon4.setOnClickListener(new SpecialClickListener(icon4, apks.get(3)));
                        icon5.setOnClickListener(new SpecialClickListener(icon5, apks.get(4)));
                        // The all-downloads label gets the whole apk list rather than a single
                        // apk.
                        tv_tab6.setOnClickListener(new SpecialClickListener(tv_tab6, apks));

                        convertView.setTag(gridViewHolder);
                        break;
                }
            } else { // 重新设置此一convertView显示数据信息
                Apk apk = null;
                SpecialViewHolder holder;
                ApkViewHolder apkViewHolder;
                Special special = null;
                Object tag = null;
                switch (type) {
                    case TYPE_FLASH:
                        SlideViewHolder slideViewHolder = (SlideViewHolder) convertView.getTag();
                        List<Special> flashSpecials = (List<Special>) items.get(position).data;
                        // Reference comparison: slides are reset only after updateSpecials has
                        // swapped in a new list, so ordinary scrolling does not reload the images.
                        if (slideViewHolder.specials != flashSpecials) {
                            String[] flashUrls = new String[flashSpecials.size()];
                            for (int i = 0; i < flashSpecials.size(); i++) {
                                flashUrls[i] = flashSpecials.get(i).imageUrl;
                            }
                            slideViewHolder.slideShow.setImages(flashUrls);
                            slideViewHolder.slideShow.setOnSimpleClickListener(new SlideClickListener(this, flashSpecials));
                            slideViewHolder.specials = flashSpecials;
                        }
                        break;
                    case TYPE_APK:
                        apk = (Apk) items.get(position).data;
                        apkViewHolder = (ApkViewHolder) convertView.getTag();
                        // A fresh listener is needed because the recycled view's old one still
                        // points to the apk it showed before.
                        convertView.setOnClickListener(new ApkRebindClickListener(this, apk));
                        if (apk != null && apkViewHolder.name != null) {
                            apkViewHolder.name.setText(apk.name);
                            apkViewHolder.appSize.setText(apk.appSize);
                            apkViewHolder.downloadCount.setText(apk.downNum + "次下载");
                            apkViewHolder.introduction.setText(apk.introduction == null ? "" : apk.introduction.trim());
                            DownloadViewUpdater.updateDownloadViews(apkViewHolder.downloadView, apkViewHolder.progressView, apkViewHolder.actionButton, apkViewHolder.downSizeView, apkViewHolder.downSpeedView, apkViewHolder.progressBar, apk);

                            VolleyImageUtil.displayNetworkImage(apk.iconUrl, apkViewHolder.icon, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                        }
                        break;
                    case TYPE_SPECIAL:
                        holder = null;
                        special = (Special) items.get(position).data;
                        tag = convertView.getTag();
                        if (tag != null) {
                            holder = (SpecialViewHolder) tag;
                        }
                        holder.title.setText(special.title);
                        holder.introduction.setText(special.introduction.trim());
                        VolleyImageUtil.displayNetworkImage(special.imageUrl, holder.icon, R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);
                        convertView.setOnClickListener(new SpecialItemClickListener3(this, special));
                        break;
                    case TYPE_TABS:
                        // Tab and grid rows are not rebound; a recycled view keeps the categories
                        // or apks it was first built with.
                        TabsViewHolder tabsViewHolder = (TabsViewHolder) convertView.getTag();
                        break;
                    case TYPE_GRID:
                        GridViewHolder gridViewHolder = (GridViewHolder) convertView.getTag();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Click handler that opens a special or an app from data. It switches on the clicked view's
     * id, so it acts only for the three iv_soft_flash ids and does nothing for any other view; the
     * stored view field is not read.
     */
    class SpecialClickListener implements View.OnClickListener {
        private View view;
        private Object data;

        public SpecialClickListener(View view, Object data) {
            this.view = view;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_soft_flash1://专题1
                case R.id.iv_soft_flash2://专题2
                case R.id.iv_soft_flash3://专题3
                    // For those ids data must be a Special; type 0 opens the content screen, type
                    // 1 treats sid as an app pid, and any other type does nothing.
                    Special special = (Special) data;
                    if (special.type == 0) {//启动专题界面
                        Intent intent = new Intent(context, SpecialContentActivity.class);
                        intent.putExtra("releaseTime", special.releaseTime);
                        intent.putExtra("introduction", special.introduction);
                        intent.putExtra("title", special.title);
                        // This listener passes iconUrl as topImagePath, where the other special
                        // listeners pass imageUrl.
                        intent.putExtra("topImagePath", special.iconUrl);
                        intent.putExtra("sid", special.sid);
                        context.startActivity(intent);
                    } else if (special.type == 1) {//启动应用详情界面
                        Intent intent = new Intent(context, ApkInfoActivity.class);
                        intent.putExtra("pid", special.sid);
                        context.startActivity(intent);
                    }

                    break;
            }
        }
    }

    /**
     * Holders cache the findViewById results from the inflate path so a rebind only sets data.
     */
    class SpecialViewHolder {
        private NetworkImageView icon;
        private TextView title;
        private TextView introduction;
    }

    class ApkViewHolder {
        private NetworkImageView icon;
        private TextView name;
        private TextView appSize;
        private TextView downloadCount;
        private TextView introduction;
        private TextView actionButton;
        private View downloadView;
        private View progressView;
        private TextView downSizeView;
        private TextView downSpeedView;
        private ProgressBar progressBar;
    }

    class SlideViewHolder {
        private SlideShowView slideShow;
        /**
         * Records which list the slide show currently displays, for the reference check on rebind.
         */
        private List<Special> specials;
    }

    /**
     * Tab and grid holders carry no views; they only fill the tag, and the rebind path casts them
     * without setting anything.
     */
    class TabsViewHolder {

    }

    class GridViewHolder {

    }

}
