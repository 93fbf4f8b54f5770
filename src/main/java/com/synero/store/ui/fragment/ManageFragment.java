/*
 * Builds the management tab: a memory gauge with a boost control, a RAM size label, six tool
 * buttons that open other screens, and count badges for pending updates, received files and
 * unfinished downloads. The badges are filled in onCreateView from the three stores.
 * onEventMainThread refreshes them for ids 18 and 30, and onResume refreshes the received-file
 * badge. Each resume, and each tap on the gauge or boost button, calls startProgress. It cancels
 * the previous timer, clears the handler queue and schedules ProgressTimerTask every 10 ms in mode
 * 1 or 2. The last boost time is static, so the 20-second boost window is shared by every
 * instance.
 */
package com.synero.store.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synero.store.R;
import com.synero.store.cleaner.activity.CleanActivity;
import com.synero.store.model.LoadInfo;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.activity.DownloadManageActivity;
import com.synero.store.ui.activity.ReceiverFileActivity;
import com.synero.store.ui.activity.RenewableActivity;
import com.synero.store.ui.activity.SettingActivity;
import com.synero.store.ui.activity.UninstallActivity;
import com.synero.store.ui.home.MemoryCleaner;
import com.synero.store.util.ArcProgress;
import com.synero.store.util.CommonUtils;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.example.proguard.ReceiverFileStore;
import com.umeng.fb.example.proguard.RenewableApkStore;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;

public class ManageFragment extends BaseFragment implements View.OnClickListener{

	private LayoutInflater inflater; 
	private View rootView;
	
	/**
	 * Package-private, like the fields below, so classes in this package, including the timer task
	 * and handler built here, can reach them; startProgress resets progress and progressDone and
	 * sets totalMemory.
	 */
	int progress = 0, targetPercent, totalMemory;
	String statusText;
	boolean progressDone = false;
	int processCount, minProgress;
	String processSize;
	int elapsedTicks, progressCounter;
	
	TextView speedUpButton;
	private TextView speedText, ramText, updateNumText,downNumText,recNumText;
	private ListView listView;
	private ImageView toolButton1, toolButton2, toolButton3, toolButton4,toolButton5,toolButton6;
	ArcProgress arcProgress;
	

