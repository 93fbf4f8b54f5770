/*
 * Settings screen that shows a set of boolean preferences and one download-count number stored
 * through PrefUtil, as check boxes and a counter. onCreate looks up the views, loadSettings copies
 * the stored values into them, and only then does bindListeners attach this activity as listener.
 * Because of that order, the initial setChecked calls write nothing back and trigger no side
 * effects such as shortcut changes. Each later toggle is written straight back under the public
 * key constants, which other activities also read and seed. Cache clearing starts after a delay
 * behind a progress dialog and then moves to a background thread.
 */
package com.synero.store.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.util.CommonUtils;
import com.synero.store.util.PrefUtil;
import com.synero.store.util.RootUtil;
import com.synero.store.util.ShortcutUtil;
import com.synero.store.volleyimage.VolleyManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class SettingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Public preference keys shared with other activities; changing a string leaves any value
	 * stored under the old key unread.
	 */
	public static final String WLAN = "wlan";
	public static final String SPEED = "speed";
	public static final String MSG = "msg";
	public static final String ZERO_FLOW = "zeroflow";
	public static final String DELETE_PACKAGE = "deletepkg2";
	public static final String DOWNLOAD_NUM = "download_num";
	public static final String DOWNLOAD_INSTALL = "downloadInstall";
	public static final String INSTALL_SILENT = "installSilent";
	public static final String IMAGE_ROAMING = "image_roaming";
	public static final String UPDATE_MSG = "update_msg";

	private CheckBox wlanBox;
	private CheckBox zeroFlowBox;
	private CheckBox downloadInstallBox;
	private CheckBox speedBox;
	private CheckBox deletePackageBox;
	private CheckBox msgBox;
	private TextView downloadNumText;
	private CheckBox imageRoamingBox;
	private CheckBox installSilentBox;
	private Button decreaseButton;
	private Button increaseButton;
	private CheckBox updateMsgBox;
	private  long lastInstallSilentTime = 0L;

	/**
	 * Held as a field so the dialog created in onClick stays reachable after that method returns.
	 */
	ProgressDialog progressDialog;
	/**
	 * Milliseconds between showing the progress dialog and starting the cache clear.
	 */
	private static final int DELAY_MILLIS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_setting);
		wlanBox = (CheckBox) this.findViewById(R.id.sb_setting_wlan);
		msgBox = (CheckBox) this.findViewById(R.id.sb_setting_msg);
		updateMsgBox = (CheckBox) this.findViewById(R.id.sb_setting_apk_update_msg);
		deletePackageBox = (CheckBox) this.findViewById(R.id.sb_setting_delete_package);
		downloadInstallBox = (CheckBox) this.findViewById(R.id.sb_setting_download_install);
		zeroFlowBox = (CheckBox) this.findViewById(R.id.sb_setting_zero_flow);
		imageRoamingBox = (CheckBox) this.findViewById(R.id.sb_setting_image_roaming);
		speedBox = (CheckBox) this.findViewById(R.id.sb_setting_speed);
		downloadNumText = (TextView) this.findViewById(R.id.tv_downloading_num);
		installSilentBox = (CheckBox) this.findViewById(R.id.sb_setting_install_silent);
		increaseButton = ((Button) this.findViewById(R.id.btn_increase_setting));
		decreaseButton = ((Button) this.findViewById(R.id.btn_decrease_setting));
		updateMsgBox = (CheckBox) this.findViewById(R.id.sb_setting_apk_update_msg);
		loadSettings();
		bindListeners();
	}

	private void loadSettings() {
		installSilentBox.setChecked(PrefUtil.getBoolean(this, INSTALL_SILENT));
		speedBox.setChecked(PrefUtil.getBoolean(this, SPEED));
		wlanBox.setChecked(PrefUtil.getBoolean(this, WLAN));
		msgBox.setChecked(PrefUtil.getBoolean(this, MSG));
		deletePackageBox.setChecked(PrefUtil.getBoolean(this, DELETE_PACKAGE));
		downloadInstallBox.setChecked(PrefUtil.getBoolean(this, DOWNLOAD_INSTALL));
		zeroFlowBox.setChecked(PrefUtil.getBoolean(this, ZERO_FLOW));
		imageRoamingBox.setChecked(PrefUtil.getBoolean(this, IMAGE_ROAMING));
		updateMsgBox.setChecked(PrefUtil.getBoolean(this, UPDATE_MSG));

		// A stored 0 is treated as unset and the default 2 is shown, so a stored 4 shows "4" and a
		// stored 0 shows "2".
		if (PrefUtil.getInt(this, DOWNLOAD_NUM) != 0)
			downloadNumText.setText(Integer.toString(PrefUtil.getInt(this, DOWNLOAD_NUM)));
		else
			downloadNumText.setText(("2"));
	}

	private void bindListeners() {
		findViewById(R.id.textView_cache).setOnClickListener(this);
		TextView tvTitle = (TextView) this
				.findViewById(R.id.tv_action_bar_return);
		tvTitle.setOnClickListener(this);
		tvTitle.setText("设置");

		speedBox.setOnCheckedChangeListener(this);
		decreaseButton.setOnClickListener(this);
		increaseButton.setOnClickListener(this);
		installSilentBox.setOnCheckedChangeListener(this);

		wlanBox.setOnCheckedChangeListener(this);
		zeroFlowBox.setOnCheckedChangeListener(this);
		downloadInstallBox.setOnCheckedChangeListener(this);
		deletePackageBox.setOnCheckedChangeListener(this);
		msgBox.setOnCheckedChangeListener(this);
		imageRoamingBox.setOnCheckedChangeListener(this);
		updateMsgBox.setOnCheckedChangeListener(this);
	}

	/**
	 * 设置点击
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_decrease_setting:
			// Keeps the count at 1 or more: unset (0) counts as the default 2 and drops to 1, 3
			// becomes 2, and at 1 the method returns before writing or showing a toast.
			int settingNum = PrefUtil.getInt(this, DOWNLOAD_NUM);
			// 未保存时按默认值 2 计算
			if (settingNum == 0) {
				settingNum = 1;
			} else if (settingNum > 1)
				settingNum--;
			else
				return;
			PrefUtil.putInt(this, DOWNLOAD_NUM, settingNum);
			downloadNumText.setText(Integer.toString(settingNum));
			CommonUtils.showShortToast(this, "此修改将在重启后生效");
			break;
		case R.id.btn_increase_setting:
			// Caps the count at 5: unset (0) counts as 2 and becomes 3, 4 becomes 5, and at 5 or
			// above it returns without writing.
			int num = PrefUtil.getInt(this, DOWNLOAD_NUM);
			// 未保存时按默认值 2 计算
			if (num == 0) {
				num = 3;
			} else if (num < 5)
				num++;
			else
				return;
			PrefUtil.putInt(this, DOWNLOAD_NUM, num);
			downloadNumText.setText(Integer.toString(num));
			CommonUtils.showShortToast(this, "此修改将在重启后生效");
			break;
		case R.id.tv_action_bar_return:
			this.finish();
			break;
		case R.id.textView_cache:
			// The two boolean arguments make the dialog indeterminate and not cancelable by the
			// user.
			progressDialog = ProgressDialog.show(SettingActivity.this, null,
					"正在清除缓存，请稍候...", true, false);
			progressDialog.show();
			// This Handler is bound to the main thread, so the Runnable and clearCache run on the
			// UI thread after DELAY_MILLIS; clearCache then hands the work to a new thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					clearCache();
				}
			}, DELAY_MILLIS);
		default:
			break;
		}
	}

	final void clearCache() {

		// The deletion runs on its own thread so it does not block the UI; the task is given this
		// activity.
		new Thread(new CacheClearTask(this)).start();

	}

	/**
	 * The image disk cache lives in the cache directory just deleted: its directory is made again.
	 */
	final void onCacheCleared() {
		getCacheDir().mkdirs();
	}

	/**
	 * 改变开关
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Runs for user taps and also for programmatic setChecked calls made after bindListeners,
		// including the setChecked(false) calls inside the silent-install case below.
		switch (buttonView.getId()) {
		case R.id.sb_setting_wlan:
			PrefUtil.putBoolean(this, WLAN, isChecked);
			break;
		case R.id.sb_setting_zero_flow:
			PrefUtil.putBoolean(this, ZERO_FLOW, isChecked);
			break;
		case R.id.sb_setting_image_roaming:
			PrefUtil.putBoolean(this, IMAGE_ROAMING, isChecked);
			// Besides storing the flag, stops or starts VolleyManager's disk queue at once, so the
			// change applies without a restart.
			if(!isChecked){
				VolleyManager.getDiskQueue().stop();
			}else{
				VolleyManager.getDiskQueue().start();
			}
			break;
		case R.id.sb_setting_install_silent:
			this.lastInstallSilentTime = System.currentTimeMillis();
			// Switching off needs no check; CompoundButton only notifies on a real state change,
			// so setChecked(false) on an already unchecked box does not re-enter this method.
			if (!isChecked) {
				installSilentBox.setChecked(false);
				PrefUtil.putBoolean(this, INSTALL_SILENT, false);
				break;
			}
			// Turning the option on requires root, probed by RootUtil with this app's code path
			// each time the box is checked.
			boolean hasRoot = RootUtil.hasRootPermission(getPackageCodePath());
			if (isChecked && hasRoot){
				PrefUtil.putBoolean(this, INSTALL_SILENT, isChecked);
			}
			else {
				if(isChecked){
					// Forcing the box back off re-enters this listener with isChecked false, which
					// also stores false before the toast below is shown.
					installSilentBox.setChecked(false);
					PrefUtil.putBoolean(this, INSTALL_SILENT, false);
					CommonUtils.showShortToast(getApplicationContext(), "您的手机未ROOT，不能开启此功能");
				}
			}
			break;
		case R.id.sb_setting_download_install:
			PrefUtil.putBoolean(this, DOWNLOAD_INSTALL, isChecked);
			break;
		case R.id.sb_setting_delete_package:
			PrefUtil.putBoolean(this, DELETE_PACKAGE, isChecked);
			break;
		case R.id.sb_setting_speed:
			PrefUtil.putBoolean(this, SPEED, isChecked);
			if (isChecked) {
				CommonUtils.showShortToast(this, "清理加速球已添加到桌面快捷方式");
				// Add and remove use the same target class and title, so the remove call matches
				// the shortcut created here or by the splash screen's first-run setup.
				ShortcutUtil.addShortcut(this, shortcutActivity.class, "清理加速球", R.drawable.desk_clear_launcher);
			} else {
				CommonUtils.showShortToast(this, "清理加速球已从桌面快捷方式中删除");
				ShortcutUtil.removeShortcut(this, shortcutActivity.class, "清理加速球");
			}
			break;
		case R.id.sb_setting_msg:
			PrefUtil.putBoolean(this, MSG, isChecked);
			break;
		case  R.id.sb_setting_apk_update_msg:
			PrefUtil.putBoolean(this, UPDATE_MSG, isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; this call pairs with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
