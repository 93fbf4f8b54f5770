/*
 * Opens the screen matching a special's type when its cell is tapped: type 0 goes to
 * SpecialContentActivity with the special's release time, introduction, title, top image and id,
 * and type 1 goes to ApkInfoActivity with that id. Any other type does nothing.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;

class SpecialClickListener implements View.OnClickListener {
    private final Special special;
    final HomeListAdapter outerAdapter;

    SpecialClickListener(HomeListAdapter outerAdapter, Special special) {
        this.outerAdapter = outerAdapter;
        this.special = special;
    }

    @Override 
    public void onClick(View v) {
        if (special.type == 0) {
            // Starts from the adapter's context and adds no new-task flag, unlike the other
            // listeners, so it relies on that context being an Activity.
            Intent intent = new Intent(outerAdapter.context, SpecialContentActivity.class);
            intent.putExtra("releaseTime", special.releaseTime);
            intent.putExtra("introduction", special.introduction);
            intent.putExtra("title", special.title);
            intent.putExtra("topImagePath", special.imageUrl);
            intent.putExtra("sid", special.sid);

            outerAdapter.context.startActivity(intent);
        } else if (special.type == 1) {
            Intent intent = new Intent(outerAdapter.context, ApkInfoActivity.class);
            // For type 1 the sid is sent under the key "pid".
            intent.putExtra("pid", special.sid);
            outerAdapter.context.startActivity(intent);
        }
    }

}
