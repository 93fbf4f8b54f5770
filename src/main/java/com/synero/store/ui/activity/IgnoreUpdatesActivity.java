/*
 * Shows the list of ignored updates inside a fragment container and puts the number of ignored
 * updates in the title bar, which also acts as the back control. onCreate adds the
 * IgnoreUpdatesFragment and then builds the title from the current size of RenewableApkStore's
 * ignored list. Because that count is only read when the title is written, onEventMainThread reads
 * it again whenever event type 18 or 30 arrives.
 */
package com.synero.store.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.fragment.IgnoreUpdatesFragment;
import com.umeng.fb.example.proguard.RenewableApkStore;
import com.umeng.message.PushAgent;

public class IgnoreUpdatesActivity extends BaseActivity {
	
	FragmentManager fragmentManager;
	TextView titleView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_fragment_container);
        //fragment切换
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.lv_fragment_container, new IgnoreUpdatesFragment());
        transaction.commit();
        
        titleView =  ((TextView)this.findViewById(R.id.tv_action_bar_return));
        // The count is read once here. With three ignored entries, for example, the title reads
        // 已忽略更新(3).
        titleView.setText("已忽略更新("+Integer.toString(RenewableApkStore.getInstance().findIgnored().size())+")");
        titleView.setOnClickListener(new IgnoreUpdatesBackListener(this));  
	}
	
	
	@Override
	public void onEventMainThread(int type, Object... objects) {
		switch (type) {
		// Types 18 and 30 do the same recount and rewrite the title. Every other event type is
		// ignored.
		case 18:
			titleView.setText("已忽略更新("+Integer.toString(RenewableApkStore.getInstance().findIgnored().size())+")");
			break;

		case 30:
			titleView.setText("已忽略更新("+Integer.toString(RenewableApkStore.getInstance().findIgnored().size())+")");
			break;
		}	
	}
}
