/*
 * Opens the target of a special when its list row is tapped. SpecialListAdapter attaches one to
 * each freshly inflated item row. Recycled rows get SpecialItemRebindClickListener, which branches
 * the same way.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Special;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;

class SpecialItemClickListener2 implements View.OnClickListener
{
  SpecialItemClickListener2(SpecialListAdapter adapter, Special special)
  {
    this.owner = adapter;
    this.special = special;
  }

  public void onClick(View v)
  {
    // Type 0 opens the content screen with release time, introduction, title, the image url as
    // "topImagePath", and sid. Type 1 opens the app screen with sid as "pid". Other types are
    // ignored.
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
