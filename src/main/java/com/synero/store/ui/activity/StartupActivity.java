/*
 * Screen that loads AppItem entries through StartupLoadTask and shows them in a list with
 * StartupListAdapter. onCreate wires the views, then the listeners, then starts loading. startTask
 * runs StartupSelectTask with one of the MODE_ constants. updateViewState switches to the loading
 * or no-data panel, and showRootWarning shows a one-button dialog. MessageHandler shows the
 * processing dialog when it receives MSG_SHOW_PROGRESS.
 */
package com.synero.store.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.AppItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.example.proguard.StartupListAdapter;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class StartupActivity extends Activity implements View.OnClickListener {
	/**
	 * The MODE_ values (0 to 2) are passed to StartupSelectTask; MSG_SHOW_PROGRESS (3) is a
	 * Message.what code, not a mode.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_START = 1;
	private static final int MODE_STOP = 2;
	private static final int MSG_SHOW_PROGRESS = 3;
	ListView appListView;
	RelativeLayout countLayout;
	RelativeLayout noDataLayout;
	TextView countText;
	StartupListAdapter startupHelper;
	List<AppItem> startupItems;
	ProgressDialog processDialog;
	Handler handler = null;
	private TextView noDataText;
	private View loadingView;

	void startTask(int mode) {
		// A new task object is created for every call.
		StartupSelectTask startupSelectTask = new StartupSelectTask(this, mode);

		startupSelectTask.execute();
	}

	void updateViewState(boolean isLoading) {
		// Hides the list and count and shows the empty panel; isLoading picks the spinner or the
		// no-data text inside it.
		appListView.setVisibility(View.GONE);
		countLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);

		if (isLoading) {
			loadingView.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}
	}

	private void initListeners() {
		TextView localTextView = (TextView) findViewById(R.id.tv_action_bar_return);
		localTextView.setText("开机启动优化");
		localTextView.setOnClickListener(this);
		this.appListView.setOnItemClickListener(new StartupItemClickListener(this));
	}

	private void initViews() {
		this.countText = ((TextView) findViewById(R.id.tv_startup_count));
		this.appListView = ((ListView) findViewById(R.id.lv_startup_software));
		this.countLayout = ((RelativeLayout) findViewById(R.id.rl_startup_count));
		this.noDataLayout = ((RelativeLayout) findViewById(R.id.rl_loading_nodata));
        this.loadingView = this.findViewById(R.id.pb_loading);
        this.noDataText = (TextView) this.findViewById(R.id.tv_nodata);
		// Created in initViews so the handler exists before loadStartupItems starts any task.
		this.handler = new MessageHandler(this);
	}

	private void loadStartupItems() {
		StartupLoadTask startupLoadTask = new StartupLoadTask(this);

		startupLoadTask.execute();
	}



	// 显示ROOT权限提示
	final void showRootWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_startup_root_warn, null);
		final AlertDialog dialog = builder.create();
		// Zero spacing removes the dialog's default padding around the custom view; the OK button
		// dismisses it through DialogDismissClickListener.
		dialog.setView(view, 0, 0, 0, 0);

		Button okButton = (Button) view.findViewById(R.id.btn_sure);
		okButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.show();
	}

	private void showProcessingDialog() {
		this.processDialog = new ProgressDialog(this);
		this.processDialog.setMessage("处理中，请稍后...");
		// Style 0 is ProgressDialog's spinner style.
		this.processDialog.setProgressStyle(0);
		this.processDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_action_bar_return:
			finish();
			break;
		default:

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_startup);

		initViews();
		initListeners();
		loadStartupItems();
	}

	@Override
	protected void onDestroy() {
		// Empties and drops the item list and the handler reference when the activity is
		// destroyed.
		if (this.startupItems != null) {
			this.startupItems.clear();
			this.startupItems = null;
		}
		if (this.handler != null) {
			this.handler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Static and weakly referenced, so queued messages do not keep a destroyed activity alive;
	 * once the activity is collected, messages are ignored.
	 */
	private static class MessageHandler extends Handler {
		private final WeakReference<Activity> activityRef;

		public MessageHandler(Activity activity) {
			this.activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The stored reference is typed as Activity, so the cast relies on the handler being
			// constructed with a StartupActivity, as initViews does.
			if (activityRef.get() != null)
				switch (msg.what) {
				/**
				 * 显示进度条
				 */
				case MSG_SHOW_PROGRESS:
					((StartupActivity) this.activityRef.get())
							.showProcessingDialog();
					break;
				default:
					break;
				}
		}
	}
}
