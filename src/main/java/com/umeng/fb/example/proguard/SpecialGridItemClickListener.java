/*
 * Opens the target of one Special grid cell: type 0 opens SpecialContentActivity with five fields,
 * type 1 opens ApkInfoActivity with the sid passed as the pid. Any other type does nothing.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;

class SpecialGridItemClickListener implements View.OnClickListener {

    final SpecialGridAdapter owner;
    private final int position;
    private final Special special;

    SpecialGridItemClickListener(SpecialGridAdapter owner, int position, Special special) {
        this.owner = owner;
        this.position = position;
        this.special = special;
    }

    @Override
    public void onClick(View v) {
        // The position is checked against the grid's current list when clicked, so a listener
        // whose position is now past the end does nothing.
        if (position < owner.specials.size()) {
            if (special.type == 0) {
                // The context comes from the owner's inflater, since the grid adapter holds no
                // context of its own.
                Intent intent = new Intent(owner.inflater.getContext(),
                        SpecialContentActivity.class);
                intent.putExtra("releaseTime", special.releaseTime);
                intent.putExtra("introduction", special.introduction);
                intent.putExtra("title", special.title);
                intent.putExtra("topImagePath", special.imageUrl);
                intent.putExtra("sid", special.sid);
                owner.inflater.getContext().startActivity(intent);
            } else if (special.type == 1) {
                Intent intent = new Intent(owner.inflater.getContext(), ApkInfoActivity.class);
                // For type 1, the sid is passed under the key pid.
                intent.putExtra("pid", special.sid);
                owner.inflater.getContext().startActivity(intent);
            }
        }
    }
}
