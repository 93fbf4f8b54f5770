/*
 * Opens the target of a Special shown by RecommendListAdapter: type 0 opens SpecialContentActivity
 * with release time, introduction, title, image URL and sid, while type 1 treats the sid as an app
 * pid and opens ApkInfoActivity.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;

class SpecialHomeClickListener implements View.OnClickListener {
    final RecommendListAdapter owner;

    private final Special special;

    SpecialHomeClickListener(RecommendListAdapter owner, Special special) {
        this.owner = owner;
        this.special = special;
    }

    @Override
    public void onClick(View v) {
        // Only types 0 and 1 act. Any other value makes the click do nothing.
        if (special.type == 0) {
            Intent intent = new Intent(owner.context,SpecialContentActivity.class);
            intent.putExtra("releaseTime", special.releaseTime);
            intent.putExtra("introduction", special.introduction);
            intent.putExtra("title", special.title);
            intent.putExtra("topImagePath", special.imageUrl);
            intent.putExtra("sid", special.sid);
            owner.context.startActivity(intent);
        } else if (special.type == 1) {
            Intent intent = new Intent(owner.context, ApkInfoActivity.class);
            // Only the pid extra is sent here, not the nine app fields the Apk listeners pass.
            intent.putExtra("pid", special.sid);
            owner.context.startActivity(intent);
        }
    }
}
