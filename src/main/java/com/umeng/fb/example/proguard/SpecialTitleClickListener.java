/*
 * Same navigation as SpecialItemClickListener3 for one Special, set on special rows when first
 * inflated: type 0 opens the content screen with release time, introduction, title, image url and
 * sid, type 1 opens app details with sid as pid, and any other type does nothing.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;

class SpecialTitleClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final Special special;

    SpecialTitleClickListener(FeedAdapter feedadapter, Special special1) {
        adapter = feedadapter;
        special = special1;
    }

    @Override
    public void onClick(View view) {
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
            // The pid extra is the special's sid, so a type 1 special must carry an app pid in
            // sid.
            intent.putExtra("pid", special.sid);
            adapter.context.startActivity(intent);
        }
    }
}
