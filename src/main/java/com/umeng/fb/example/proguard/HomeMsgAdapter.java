/*
 * Shows a list of HomeMsg entries, each row with a network icon, a title and a description, and
 * opens the message screen when a row is tapped. With one view type, every recycled view carries a
 * HomeMsgHolder. The fresh and the recycled branch bind the same data: they complete a relative
 * image path with the host prefix, load the image through a memory cache, set both texts and
 * attach a click listener holding the HomeMsg.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.model.HomeMsg;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.List;

public class HomeMsgAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final int TYPE_MSG = 0;
    private Context context;
    /**
     * Read by position on every call and not copied here; getCount follows its current size, and
     * it must not be null.
     */
    private List<HomeMsg> messages;

    public HomeMsgAdapter(LayoutInflater inflater, List<HomeMsg> messages) {
        this.context = inflater.getContext();
        this.inflater = inflater;
        this.messages = messages;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // Always TYPE_MSG, so each switch takes its single case; the default branch would
            // leave the view as passed in.
            int type = getItemViewType(position);
            if (convertView == null) {
                HomeMsgHolder msgHolder;
                switch (type) {
                    case TYPE_MSG:
                        msgHolder = new HomeMsgHolder();
                        // Child views are looked up once and kept in the holder, which becomes the
                        // tag at the end of this case so recycled rows skip findViewById.
                        convertView = inflater.inflate(R.layout.item_home_msg, null);
                        msgHolder.iconView = (NetworkImageView)convertView.findViewById(R.id.ic_img);
                        msgHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
                        msgHolder.descriptionView = (TextView)convertView.findViewById(R.id.description);
                        HomeMsg msg = messages.get(position);
                        // The image path is rewritten in place on the shared HomeMsg. The host
                        // prefix is therefore added at most once, and the click listener receives
                        // the full URL. A message without an image keeps the placeholder.
                        if (msg.img != null && !msg.img.startsWith("http")) {
                            msg.img = "http://server.example" + msg.img;
                        }
                        VolleyImageUtil.displayNetworkImage(
                                        msg.img,
                                        msgHolder.iconView,
                                        R.drawable.ic_launcher_gray_horizon,
                                        VolleyImageUtil.CacheType.MEMORY);

                        msgHolder.titleView.setText(msg.title);
                        msgHolder.descriptionView.setText(msg.description);
                        convertView.setOnClickListener(new HomeMsgClickListener(this, msg));
                        convertView.setTag(msgHolder);
                        break;

                    default: break;
                }
            } else {
                HomeMsgHolder msgHolder;
                switch (type) {
                    case TYPE_MSG:
                        // A recycled row is rebound completely, since its views may still show
                        // another message's icon, texts and listener.
                        msgHolder = (HomeMsgHolder)convertView.getTag();
                        HomeMsg msg = messages.get(position);
                        // Same rewrite as in the fresh branch; both branches need it so a row gets
                        // the same URL whether or not its view was recycled.
                        if (msg.img != null && !msg.img.startsWith("http")) {
                            msg.img = "http://server.example" + msg.img;
                        }
                        VolleyImageUtil.displayNetworkImage(
                                        msg.img,
                                        msgHolder.iconView,
                                        R.drawable.ic_launcher_gray_horizon,
                                        VolleyImageUtil.CacheType.MEMORY);
                        msgHolder.titleView.setText(msg.title);
                        msgHolder.descriptionView.setText(msg.description);
                        // The recycled branch attaches HomeMsgDetailClickListener, which sends the
                        // same extras to the same activity as HomeMsgClickListener.
                        convertView.setOnClickListener(new HomeMsgDetailClickListener(this, msg));
                        // The view already carried this holder, so the tag stays the same object.
                        convertView.setTag(msgHolder);
                        break;
                    default: break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores the position; the value must stay below getViewTypeCount(), which is 1.
        return TYPE_MSG;
    }

    class HomeMsgHolder {
        NetworkImageView iconView;
        TextView titleView;
        TextView descriptionView;
    }
}
