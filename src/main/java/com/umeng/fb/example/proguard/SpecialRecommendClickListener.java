/*
 * Handles a click on a recommended Special in RecommendListAdapter, sending type 0 to the special
 * content screen with five fields and type 1 to the app detail screen keyed by the sid.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;

class SpecialRecommendClickListener implements View.OnClickListener {
    final RecommendListAdapter owner;

    private final Special special;

    SpecialRecommendClickListener(RecommendListAdapter owner, Special special) {
        this.owner = owner;
        this.special = special;
    }

    @Override
    public void onClick(View v) {
        // A type other than 0 or 1 starts nothing.
        if (special.type == 0) {
            Intent intent = new Intent(owner.context,SpecialContentActivity.class);
            // These extra keys are the same as in SpecialHomeClickListener and
            // SpecialGridItemClickListener, so all three entry points open the content screen with
            // the same data.
            intent.putExtra("releaseTime", special.releaseTime);
            intent.putExtra("introduction", special.introduction);
            intent.putExtra("title", special.title);
            intent.putExtra("topImagePath", special.imageUrl);
            intent.putExtra("sid", special.sid);
            owner.context.startActivity(intent);
        } else if (special.type == 1) {
            Intent intent = new Intent(owner.context, ApkInfoActivity.class);
            // The special's sid is passed under the key pid.
            intent.putExtra("pid", special.sid);
            owner.context.startActivity(intent);
        }
    }
}
