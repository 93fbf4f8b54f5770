/*
 * Opens the screen for the special shown in the list's head row, using the owning adapter's
 * context. SpecialListAdapter creates one per head row and fixes the special at construction.
 * onClick branches on the special's type.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;

class HeadClickListener implements View.OnClickListener
{
  HeadClickListener(SpecialListAdapter adapter, Special special)
  {
    this.owner = adapter;
    this.special = special;
  }

  public void onClick(View v)
  {
    // Type 0 opens the content screen with the special's own fields. Type 1 passes sid as an app
    // id under "pid". Any other type does nothing.
    if (this.special.type == 0)
    {
      Intent intent = new Intent(owner.context, SpecialContentActivity.class);
      intent.putExtra("releaseTime", this.special.releaseTime);
      intent.putExtra("introduction", this.special.introduction);
      intent.putExtra("title", this.special.title);
      intent.putExtra("topImagePath", this.special.imageUrl);
      intent.putExtra("sid", this.special.sid);
      owner.context.startActivity(intent);
    }
    else if(this.special.type == 1)
    {
      Intent intent = new Intent(owner.context, ApkInfoActivity.class);
      intent.putExtra("pid", this.special.sid);
      owner.context.startActivity(intent);
    }
  }

  final SpecialListAdapter owner;
  private final Special special;
}
