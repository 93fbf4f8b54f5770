/*
 * Handles clicks on banner slides by mapping the slide position back to a topic entry and opening
 * a screen chosen by that entry's type.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;
import com.synero.store.widget.SlideShowView;

import java.util.List;

class BannerClickListener implements SlideShowView.OnSlideClickListener {
    final RecommendListAdapter adapter;
    private final List specials;

    BannerClickListener(RecommendListAdapter adapter, List specials) {
        this.adapter = adapter;
        this.specials = specials;
    }

    @Override
    public void onSlideClick(int position) {
        // The position indexes the same list whose image URLs the adapter gave the slide show in
        // order, so slide k maps to entry k.
        Special special = (Special) specials.get(position);
        // Type 0 opens the topic page with five extras. Type 1 opens app details and passes the
        // topic's sid as the pid. Any other type does nothing.
        if (special.type == 0) {
            Intent intent = new Intent(adapter.context,
                    SpecialContentActivity.class);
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
