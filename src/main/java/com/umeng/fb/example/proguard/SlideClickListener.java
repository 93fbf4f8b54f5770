/*
 * Turns a slide index from the flash banner into navigation: the Special at that index opens its
 * content screen when type is 0, or app details with sid as pid when type is 1; other types do
 * nothing. The list is the one the banner's images were built from, so indexes line up.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;
import com.synero.store.widget.SlideShowView;

import java.util.List;

class SlideClickListener implements SlideShowView.OnSlideClickListener {
    final FeedAdapter adapter;
    private final List items;

    SlideClickListener(FeedAdapter feedadapter, List list) {
        adapter = feedadapter;
        items = list;
    }

    @Override
    public void onSlideClick(int i) {
        // i must be a valid index into items; the list is raw, so the element is cast.
        Special special = (Special) items.get(i);
        if (special.type == 0) {
            Intent intent = new Intent(adapter.context, SpecialContentActivity.class);
            intent.putExtra("releaseTime", special.releaseTime);
            intent.putExtra("introduction", special.introduction);
            intent.putExtra("title", special.title);
            intent.putExtra("topImagePath", special.imageUrl);
            intent.putExtra("sid", special.sid);
            adapter.context.startActivity(intent);
        } else if (special.type == 1) {
            Intent intent = new Intent(adapter.context, ApkInfoActivity.class);
            intent.putExtra("pid", special.sid);
            adapter.context.startActivity(intent);
        }
    }
}
