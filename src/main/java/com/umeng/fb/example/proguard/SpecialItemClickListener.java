/*
 * Handles a click on one in-feed special row, for the Special captured when the row was inflated.
 * Type 0 opens SpecialContentActivity with the special's release time, introduction, title, image
 * URL and sid. Type 1 sends the sid as an app pid to ApkInfoActivity, and other types are ignored.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;

class SpecialItemClickListener implements View.OnClickListener {
    final HomeListAdapter adapter;
    private final Special special;

    SpecialItemClickListener(HomeListAdapter homelistadapter, final Special special) {
        adapter = homelistadapter;
        this.special = special;
    }

    @Override
    public void onClick(View view) {
        // Uses the same type codes and extras keys as the banner's SlideItemClickListener.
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
