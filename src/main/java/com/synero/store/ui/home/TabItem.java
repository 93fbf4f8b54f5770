/*
 * Contract for a bottom bar tab: its fragment tag, view binding, badge refresh and selection
 * state.
 */
package com.synero.store.ui.home;

import android.content.Context;
import android.view.View;

public interface TabItem {
    String getTag();
    View bindView(Context context, View oldView);
    void refreshBadge(Context context);
    void setSelected(boolean selected);
    boolean isSelected();
}