	/**
	 * Static, so the time of the last boost outlives fragment recreation and is shared by all
	 * instances; starting at 0 means the first speedUp call sees a span far above boostInterval.
	 */
	private static long lastBoostTime = 0;
	/**
	 * Minimum gap between boosts in milliseconds: 20 * 1000 = 20000.
	 */
	private static int boostInterval = 20 * 1000;
	/**
	 * Passed to MemoryCleaner.speedUp, and emptied by startProgress before each new run.
	 */
	Handler handler = new ManageFragmentHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_manage, container, false);
		arcProgress = (ArcProgress) rootView.findViewById(R.id.arcProgress);
		// Initial gauge value shown before any progress run.
		arcProgress.setProgress(25);
		speedUpButton = (TextView) rootView.findViewById(R.id.speedup);
		speedText = (TextView) rootView.findViewById(R.id.speedtext);
		ramText = (TextView) rootView.findViewById(R.id.tv_ram);
		
		
		updateNumText = (TextView) rootView.findViewById(R.id.tv_update_num);
		downNumText = (TextView) rootView.findViewById(R.id.tv_down_num);
		recNumText = (TextView) rootView.findViewById(R.id.tv_rec_num);
		
		// Sizes below 1024 MB are shown as whole MB, larger ones in GB with two decimals, e.g.
		// 3000 MB gives 3000 / 1024.0 = 2.9296875, formatted as 2.93GB.
		long cmusize = CommonUtils.getMemorySizeMb(getActivity());
		if(cmusize < 1024){
			ramText.setText(cmusize+"MB");
		} else {
			DecimalFormat df = new DecimalFormat("0.00"); //格式化小数
			String usedcount = df.format(cmusize/1024.0);
			ramText.setText(usedcount+"GB");
		}
		
		toolButton1 = (ImageView) rootView.findViewById(R.id.iv_m_btn1);
		toolButton2 = (ImageView) rootView.findViewById(R.id.iv_m_btn2);
		toolButton3 = (ImageView) rootView.findViewById(R.id.iv_m_btn3);
		toolButton4 = (ImageView) rootView.findViewById(R.id.iv_m_btn4);
		toolButton5 = (ImageView) rootView.findViewById(R.id.iv_m_btn5);
		toolButton6 = (ImageView) rootView.findViewById(R.id.iv_m_btn6);
		arcProgress.setOnClickListener(this);
		speedUpButton.setOnClickListener(this);
		toolButton1.setOnClickListener(this);
		toolButton2.setOnClickListener(this);
		toolButton3.setOnClickListener(this);
		toolButton4.setOnClickListener(this);
		toolButton5.setOnClickListener(this);
		toolButton6.setOnClickListener(this);
		
		// Counts only updates not marked ignored; INVISIBLE rather than GONE keeps the badge's
		// layout space when the count is 0.
		int updateNum = RenewableApkStore.getInstance().findNotIgnored().size();
		if (updateNum == 0) {
			updateNumText.setVisibility(View.INVISIBLE);			
		}
		else {
			updateNumText.setVisibility(View.VISIBLE);
			updateNumText.setText(updateNum+"");
		}
		
		// The received-file store is queried twice when non-empty: once for the test and once for
		// the label.
		if(ReceiverFileStore.getInstance().findAllNewestFirst().size() == 0){
			recNumText.setVisibility(View.INVISIBLE);	
		} else {
			recNumText.setVisibility(View.VISIBLE);
			recNumText.setText(ReceiverFileStore.getInstance().findAllNewestFirst().size()+"");
		}
        
		// Counts downloads still in progress, where completeSize is below countSize; e.g. entries
		// 100/100 and 40/100 give a badge of 1. An empty list gives 0 and hides the badge.
		List<LoadInfo> loadInfos = LoadInfoStore.getInstance().findAll();
		int i = 0;
		for (LoadInfo loadInfo : loadInfos) {
			if (loadInfo.completeSize<loadInfo.countSize) {
				i++;
			}			
		}
        if (i == 0) {
        	downNumText.setVisibility(View.INVISIBLE);			
		}
		else {
			downNumText.setVisibility(View.VISIBLE);
			downNumText.setText(i+"");			
		}
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		// super.onResume is inside the try, so any exception here, including one from the
		// superclass, is printed instead of thrown.
		try {
			super.onResume();
			
			speedText.setText("检测中");
			speedUpButton.setVisibility(View.INVISIBLE);
			// Mode 1 runs the checking pass on every resume, starting progress at 1.
			startProgress(1,1);
			
			// Only the received-file badge is refreshed on resume; the update and download badges
			// change through onEventMainThread.
			int i = ReceiverFileStore.getInstance().findAllNewestFirst().size();
			if(i == 0){
				recNumText.setVisibility(View.INVISIBLE);	
			} else {
				recNumText.setVisibility(View.VISIBLE);
				recNumText.setText(i+"");
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	
	
	@Override
	public void onEventMainThread(int msgId, Object... args) {

		// Id 18 recomputes the update badge and 30 the unfinished-download badge, each with the
		// same logic as onCreateView; every other id is ignored.
		switch (msgId) {
			
		case 18://刷新可更新个数
			try {
				int updateNum = RenewableApkStore.getInstance().findNotIgnored().size();
				if (updateNum == 0) {
					updateNumText.setVisibility(View.INVISIBLE);			
				}
				else {
					updateNumText.setVisibility(View.VISIBLE);
					updateNumText.setText(updateNum+"");			
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			break;
		case 30://改变下载管理个数
			try {
				List<LoadInfo> loadInfos = LoadInfoStore.getInstance().findAll();
				int i = 0;
				for (LoadInfo loadInfo : loadInfos) {
					if (loadInfo.completeSize<loadInfo.countSize) {
						i++;
					}			
				}
		        if (i == 0) {
		        	downNumText.setVisibility(View.INVISIBLE);			
				}
				else {
					downNumText.setVisibility(View.VISIBLE);
					downNumText.setText(i+"");			
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}
	
	// thisBtnType：1表示观察检测中，2表示加速中
	void startProgress(int thisBtnType, int TT) {
		// Both triggers are disabled at the start of each run, so taps on the gauge or boost
		// button cannot start another run meanwhile.
		speedUpButton.setClickable(false);
		arcProgress.setClickable(false);
		progressDone = false;
		progress = TT;
		// A new MemoryCleaner replaces boostManager on every run, and totalMemory holds its usage
		// percentage at the start of this run.
		boostManager = new MemoryCleaner(getActivity());
		totalMemory = boostManager.getMemoryUsagePercent();
		// The previous run's timer and queued ticks must not drive this run.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		timer = new Timer();
		ProgressTimerTask task = new ProgressTimerTask(ManageFragment.this,thisBtnType);
		// The task runs on the Timer's own background thread, first at once and then every 10 ms,
		// in the mode given by thisBtnType.
		timer.schedule(task, 0, 10);
	}
	
	Timer timer; 
	/**
	 * Returns a random share of value between 70% and 100%: a Math.random result below 0.7 is
	 * raised to 0.7 and the product is rounded up, so value 80 gives 56 through 80.
	 */
	public int randomPercent(int value) {
		double percent = Math.random();
		if (percent < 0.7) {
			percent = 0.7;
		}
		return (int) (Math.ceil(percent * value));
	}
	
	// *************************
	//
	// clean memory
	//
	// *************************
	
	MemoryCleaner boostManager;
	
	/**
	 * Both branches lazily create boostManager, call speedUp with the handler and store the
	 * current time. Only the span test decides boostedRecently and the already-optimal toast.
	 * Because the else branch also updates lastBoostTime, taps at 0 s, 25 s and 30 s give boost,
	 * boost, then toast.
	 */
	public void speedUp() {
		long currentTime = System.currentTimeMillis();
		long span = currentTime - lastBoostTime;
		if (span > boostInterval) {
			boostedRecently = true;
			if (boostManager == null) {
				Context context = getActivity();
				boostManager = new MemoryCleaner(context);
			}
			if (handler != null) {
				boostManager.speedUp(handler);
			}
			lastBoostTime = currentTime;
		}else {
			boostedRecently = false;
			if (boostManager == null) {
				Context context = getActivity();
				boostManager = new MemoryCleaner(context);
			}
			if (handler != null) {
				boostManager.speedUp(handler);
			}
			lastBoostTime = currentTime;
			Toast.makeText(getActivity(), "您的爱机已经处于最佳状态，没必要再加速了", Toast.LENGTH_SHORT).show();
		}
	}
	
	boolean boostedRecently = false;
	
	@Override
	public void onClick(View v) {
		// A fresh Intent for each click, used only by the six tool buttons; the gauge and the
		// boost button both start a mode-2 run.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.arcProgress:
			speedText.setText("加速中");
			speedUpButton.setVisibility(View.INVISIBLE);
			startProgress(2,1);
			break;
		case R.id.speedup:
			speedText.setText("加速中");
			speedUpButton.setVisibility(View.INVISIBLE);
			startProgress(2,1);
			break;
		case R.id.iv_m_btn1:
			intent.setClass(getActivity(), RenewableActivity.class);
			startActivity(intent);
			break;
			
		case R.id.iv_m_btn2:
			intent.setClass(getActivity(), UninstallActivity.class);
			startActivity(intent);
			break;
			
		case R.id.iv_m_btn3:
			intent.setClass(getActivity(), DownloadManageActivity.class);
			startActivity(intent);
			break;
			
		case R.id.iv_m_btn4:
			intent.setClass(getActivity(), ReceiverFileActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_m_btn5:
			intent.setClass(getActivity(), CleanActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_m_btn6:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
