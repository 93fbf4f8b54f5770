/*
 * Backs the specials list with three row kinds: a head row for the first special that also shows
 * four featured apps, item rows for the remaining specials, and a footer kind. Rows live in a flat
 * ListItem list. The constructor builds it, appendSpecials extends it, and refreshSpecials swaps
 * item data in place. getView inflates per type on first use and keeps a holder in the view's tag
 * for reuse. Taps on head and item rows go to the special listeners, while the adapter itself
 * handles the head's four app slots.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.ListItem;
import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.util.CommonUtils;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表适配器
 */
public class SpecialListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * View types. getItemViewType returns these straight from ListItem.type, so each must stay
     * below getViewTypeCount's 3.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOT = 2;
    private List<ListItem> items = new ArrayList<ListItem>();
    /**
     * The inflater's context, also read by the special click listeners to start activities.
     */
    Context context;
    /**
     * Featured apps for the head row. Entries 0 to 3 are read for its icons, names and clicks, so
     * at least four are needed once a head exists. Null when the constructor received a null list.
     */
    private List<Apk> apks;

    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * Builds rows only when both lists are non-null. The first special becomes the head and each
     * later one an item row, so the special list must then hold at least one entry. With either
     * list null, the adapter starts empty.
     */
    public SpecialListAdapter(LayoutInflater inflater, List<Special> special, List<Apk> apks) {
        context = inflater.getContext();
        if (special != null && apks != null) {
            this.apks = apks;
            items.add(new ListItem(TYPE_HEAD, special.get(0)));
            for (int i = 1; i < special.size(); i++) {
                items.add(new ListItem(TYPE_ITEM, special.get(i)));
            }
        }
        this.inflater = inflater;
    }

    /**
     * 刷新数据
     */
    public void refreshSpecials(List<Special> newItems) {
        // Starts at 1 because newItems[0] pairs with the head, which is skipped since its type is
        // not TYPE_ITEM. Example: rows head A, B, C and newItems A, B, D. B matches and stays, C
        // is replaced by D, and offset ends at 3. Extra new entries are ignored, and nothing here
        // notifies the list.
        int offset = 1;
        for (ListItem item : items) {
            if (item.type == TYPE_ITEM && newItems.size() > offset) {
                // A row whose sid already matches keeps its existing object.
                if (!((Special) item.data).sid.equals(newItems.get(offset).sid)) {
                    item.data = newItems.get(offset);
                }
                offset++;
            }
        }
    }

    /**
     * Adds each given special as an item row after the existing rows. Nothing is notified here.
     */
    public void appendSpecials(List<Special> items) {
        for (int index = 0; index < items.size(); ++index) {
            this.items.add(new ListItem(TYPE_ITEM, items.get(index)));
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
        return position;
    }

    /**
     * Returns one row view. Any exception during binding, such as fewer than four apps for the
     * head, is printed, and the view built so far, or null, is returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            int type = getItemViewType(position);

            // A null convertView means a fresh row: inflate it, look its children up once into a
            // holder, bind, and tag.
            if (convertView == null) {
                switch (type) {
                    case TYPE_HEAD: {
                        HeadHolder holder = new HeadHolder();
                        convertView = inflater.inflate(R.layout.headview, null);
                        Special head = (Special) items.get(position).data;
                        holder.headImage = (NetworkImageView) convertView.findViewById(R.id.imageView_head);
                        holder.headTitle = (TextView) convertView.findViewById(R.id.textView_head_title);
                        holder.headInfo = (TextView) convertView.findViewById(R.id.textView_head_info);
                        holder.icon1 = (NetworkImageView) convertView.findViewById(R.id.imageView_head1);
                        holder.icon2 = (NetworkImageView) convertView.findViewById(R.id.imageView_head2);
                        holder.icon3 = (NetworkImageView) convertView.findViewById(R.id.imageView_head3);
                        holder.icon4 = (NetworkImageView) convertView.findViewById(R.id.imageView_head4);
                        holder.name1 = (TextView) convertView.findViewById(R.id.head_text1);
                        holder.name2 = (TextView) convertView.findViewById(R.id.head_text2);
                        holder.name3 = (TextView) convertView.findViewById(R.id.head_text3);
                        holder.name4 = (TextView) convertView.findViewById(R.id.head_text4);
                        VolleyImageUtil.displayNetworkImage(head.imageUrl, holder.headImage, R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.DISK);
                        holder.headTitle.setText(head.title);
                        // Eight leading spaces indent the first line of the introduction.
                        holder.headInfo.setText("        " + head.introduction);
                        VolleyImageUtil.displayNetworkImage(apks.get(0).iconUrl, holder.icon1, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
                        VolleyImageUtil.displayNetworkImage(apks.get(1).iconUrl, holder.icon2, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
                        VolleyImageUtil.displayNetworkImage(apks.get(2).iconUrl, holder.icon3, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
                        VolleyImageUtil.displayNetworkImage(apks.get(3).iconUrl, holder.icon4, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.DISK);
                        holder.name1.setText(apks.get(0).name);
                        holder.name2.setText(apks.get(1).name);
                        holder.name3.setText(apks.get(2).name);
                        holder.name4.setText(apks.get(3).name);
                        // The four app slots share this adapter as their listener, and onClick
                        // tells them apart by view id.
                        convertView.findViewById(R.id.special_head1).setOnClickListener(this);
                        convertView.findViewById(R.id.special_head2).setOnClickListener(this);
                        convertView.findViewById(R.id.special_head3).setOnClickListener(this);
                        convertView.findViewById(R.id.special_head4).setOnClickListener(this);
                        // The head image is set to 0.37 of the saved screen width, truncated. A
                        // width of 1080 gives 399 px.
                        int height = CommonUtils.getSavedScreenWidth();
                        ViewGroup.LayoutParams params = holder.headImage.getLayoutParams();
                        params.height = (int) (height * 0.37);
                        holder.headImage.setLayoutParams(params);
                        // A tap anywhere else in the head row opens the head special.
                        convertView.setOnClickListener(new HeadClickListener(this, head));
                        convertView.setTag(holder);
                    }
                    break;
                    case TYPE_ITEM: {
                        SpecialItemHolder holder = new SpecialItemHolder();
                        convertView = inflater.inflate(R.layout.comment_special_item, null);
                        holder.image = (NetworkImageView) convertView.findViewById(R.id.iv_special);
                        holder.title = (TextView) convertView.findViewById(R.id.tv_special_title);
                        int width = CommonUtils.getSavedScreenWidth();
                        ViewGroup.LayoutParams keywordParams = holder.image.getLayoutParams();
                        // Same 0.37 ratio as the head image, so a 720 px wide screen gives item
                        // images 266 px tall.
                        keywordParams.height = (int) (width * 0.37);
                        holder.image.setLayoutParams(keywordParams);
                        Special item = (Special) items.get(position).data;
                        // Item images use the memory cache, while the head image uses the disk
                        // cache.
                        VolleyImageUtil.displayNetworkImage(item.imageUrl, holder.image, R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);
                        holder.title.setText(item.longTitle);
                        convertView.setOnClickListener(new SpecialItemClickListener2(this, item));
                        convertView.setTag(holder);
                    }
                    break;
                    case TYPE_FOOT: {
                        FooterHolder holder = new FooterHolder();
                        convertView = inflater.inflate(R.layout.footview_empty, null);
                        convertView.setTag(holder);
                    }
                    break;
                }
            } else {
                // A reused row reads its holder back from the tag. A head row is not rebound and
                // keeps what it was built with. An item row has its image, title and listener
                // reset to the special at this position.
                switch (type) {
                    case TYPE_HEAD: {
                        HeadHolder holder = (HeadHolder) convertView.getTag();
                    }
                    break;
                    case TYPE_ITEM: {
                        SpecialItemHolder holder = (SpecialItemHolder) convertView.getTag();
                        Special item = (Special) items.get(position).data;
                        VolleyImageUtil.displayNetworkImage(item.imageUrl, holder.image, R.drawable.ic_launcher_gray_horizon, VolleyImageUtil.CacheType.MEMORY);
                        holder.title.setText(item.longTitle);
                        // A new listener replaces the old one, so the click opens the special now
                        // shown.
                        convertView.setOnClickListener(new SpecialItemRebindClickListener(this, item));
                    }
                    break;
                    case TYPE_FOOT: {
                        FooterHolder holder = (FooterHolder) convertView.getTag();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the head, item and footer types. Values from getItemViewType must lie between 0
        // and 2 for recycling to work.
        return 3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_head1: {
                // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                // required to start an activity from it.
                Intent intent = new Intent(App.getInstance(), ApkInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pid", apks.get(0).pid);
                intent.putExtra("versionName", apks.get(0).versionName);
                intent.putExtra("updateTime", apks.get(0).updateTime);
                intent.putExtra("iconUrl", apks.get(0).iconUrl);
                intent.putExtra("name", apks.get(0).name);
                intent.putExtra("rating", apks.get(0).rating);
                intent.putExtra("appSize", apks.get(0).appSize);
                intent.putExtra("versionCode", apks.get(0).versionCode);
                intent.putExtra("packageName", apks.get(0).packageName);
                App.getInstance().startActivity(intent);
            }
            break;
            case R.id.special_head2: {
                Intent intent = new Intent(App.getInstance(), ApkInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pid", apks.get(1).pid);
                intent.putExtra("versionName", apks.get(1).versionName);
                intent.putExtra("updateTime", apks.get(1).updateTime);
                intent.putExtra("iconUrl", apks.get(1).iconUrl);
                intent.putExtra("name", apks.get(1).name);
                intent.putExtra("rating", apks.get(1).rating);
                intent.putExtra("appSize", apks.get(1).appSize);
                intent.putExtra("versionCode", apks.get(1).versionCode);
                intent.putExtra("packageName", apks.get(1).packageName);
                App.getInstance().startActivity(intent);
            }
            break;
            case R.id.special_head3: {
                Intent intent = new Intent(App.getInstance(), ApkInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pid", apks.get(2).pid);
                intent.putExtra("versionName", apks.get(2).versionName);
                intent.putExtra("updateTime", apks.get(2).updateTime);
                intent.putExtra("iconUrl", apks.get(2).iconUrl);
                intent.putExtra("name", apks.get(2).name);
                intent.putExtra("rating", apks.get(2).rating);
                intent.putExtra("appSize", apks.get(2).appSize);
                intent.putExtra("versionCode", apks.get(2).versionCode);
                intent.putExtra("packageName", apks.get(2).packageName);
                App.getInstance().startActivity(intent);
            }
            break;
            case R.id.special_head4: {
                Intent intent = new Intent(App.getInstance(), ApkInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pid", apks.get(3).pid);
                intent.putExtra("versionName", apks.get(3).versionName);
                intent.putExtra("updateTime", apks.get(3).updateTime);
                intent.putExtra("iconUrl", apks.get(3).iconUrl);
                intent.putExtra("name", apks.get(3).name);
                intent.putExtra("rating", apks.get(3).rating);
                intent.putExtra("appSize", apks.get(3).appSize);
                intent.putExtra("versionCode", apks.get(3).versionCode);
                intent.putExtra("packageName", apks.get(3).packageName);
                App.getInstance().startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Head-row views looked up once at inflation: the banner image, title, introduction, and four
     * icon-and-name pairs.
     */
    class HeadHolder {
        NetworkImageView headImage;
        TextView headTitle;
        TextView headInfo;
        NetworkImageView icon1;
        TextView name1;
        NetworkImageView icon2;
        TextView name2;
        NetworkImageView icon3;
        TextView name3;
        NetworkImageView icon4;
        TextView name4;
    }

    /**
     * Image and title of an item row, reused when the row is recycled.
     */
    class SpecialItemHolder {
        NetworkImageView image;
        TextView title;
    }

    /**
     * The footer row has no views to bind.
     */
    class FooterHolder {
    }

    class EmptyHolder {
    }

    /**
     * Inflates every row. It is set last in the constructor.
     */
    private LayoutInflater inflater;
}
