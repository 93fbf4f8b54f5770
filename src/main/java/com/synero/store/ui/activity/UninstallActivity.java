/*
 * Hosts an AppUninstallFragment in the shared fragment container and titles the return button with
 * a fixed label meaning app uninstall, wired to close the screen. All setup runs inside one try
 * block.
 */
package com.synero.store.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.fragment.viewpage.AppUninstallFragment;
import com.umeng.message.PushAgent;

public class UninstallActivity extends BaseActivity {

	TextView returnView;
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.onAppStart();
			
			setContentView(R.layout.activity_fragment_container);
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.lv_fragment_container,
					new AppUninstallFragment());
			transaction.commit();

			returnView = (TextView) findViewById(R.id.tv_action_bar_return);
			returnView.setText("应用卸载");
			returnView.setOnClickListener(new UninstallBackClickListener(this));
		} catch (Exception e) {
			// Errors are only printed; unlike TagActivity, the activity stays open in whatever
			// state setup reached.
			e.printStackTrace();

		}

	}

	/**
	 * Event callback from BaseActivity; this screen ignores all commands.
	 */
	@Override
	public void onEventMainThread(int cmd, Object... data) {

	}
}
