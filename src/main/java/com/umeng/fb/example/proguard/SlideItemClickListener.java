/*
 * Handles taps on the home banner's slides. The slide position indexes the list captured when the
 * banner was bound, and that list's order matches the image URLs shown. A special of type 0 opens
 * SpecialContentActivity with its release time, introduction, title, image URL and sid. Type 1
 * opens ApkInfoActivity with the sid passed as the pid, and any other type does nothing.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;
import com.synero.store.widget.SlideShowView;

import java.util.List;

class SlideItemClickListener implements SlideShowView.OnSlideClickListener {
    final HomeListAdapter adapter;
    /**
     * A raw List, so each element is cast to Special on use.
     */
    private final List topList;

    SlideItemClickListener(HomeListAdapter homelistadapter, List list) {
        adapter = homelistadapter;
        topList = list;
    }

    @Override
    public void onSlideClick(int position) {
        Special special = (Special) topList.get(position);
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
            // For this type the sid is sent under the key pid, with no other app fields.
            intent.putExtra("pid", special.sid);
            adapter.context.startActivity(intent);
        }
    }
}
