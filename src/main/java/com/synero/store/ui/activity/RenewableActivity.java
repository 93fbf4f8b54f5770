/*
 * Shows the list of pending app updates inside a fragment container. The title gives the count of
 * updates that are not ignored. A popup menu, opened from the action-bar button, has an entry
 * showing the ignored count and a settings entry. Both counts come from RenewableApkStore at the
 * moment the text is built. onEventMainThread therefore rebuilds the menu and rewrites the title
 * when event type 18 or 30 arrives.
 */
package com.synero.store.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.fragment.ManageRenewableFragment;
import com.umeng.fb.example.proguard.MenuItem;
import com.umeng.fb.example.proguard.RenewableApkStore;
import com.umeng.fb.example.proguard.TitlePopupWindow;
import com.umeng.message.PushAgent;

public class RenewableActivity extends BaseActivity {
	
	FragmentManager fragmentManager;
	TextView titleView;
	ImageView settingsButton;
	TitlePopupWindow menu;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_fragment_container);
        //fragment切换
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.lv_fragment_container, new ManageRenewableFragment());
        transaction.commit();        
        titleView =  ((TextView)this.findViewById(R.id.tv_action_bar_return));
        
        // For example, with five updates not ignored, the title reads 游戏应用更新(5).
        titleView.setText("游戏应用更新("+Integer.toString(RenewableApkStore.getInstance().findNotIgnored().size())+")");
        titleView.setOnClickListener(new HomeRedirectClickListener(this)); 
        
        settingsButton =  ((ImageView)this.findViewById(R.id.tv_action_bar_return_search));
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_etc));
        
        // The ignored entry is added first and the settings entry second. The rebuild in
        // onEventMainThread repeats this same order.
        menu = TitlePopupWindow.create(this);
        menu.addItem(new MenuItem(this, "已忽略更新"
        + "("+RenewableApkStore.getInstance().findIgnored().size()+")", R.drawable.ignore_colorful));
        menu.addItem(new MenuItem(this, "应用更新设置", R.drawable.setting_colorful));
        menu.setOnMenuItemClickListener(new UpdateOptionListener(this));         
        // The action-bar button gets a TabClickListener created with this activity. The menu item
        // clicks go to UpdateOptionListener.
        settingsButton.setOnClickListener(new TabClickListener(this));
	}
	
	
	@Override
	public void onEventMainThread(int flag, Object... objects) {
		switch (flag) {
		case 18:
			// The ignored count is fixed in the item's label when the item is created. So the menu
			// is cleared and both items are added again to show the new count, and the title is
			// recomputed too.
			menu.clearItems();
	        menu.addItem(new MenuItem(this, "已忽略更新"
	        + "("+RenewableApkStore.getInstance().findIgnored().size()+")", R.drawable.ignore_colorful));
	        menu.addItem(new MenuItem(this, "应用更新设置", R.drawable.setting_colorful));
			titleView.setText("游戏应用更新("+Integer.toString(RenewableApkStore.getInstance().findNotIgnored().size())+")");
			break;
		// Type 30 runs exactly the same rebuild as type 18.
		case 30:
			menu.clearItems();
	        menu.addItem(new MenuItem(this, "已忽略更新"
	        + "("+RenewableApkStore.getInstance().findIgnored().size()+")", R.drawable.ignore_colorful));
	        menu.addItem(new MenuItem(this, "应用更新设置", R.drawable.setting_colorful));
			titleView.setText("游戏应用更新("+Integer.toString(RenewableApkStore.getInstance().findNotIgnored().size())+")");
			break;
		}	
	}
}
