/*
 * Hosts a single PackageFileFragment in a container, titling the action bar from the "type" extra:
 * 0 gives the package-management title and any other value the big-file title.
 */
package com.synero.store.cleaner.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class PackageFileActivity extends BaseActivity {

	/**
	 * Assigned from the extra before the fragment is added, so it already holds its value when the
	 * fragment runs.
	 */
	public int fileType;
	FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		Bundle b = getIntent().getExtras();
		fileType = b.getInt("type");
		
		TextView returnTextView = (TextView) findViewById(R.id.tv_action_bar_return);
		returnTextView.setOnClickListener(new BackClickListener(this));
		if(fileType==0){
			returnTextView.setText("安装包管理");
		}else{
			returnTextView.setText("大文件管理");
		}
		
		PushAgent.getInstance(this).onAppStart();
        
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The fragment is added on every onCreate call.
		PackageFileFragment home = new PackageFileFragment();
		transaction.add(R.id.lv_fragment_container, home);
		transaction.commit();
	}

	@Override
	public void onEventMainThread(int id, Object... args) {
		
	}

}
