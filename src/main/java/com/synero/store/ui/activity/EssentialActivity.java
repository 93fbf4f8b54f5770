/*
 * Hosts an EssentialViewPagerFragment in the shared fragment container and titles the action bar
 * for phone essentials, with a listener on the title that receives this activity. The fragment is
 * added in a single transaction during onCreate.
 */
package com.synero.store.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.fragment.viewpage.EssentialViewPagerFragment;
import com.umeng.message.PushAgent;

/**
 * 手机必备
 */
public class EssentialActivity extends BaseActivity {
	android.support.v4.app.FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(EssentialActivity.this).onAppStart();
		setContentView(R.layout.activity_fragment_container);
		fragmentManager = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.lv_fragment_container,
				new EssentialViewPagerFragment());
		fragmentTransaction.commit();
		TextView vt = (TextView) findViewById(R.id.tv_action_bar_return);
		vt.setText("手机必备");
		vt.setOnClickListener(new EssentialBackListener(this));
	}

	/**
	 * Left empty: no events are handled here.
	 */
	@Override
	public void onEventMainThread(int arg1, Object... args) {

	}
}
