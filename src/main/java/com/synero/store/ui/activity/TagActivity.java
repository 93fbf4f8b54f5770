/*
 * Hosts a TagViewPagerFragment for one category. It reads the category and position from the
 * launching intent, adds the fragment to the container, and shows the category title on the return
 * button. Any exception during setup is printed and the activity finishes.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.Category;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.fragment.viewpage.TagViewPagerFragment;
import com.umeng.message.PushAgent;

public class TagActivity extends BaseActivity {

	public Category category ;
	public int position = 0;   
	FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		try {
			setContentView(R.layout.activity_fragment_container);
			Intent intent = getIntent();
			if(intent!=null){
				category = (Category)intent.getSerializableExtra("category");
				// position defaults to 0 when the extra is absent.
				position = intent.getIntExtra("position", 0);
			}else{
				finish();
			}
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.lv_fragment_container, new TagViewPagerFragment());
			transaction.commit();
			
			TextView returnView = (TextView) findViewById(R.id.tv_action_bar_return);
			// category must be non-null here; a missing extra raises an exception that the catch
			// below handles by finishing.
			returnView.setText(category.title);
			returnView.setOnClickListener(new TagBackClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * Event callback from BaseActivity; no commands are handled.
	 */
	@Override
	public void onEventMainThread(int cmd, Object... data) {
		
	}
}
