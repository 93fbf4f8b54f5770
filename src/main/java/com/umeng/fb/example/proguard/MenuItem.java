package com.umeng.fb.example.proguard;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopupWindow: an icon and a title.
 */
public class MenuItem {
    public final Drawable icon;
    public final String title;

    public MenuItem(Context context, String title, int iconRes) {
        this.title = title;
        this.icon = context.getResources().getDrawable(iconRes);
    }
}
