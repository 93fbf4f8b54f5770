/*
 * Shows the received-files list by adding ReceiverFileFragment to a fragment container under a
 * fixed title. Clicking the title is handled by a listener created with this activity. A static
 * instance field points to the live activity between onCreate and onDestroy. Bus events are
 * accepted but not acted on.
 */
package com.synero.store.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.fragment.ReceiverFileFragment;
import com.umeng.message.PushAgent;

public class ReceiverFileActivity extends BaseActivity {
    /**
     * This is set in onCreate and cleared in onDestroy, so any code can tell whether this screen
     * exists by checking it for null.
     */
    public static ReceiverFileActivity  instance =  null;
	
	FragmentManager fragmentManager;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        instance=this;
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_fragment_container);
        //fragment切换
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.lv_fragment_container, new ReceiverFileFragment());
        transaction.commit();        
        TextView titleView =  ((TextView)this.findViewById(R.id.tv_action_bar_return));
        titleView.setText("收到的文件");
        titleView.setOnClickListener(new FinishOnClickListener(this)); 
	}
	
	/**
	 * Empty, so every event type is ignored here.
	 */
	@Override
	public void onEventMainThread(int flag, Object... objects) {
			
	}
	
	
	@Override
	protected void onDestroy() {
	    // The reference is cleared before the superclass teardown runs.
	    instance=null;
		super.onDestroy();
	}
	
}
