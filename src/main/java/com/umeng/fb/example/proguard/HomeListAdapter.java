/*
 * Feeds the home ListView from one ordered list of typed rows: a banner slideshow, a row of four
 * category tabs, an optional sub-APK list, then APK rows with special rows mixed in. The
 * constructor, appendApks and insertApksAfterHeader build that list and take specials in order
 * through the shared specialIndex, so no entry of specials is added twice. The update methods swap
 * row data in place without changing the row count. getView inflates or rebinds a row by its type,
 * and the click listeners built there use the adapter's context to start activities.
 * updateDownloadProgress patches only the visible APK rows through the ListView it was given.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.content.Intent;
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
import com.synero.store.json.model.Tag;
import com.synero.store.model.Apk;
import com.synero.store.model.Category;
import com.synero.store.model.DownloadViews;
import com.synero.store.model.ListItem;
import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.TagActivity;
import com.synero.store.util.CommonUtils;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.synero.store.widget.SlideShowView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Package-private so the click listener classes can start activities from it.
     */
    Context context;

    /**
     * The single backing list: a ListView position is an index here. The banner is always at 0 and
     * the tabs at 1, and insertApksAfterHeader relies on that.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Pool for in-feed special rows, used in order starting from specialIndex.
     */
    private List<Special> specials;
    /**
     * Row type codes stored in ListItem.type and returned by getItemViewType; they must stay
     * within 0 to getViewTypeCount() - 1.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_SPECIAL = 2;
    public static final int TYPE_TABS = 3;
    public static final int TYPE_APK_LIST = 4;

    /**
     * Index of the next unused entry of specials, shared by the constructor, appendApks and
     * insertApksAfterHeader.
     */
    private int specialIndex = 0;

    /**
     * Kept only for updateDownloadProgress, which reads visible positions and child views from it.
     */
    private ListView listView;


    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * Builds the initial rows. With 9 apks and 2 specials, the rows after the headers are apk0-3,
     * special0, apk4-7, special1, apk8; with only 1 special the second slot is skipped and apk4-8
     * run on. data must not be null.
     */
    public HomeListAdapter(Context context,
                           LayoutInflater inflater, List<Apk> data,
                           List<Special> banners, List<Special> specials, List<Category> categories,
                           List<Apk> subApks,
                           ListView listView) {

        this.context = context;
        this.specials = specials;
        this.listView = listView;

        // The banner and tabs rows are added even when banners or categories are empty.
        items.add(new ListItem(TYPE_BANNER, banners));
        items.add(new ListItem(TYPE_TABS, categories));

        // The sub-APK row is added only for a non-empty list, so the APK rows start at index 2 or
        // 3.
        if (subApks != null && subApks.size() > 0) {
            items.add(new ListItem(TYPE_APK_LIST, subApks));
        }

        specialIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            // A special goes before every fourth APK after the first (i = 4, 8, ...) while unused
            // specials remain.
            if (i != 0 && i % 4 == 0 && specialIndex < specials.size()) {
                items.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
                specialIndex++;
            }
            items.add(new ListItem(TYPE_APK, data.get(i)));
        }

        this.inflater = inflater;
    }

    /**
     * Pairs the n-th APK row, in list order, with newData[n] and replaces its data only when the
     * pid differs. Rows past the end of newData keep their data, extra entries are ignored, and no
     * row is added or removed; nothing here refreshes views.
     */
    public void updateApks(List<Apk> newData) {
        int index = 0;
        for (ListItem item : items) {
            if (item.type == TYPE_APK) {
                if (newData.size() > index) {
                    if (!((Apk) item.data).pid.equals(newData.get(index).pid)) {
                        item.data = newData.get(index);
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Replaces the banner's whole list with newData when it differs by sid at some index or is
     * longer: for old sids [a, b], new [a, b, c] reaches idx 2 and swaps. A new list that is an
     * equal prefix, or empty, leaves the banner as it is. Swapping the list object is what makes
     * getView rebind a recycled banner, since it compares by identity.
     */
    public void updateSpecials(List<Special> newData) {

        for (ListItem item : items) {
            if (item.type == TYPE_BANNER) {
                int idx = 0;
                for (Special special : newData) {
                    List<Special> oldData = (List<Special>) (item.data);
                    if (idx >= oldData.size() || !special.sid.equals(oldData.get(idx).sid)) {
                        item.data = newData;
                        return;
                    }

                    idx++;

                }

            }
        }
    }


    /**
     * Same pairing as updateApks, but over SPECIAL rows, and a row is replaced only when its
     * imageUrl differs from newData[n].
     */
    public void updateSpecialItems(List<Special> newData) {
        int index = 0;
        for (ListItem item : items) {
            if (item.type == TYPE_SPECIAL) {
                if (newData.size() > index) {
                    if (!((Special) item.data).imageUrl.equals(newData.get(index).imageUrl)) {
                        item.data = newData.get(index);
                    }
                    index++;
                }
            }
        }
    }


    /**
     * Writes progress straight into the download widgets of visible rows without notifying the
     * adapter, and only for APK rows whose pid matches.
     */
    public void updateDownloadProgress(String pid, long completeSize, long totalSize, String speed) {
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        // getChildAt counts from the first visible row, so child i shows adapter position
        // firstVisible + i; a negative len leaves no rows to walk.
        int len = lastVisible - firstVisible;
        if (len >= 0) {
            // only the visible rows are refreshed in place
            for (int i = 0; i <= len; i++) {
                View view = listView.getChildAt(i);
                if (view != null) {
                    int position = firstVisible + i;
                    ListItem item;
                    // A position that items cannot supply ends the whole scan, not just this row.
                    try {
                        item = (ListItem) getItem(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // A row is touched only if it is an APK row, ApkTaskRegistry has a task for
                    // its pid, and that pid equals the one being reported.
                    if (item.type == TYPE_APK && ApkTaskRegistry.getTask(((Apk) item.data).pid) != null && ((Apk) item.data).pid.equals(pid)) {

                        // The widgets are looked up in the row each time rather than taken from
                        // its ApkViewHolder. The loop goes on after a match, so every visible row
                        // with this pid is updated.
                        DownloadViews itemViews = new DownloadViews();
                        itemViews.actionView = (TextView) view.findViewById(R.id.pb_btn2);
                        itemViews.downloadView = view.findViewById(R.id.download);
                        itemViews.downloadingView = view.findViewById(R.id.progress);
                        itemViews.sizeView = (TextView) view.findViewById(R.id.tv_downsize);
                        itemViews.speedView = (TextView) view.findViewById(R.id.tv_downspeed);
                        itemViews.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
                        if (itemViews.actionView != null) {
                            DownloadViewUpdater.updateItemView(itemViews, (Apk) item.data, completeSize, totalSize, speed);
                        }
                    }
                }
            }
        }
    }


    /**
     * Appends a page of APK rows with the same every-fourth special rule as the constructor, but i
     * restarts at 0 on each call: with 4 apks per page no special is ever added, and with 5 one
     * goes before the fifth. specialIndex carries over between calls.
     */
    public void appendApks(List<Apk> data) {
        for (int i = 0; i < data.size(); i++) {
            if (i != 0 && i % 4 == 0 && specialIndex < specials.size()) {
                items.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
                specialIndex++;
            }
            items.add(new ListItem(TYPE_APK, data.get(i)));
        }
    }

    /**
     * Puts the given APKs, then the next unused special if any, at index 2: after the banner and
     * tabs and ahead of any sub-APK row. An empty list still inserts that special on its own when
     * one remains. All later rows shift, and so do their positions and ids.
     */
    public void insertApksAfterHeader(List<Apk> data) {
        List<ListItem> newItems = new ArrayList<ListItem>();
        for (int i = 0; i < data.size(); i++) {
            newItems.add(new ListItem(TYPE_APK, data.get(i)));
        }

        if (specialIndex < specials.size()) {
            newItems.add(new ListItem(TYPE_SPECIAL, specials.get(specialIndex)));
            specialIndex++;
        }

        if (newItems.size() > 0) {
            items.addAll(2, newItems);
        }
    }

    @Override
    public int getCount() {
        // Counts every row, including the banner, tabs and specials.
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Ids are positions, so a row's id changes when rows are inserted before it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds nothing, because reused tab views are not rebound.
     */
    class TabsViewHolder {
    }

    class SpecialViewHolder {
        private NetworkImageView icon;
        private TextView title, introduction;
    }

    /**
     * topList is the list last bound to this banner and is compared by identity on reuse.
     */
    class BannerViewHolder {
        private SlideShowView banner;
        private List<Special> topList;
    }

    class EmptyViewHolder {
    }

    /**
     * Caches the APK row's child views so a recycled row is rebound without calling findViewById
     * again.
     */
    class ApkViewHolder {
        private NetworkImageView icon;
        private TextView name, size, downloadCount, description;
        private View downloadButton;
        private View progressView;
        private TextView downloadSize;
        private TextView downloadSpeed;
        private ProgressBar progressBar;
        private TextView openButton;
    }


    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Any exception during inflation or binding is printed, and the view is returned as far as
        // it got, which is null if inflation itself failed.
        try {

            final int type = getItemViewType(position);
            // A new view is built and fully bound here. In the else branch the banner, SPECIAL and
            // APK rows are bound again.
            if (view == null) {
                switch (type) {

                    case TYPE_BANNER: {
                        final BannerViewHolder holder = new BannerViewHolder();
                        view = inflater.inflate(R.layout.layout_title_flash, null);

                        holder.banner = (SlideShowView) view.findViewById(R.id.title_flash);

                        final ViewGroup.LayoutParams layoutPrams = holder.banner.getLayoutParams();
                        // The height is 37% of the saved screen width; a width of 1080 gives (int)
                        // 399.6 = 399 pixels.
                        layoutPrams.height = (int) (0.37 * CommonUtils.getSavedScreenWidth());
                        //固定高宽比为270:100
                        holder.banner.setLayoutParams(layoutPrams);

                        // Both the image URLs and the click listener are taken from the list held
                        // now. A later updateSpecials that swaps item.data is bound when this view
                        // is reused.
                        final List<Special> topList = (List<Special>) items.get(position).data;

                        // The URLs keep topList's order, so a slide's index is also its index in
                        // topList for SlideItemClickListener.
                        final String[] imageUrls = new String[topList.size()];
                        for (int i = 0; i < topList.size(); i++) {
                            imageUrls[i] = topList.get(i).imageUrl;
                        }
                        holder.banner.setImages(imageUrls);

                        holder.banner.setOnSimpleClickListener(new SlideItemClickListener(this, topList));
                        holder.topList = topList;
                        view.setTag(holder);
                        break;
                    }

                    case TYPE_TABS: {
                        final TabsViewHolder holder = new TabsViewHolder();
                        view = inflater.inflate(R.layout.item_recommend_tabs_layout, null);

                        // Only categories.get(0) feeds the tab labels and the TagActivity
                        // launches.
                        final List<Category> categories = (List<Category>) (items.get(position).data);

                        final LinearLayout tab1 = (LinearLayout) view.findViewById(R.id.tab1);
                        final LinearLayout tab2 = (LinearLayout) view.findViewById(R.id.tab2);
                        final LinearLayout tab3 = (LinearLayout) view.findViewById(R.id.tab3);
                        final LinearLayout tab4 = (LinearLayout) view.findViewById(R.id.tab4);
                        TextView tv1 = (TextView) view.findViewById(R.id.tv_tab1);
                        TextView tv2 = (TextView) view.findViewById(R.id.tv_tab2);
                        TextView tv3 = (TextView) view.findViewById(R.id.tv_tab3);
                        TextView tv4 = (TextView) view.findViewById(R.id.tv_tab4);
                        ImageView iv1 = (ImageView) view.findViewById(R.id.iv_tab1);
                        ImageView iv2 = (ImageView) view.findViewById(R.id.iv_tab2);
                        ImageView iv3 = (ImageView) view.findViewById(R.id.iv_tab3);
                        ImageView iv4 = (ImageView) view.findViewById(R.id.iv_tab4);

                        iv1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_game_net));
                        iv2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_game_new));
                        iv3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_game_up));
                        iv4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_game_self));

                        // Null and blank titles are removed only when there are at least four
                        // tags, and the removal edits the category's own tag list. Labels are set
                        // only if four still remain: with 5 tags of which 2 are blank, 3 remain
                        // and the layout's default texts stay.
                        if (categories.get(0).tag.size() >= 4) {

                            for (Iterator<Tag> iterator = categories.get(0).tag.iterator(); iterator.hasNext();) {
                                Tag tmp = iterator.next();
                                if (tmp.title == null) {
                                    iterator.remove();
                                } else if (tmp.title.trim().equals("")) {
                                    iterator.remove();
                                }
                            }

                            if (categories.get(0).tag.size() >= 4) {
                                tv1.setText(categories.get(0).tag.get(0).title);
                                tv2.setText(categories.get(0).tag.get(1).title);
                                tv3.setText(categories.get(0).tag.get(2).title);
                                tv4.setText(categories.get(0).tag.get(3).title);
                            }
                        }
                        // Each tab gets its own listener over the same categories; onClick picks
                        // the action from the clicked view's id.
                        tab1.setOnClickListener(new TabClickListener(tab1, categories));
                        tab2.setOnClickListener(new TabClickListener(tab2, categories));
                        tab3.setOnClickListener(new TabClickListener(tab3, categories));
                        tab4.setOnClickListener(new TabClickListener(tab4, categories));
                        view.setTag(holder);
                        break;
                    }


                    case TYPE_SPECIAL: {
                        final SpecialViewHolder holder = new SpecialViewHolder();

                        final Special special = (Special) items.get(position).data;
                        view = inflater.inflate(R.layout.item_recommend_special1, null);

                        holder.icon = (NetworkImageView) view.findViewById(R.id.ic_special);
                        holder.title = (TextView) view.findViewById(R.id.name);
                        holder.introduction = (TextView) view.findViewById(R.id.introduction);
                        // Same 0.37 width ratio as the banner, so special images and the banner
                        // get the same height.
                        final ViewGroup.LayoutParams layoutPrams = holder.icon.getLayoutParams();
                        layoutPrams.height = (int) (0.37 * CommonUtils.getSavedScreenWidth());
                        holder.icon.setLayoutParams(layoutPrams);
                        holder.title.setText(special.title);
                        holder.introduction.setText(special.introduction.trim());
                        VolleyImageUtil.displayNetworkImage(special.imageUrl, holder.icon,
                                R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);
                        view.setOnClickListener(new SpecialItemClickListener(this, special));
                        view.setTag(holder);
                        break;
                    }
                    case TYPE_APK: {
                        final ApkViewHolder holder = new ApkViewHolder();
                        final Apk apk = (Apk) items.get(position).data;

                        view = inflater.inflate(R.layout.item_recommend_normal, null);

                        // This listener keeps the apk bound now; recycled rows get a new
                        // ApkRowClickListener instead.
                        view.setOnClickListener(new ApkItemClickListener(this, apk));

                        holder.downloadButton = view.findViewById(R.id.download);
                        holder.progressView = view.findViewById(R.id.progress);
                        holder.downloadSize = (TextView) view.findViewById(R.id.tv_downsize);
                        holder.downloadSpeed = (TextView) view.findViewById(R.id.tv_downspeed);
                        holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);
                        holder.icon = (NetworkImageView) view.findViewById(R.id.ic_app);
                        holder.name = (TextView) view.findViewById(R.id.app_name);
                        holder.size = (TextView) view.findViewById(R.id.app_size);
                        holder.downloadCount = (TextView) view.findViewById(R.id.download_time);
                        holder.description = (TextView) view.findViewById(R.id.disc);
                        holder.openButton = (TextView) view.findViewById(R.id.pb_btn2);
                        // Text, download views and icon are bound only when there is an apk and
                        // the layout has app_name. The holder is tagged either way, so the reuse
                        // path can find it.
                        if (apk != null && holder.name != null) {
                            holder.name.setText(apk.name);
                            holder.size.setText(apk.appSize);
                            holder.downloadCount.setText(apk.downNum+"次下载");
                            holder.description.setText(apk.introduction == null ? "" : apk.introduction.trim());
                            DownloadViewUpdater.updateDownloadViews(holder.downloadButton, holder.progressView, holder.openButton, holder.downloadSize,
                                    holder.downloadSpeed, holder.progressBar, apk);

                            VolleyImageUtil.displayNetworkImage(apk.iconUrl, holder.icon, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);

                        }

                        view.setTag(holder);
                        break;
                    }

                }
            } else {
                // Tabs views are reused as they are, with their content from first inflation.
                // Banner views are bound again when their special list has changed.
                switch (type) {

                    case TYPE_BANNER: {

                        final BannerViewHolder holder = (BannerViewHolder) view.getTag();
                        final List<Special> topList = (List<Special>) items.get(position).data;
                        // Identity check: only a swapped list object, which updateSpecials
                        // produces, makes the images and click handler be rebuilt.
                        if (holder.topList != topList) {
                            final String[] imageUrls = new String[topList.size()];
                            for (int i = 0; i < topList.size(); i++) {
                                imageUrls[i] = topList.get(i).imageUrl;
                            }
                            holder.banner.setImages(imageUrls);
                            holder.banner.setOnSimpleClickListener(new SlideItemClickListener(this, topList));
                            holder.topList = topList;
                        }
                        break;
                    }
                    case TYPE_TABS: {

                        final TabsViewHolder holder = (TabsViewHolder) view.getTag();
                        break;

                    }
                    case TYPE_SPECIAL: {

                        final SpecialViewHolder holder = (SpecialViewHolder) view.getTag();
                        final Special special = (Special) items.get(position).data;

                        holder.title.setText(special.title);
                        holder.introduction.setText(special.introduction.trim());
                        VolleyImageUtil.displayNetworkImage(special.imageUrl, holder.icon,
                                R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);

                        // A new listener on each bind, because the recycled view may now show a
                        // different special.
                        view.setOnClickListener(new SpecialClickListener(this, special));
                        break;
                    }
                    case TYPE_APK: {

                        final Apk apk = (Apk) items.get(position).data;
                        final ApkViewHolder holder = (ApkViewHolder) view.getTag();

                        // A new listener on each bind, so the click opens the apk now in this row
                        // and not the one it was inflated for.
                        view.setOnClickListener(new ApkRowClickListener(this, apk));

                        if (apk != null && holder.name != null) {
                            holder.name.setText(apk.name);
                            holder.size.setText(apk.appSize);
                            holder.downloadCount.setText(apk.downNum+"次下载");
                            holder.description.setText(apk.introduction == null ? "" : apk.introduction.trim());
                            DownloadViewUpdater.updateDownloadViews(holder.downloadButton, holder.progressView, holder.openButton, holder.downloadSize,
                                    holder.downloadSpeed, holder.progressBar, apk);
                            VolleyImageUtil.displayNetworkImage(apk.iconUrl, holder.icon, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    /**
     * Returns the stored type; ListView only recycles a view into rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {

        return items.get(position).type;
    }

    /**
     * Must be greater than every TYPE_ constant. The types run from 0 to 4, which gives 5, so
     * adding a type means raising this value.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Click handler for the four tabs. data holds whatever the caller passed, which getView sets
     * to the categories list.
     */
    class TabClickListener implements View.OnClickListener {
        private Object data;
        private View view;

        public TabClickListener(View view, Object data) {
            this.view = view;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view; getView sets this listener on tab1 to
            // tab4.
            switch (v.getId()) {
                // The ic_tuijian cases read data as an Apk and pass the same nine extras as the
                // APK row listeners.
                case R.id.ic_tuijian1: {
                    Intent intent = new Intent(context, ApkInfoActivity.class);
                    intent.putExtra("pid", ((Apk) data).pid);
                    intent.putExtra("versionName", ((Apk) data).versionName);
                    intent.putExtra("updateTime", ((Apk) data).updateTime);
                    intent.putExtra("iconUrl", ((Apk) data).iconUrl);
                    intent.putExtra("name", ((Apk) data).name);
                    intent.putExtra("rating", ((Apk) data).rating);
                    intent.putExtra("appSize", ((Apk) data).appSize);
                    intent.putExtra("versionCode", ((Apk) data).versionCode);
                    intent.putExtra("packageName", ((Apk) data).packageName);
                    context.startActivity(intent);
                    break;
                }
                case R.id.ic_tuijian2: {
                    Intent intent = new Intent(context, ApkInfoActivity.class);
                    intent.putExtra("pid", ((Apk) data).pid);
                    intent.putExtra("versionName", ((Apk) data).versionName);
                    intent.putExtra("updateTime", ((Apk) data).updateTime);
                    intent.putExtra("iconUrl", ((Apk) data).iconUrl);
                    intent.putExtra("name", ((Apk) data).name);
                    intent.putExtra("rating", ((Apk) data).rating);
                    intent.putExtra("appSize", ((Apk) data).appSize);
                    intent.putExtra("versionCode", ((Apk) data).versionCode);
                    intent.putExtra("packageName", ((Apk) data).packageName);
                    context.startActivity(intent);
                    break;
                }
                case R.id.ic_tuijian3: {
                    Intent intent = new Intent(context, ApkInfoActivity.class);
                    intent.putExtra("pid", ((Apk) data).pid);
                    intent.putExtra("versionName", ((Apk) data).versionName);
                    intent.putExtra("updateTime", ((Apk) data).updateTime);
                    intent.putExtra("iconUrl", ((Apk) data).iconUrl);
                    intent.putExtra("name", ((Apk) data).name);
                    intent.putExtra("rating", ((Apk) data).rating);
                    intent.putExtra("appSize", ((Apk) data).appSize);
                    intent.putExtra("versionCode", ((Apk) data).versionCode);
                    intent.putExtra("packageName", ((Apk) data).packageName);
                    context.startActivity(intent);
                    break;
                }
                case R.id.ic_tuijian4: {
                    Intent intent = new Intent(context, ApkInfoActivity.class);
                    intent.putExtra("pid", ((Apk) data).pid);
                    intent.putExtra("versionName", ((Apk) data).versionName);
                    intent.putExtra("updateTime", ((Apk) data).updateTime);
                    intent.putExtra("iconUrl", ((Apk) data).iconUrl);
                    intent.putExtra("name", ((Apk) data).name);
                    intent.putExtra("rating", ((Apk) data).rating);
                    intent.putExtra("appSize", ((Apk) data).appSize);
                    intent.putExtra("versionCode", ((Apk) data).versionCode);
                    intent.putExtra("packageName", ((Apk) data).packageName);
                    context.startActivity(intent);
                    break;
                }
                case R.id.ic_tuijian5: {
                    Intent intent = new Intent(context, ApkInfoActivity.class);
                    intent.putExtra("pid", ((Apk) data).pid);
                    intent.putExtra("versionName", ((Apk) data).versionName);
                    intent.putExtra("updateTime", ((Apk) data).updateTime);
                    intent.putExtra("iconUrl", ((Apk) data).iconUrl);
                    intent.putExtra("name", ((Apk) data).name);
                    intent.putExtra("rating", ((Apk) data).rating);
                    intent.putExtra("appSize", ((Apk) data).appSize);
                    intent.putExtra("versionCode", ((Apk) data).versionCode);
                    intent.putExtra("packageName", ((Apk) data).packageName);
                    context.startActivity(intent);
                    break;
                }


                // Each tab case opens TagActivity with the first category and the tab's index,
                // from 0 to 3, as position.
                case R.id.tab1: {
                    final List<Category> categories = (List<Category>) data;
                    Intent intent = new Intent(context, TagActivity.class);
                    intent.putExtra("category", categories.get(0));
                    intent.putExtra("position", 0);
                    context.startActivity(intent);
                    break;
                }
                case R.id.tab2: {
                    final List<Category> categories = (List<Category>) data;
                    Intent intent = new Intent(context, TagActivity.class);
                    Category tempCategory = categories.get(0);
                    intent.putExtra("position", 1);
                    intent.putExtra("category", tempCategory);
                    context.startActivity(intent);
                    break;
                }
                case R.id.tab3: {
                    final List<Category> categories = (List<Category>) data;
                    Intent intent = new Intent(context, TagActivity.class);
                    Category tempCategory = categories.get(0);
                    intent.putExtra("position", 2);
                    intent.putExtra("category", tempCategory);
                    context.startActivity(intent);
                    break;
                }
                case R.id.tab4: {
                    final List<Category> categories = (List<Category>) data;
                    Intent intent = new Intent(context, TagActivity.class);
                    intent.putExtra("category", categories.get(0));
                    intent.putExtra("position", 3);
                    context.startActivity(intent);
                    break;
                }
                // Any other id does nothing.
                default:
                    break;
            }
        }


    }
}
