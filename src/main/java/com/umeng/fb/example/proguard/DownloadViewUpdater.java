/*
 * Turns the download state that ApkTaskRegistry reports for an apk into what three kinds of
 * list-item views show, and starts downloads under the user's network preference. startDownload
 * checks the "wlan" preference and the network type, and may ask for confirmation through a dialog
 * first. updateItemView takes byte counts and speed from its caller, while updateDownloadViews and
 * updateProgressState read the apk's LoadInfo record from LoadInfoStore by pid. The state is read
 * once at the start of each update call, so views show the state as of that call. The last two
 * methods also attach a fresh click listener that receives the same views.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.DownloadViews;
import com.synero.store.model.LoadInfo;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.CommonUtils;
import com.synero.store.util.NetUtil;
import com.synero.store.util.PrefUtil;
import com.synero.store.widget.MyProgressBar;

public class DownloadViewUpdater {

	// States: 1 new, 2 downloading, 3 paused, 4 finished, 5 installed, 6 update available, 7 waiting
	public static int getDownloadState(Apk apk) {		
		// Any value outside 1 to 7 falls to the default branch in every updater below, leaving the
		// views as they were.
		return ApkTaskRegistry.getDownloadState(apk);
	}
	
	public static void startDownload(Context context, Apk apk) {
		String baseSavePath = Environment.getExternalStorageDirectory()+"/HZDownloads";
		// A true "wlan" preference means Wi-Fi only. On a mobile network the toast tells the user
		// that downloading is blocked by that setting and nothing starts. On any other network the
		// download starts at once.
		if(PrefUtil.getBoolean(App.getInstance(), "wlan")) {
			if(NetUtil.isMobileNetwork(App.getInstance())){
				CommonUtils.showShortToast(App.getInstance(), "不能下载，当前设置“仅在有WIFI时下载”，可到设置中更改此项");
			} else {
				ApkTaskRegistry.startDownload(apk);
			}
		} else {
			// With the preference off, a mobile network leads to a confirmation dialog when
			// HomeTabActivity.instance is set. Otherwise a toast warns that data will be used and
			// the download starts without asking.
			if(NetUtil.isMobileNetwork(App.getInstance())){
				if(HomeTabActivity.instance != null) {
					// Nothing starts here; only the dialog's confirm button calls
					// ApkTaskRegistry.startDownload.
					showCellularWarningDialog(context, apk);
				} else {
					CommonUtils.showShortToast(App.getInstance(), "提示：您处于2G/3G/4G环境，下载会消耗流量，");
					ApkTaskRegistry.startDownload(apk);
				}
			} else {
				ApkTaskRegistry.startDownload(apk);
			}
		}
	}
	
	/**
	 * The confirm button runs DownloadConfirmListener, which starts the download and closes the
	 * dialog. The cancel button, a tap outside or the back key just close it.
	 */
	private static void showCellularWarningDialog(Context context, final Apk apk) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		final FileDeleteDialogView view = new FileDeleteDialogView(context);
		view.setTitle("提示");
		view.setMessage("您处于2G/3G/4G环境，下载会消耗流量，确定要下载吗?");
		dialog.setContentView(view);
		view.setPositiveButton("确定", new DownloadConfirmListener(apk, dialog));
		view.setNegativeButton("取消", new DialogCancelListener(dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// An exception from show is printed and swallowed, so in that case no dialog appears and
		// no download starts.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Only actionView is null-checked. The other fields of views are used without checks in the
     * states that touch them, so they must be set. Progress comes from the caller's current and
     * total, not from LoadInfoStore.
     */
    public static void updateItemView(DownloadViews views,Apk apk, long total,long current, String speed) {
    	if (views.actionView != null) {
    		// Green is set before the switch, so only state 5 ends orange. A recycled view that
    		// was last orange becomes green again in every other state.
    		views.actionView.setBackgroundResource(R.drawable.pb_green);
    	    switch (getDownloadState(apk)) {
				case 1:
					views.downloadView.setVisibility(View.VISIBLE);
					views.downloadingView.setVisibility(View.INVISIBLE);
					views.actionView.setText("下 载");
					break;
				case 2:
					views.downloadView.setVisibility(View.INVISIBLE);
					views.downloadingView.setVisibility(View.VISIBLE);
					views.actionView.setText("暂 停");
					views.speedView.setText(speed);
					views.progressBar.setMax(1000);
					// Progress is in thousandths. For example current 512 and total 2048 give
					// 512/2048 = 0.25, times 1000 = 250 out of 1000. The float result is truncated
					// by the int cast.
					views.progressBar.setProgress((int)(current*1.0f/total * 1000));
					views.sizeView.setText(CommonUtils.formatFileSize(current)+"/"+apk.appSize);
					views.progressBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_bg));					
					// The bar leaves indeterminate mode only after some bytes have arrived. At
					// current 0 it keeps whatever mode it had.
					if(current != 0) {
						views.progressBar.setIndeterminate(false);
					}
					break;
				// Paused shows the same progress math as state 2, but with the red drawable and a
				// fixed "已暂停" label in place of the speed.
				case 3:
					views.downloadView.setVisibility(View.INVISIBLE);
					views.downloadingView.setVisibility(View.VISIBLE);
					views.speedView.setText("已暂停");
					views.progressBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_red_bg));
					views.actionView.setText("继 续");
					views.progressBar.setMax(1000);
					views.progressBar.setProgress((int)(current*1.0f/total * 1000));
					views.sizeView.setText(CommonUtils.formatFileSize(current)+"/"+apk.appSize);
					break;
				case 4:
					views.downloadView.setVisibility(View.VISIBLE);
					views.downloadingView.setVisibility(View.INVISIBLE);
					views.actionView.setText("安 装");
					break;
				case 5:
					views.downloadView.setVisibility(View.VISIBLE);
					views.downloadingView.setVisibility(View.INVISIBLE);
					views.actionView.setBackgroundResource(R.drawable.pb_oriange);
					views.actionView.setText("打 开");
					break;
				case 6:
					views.downloadView.setVisibility(View.VISIBLE);
					views.downloadingView.setVisibility(View.INVISIBLE);
					views.actionView.setText("更 新");
					break;
				// Waiting shows the progress reached so far in red, with "--KB/S" as a placeholder
				// speed.
				case 7:
					views.progressBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_red_bg));					
					views.downloadView.setVisibility(View.INVISIBLE);
					views.downloadingView.setVisibility(View.VISIBLE);
					views.actionView.setText("等 待");
					views.speedView.setText("--KB/S");
					views.sizeView.setText(CommonUtils.formatFileSize(current)+"/"+apk.appSize);
					views.sizeView.setText(CommonUtils.formatFileSize(current)+"/"+apk.appSize);
					views.progressBar.setMax(1000);
					views.progressBar.setProgress((int)(current*1.0f/total * 1000));
					break;
				default:					
					break;
			}    		
    	}
    }
	
    /**
     * The progress bar's max and progress come straight from the record's countSize and
     * completeSize, and the size label from currentSize. When LoadInfoStore has no record for
     * apk.pid, those views keep their earlier values. Only open is null-checked.
     */
    public static void updateDownloadViews(View download, final View Downloading, TextView open, TextView downloadedSize,final TextView downloadedSpeed,ProgressBar download_pb, Apk apk) {
    	if (open != null) {
    		// As in updateItemView, green is reset first so that only the installed state shows
    		// orange.
    		open.setBackgroundResource(R.drawable.pb_green);		
    	    switch (getDownloadState(apk)) {
				case 1:
					download.setVisibility(View.VISIBLE);
					Downloading.setVisibility(View.INVISIBLE);
					open.setText("下 载");					
					break;
				case 2:
					download.setVisibility(View.INVISIBLE);
					Downloading.setVisibility(View.VISIBLE);
					open.setText("暂 停");
					// This lookup runs on every refresh while a download is in progress.
					LoadInfo info = LoadInfoStore.getInstance().findById(apk.pid);
					if(info != null) {
						downloadedSpeed.setText(info.speed);
						download_pb.setMax(info.countSize);
						download_pb.setProgress(info.completeSize);
						download_pb.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_bg));						
						downloadedSize.setText(CommonUtils.formatFileSize(info.currentSize)+"/"+apk.appSize);
					}
					break;
				case 3:
					download.setVisibility(View.INVISIBLE);
					Downloading.setVisibility(View.VISIBLE);
					downloadedSpeed.setText("已暂停");
					download_pb.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_red_bg));
					// Paused explicitly leaves indeterminate mode, even when no record exists.
					download_pb.setIndeterminate(false);
					open.setText("继 续");
					
					LoadInfo info1 = LoadInfoStore.getInstance().findById(apk.pid);
					if(info1 != null) {
						download_pb.setMax(info1.countSize);
						download_pb.setProgress(info1.completeSize);		
						downloadedSize.setText(CommonUtils.formatFileSize(info1.currentSize)+"/"+apk.appSize);
					}
					
					break;
				case 4:
					download.setVisibility(View.VISIBLE);
					Downloading.setVisibility(View.INVISIBLE);
					open.setText("安 装");
					break;
				case 5:
					download.setVisibility(View.VISIBLE);
					Downloading.setVisibility(View.INVISIBLE);
					open.setBackgroundResource(R.drawable.pb_oriange);
					open.setText("打 开");
					break;
				case 6:
					download.setVisibility(View.VISIBLE);
					Downloading.setVisibility(View.INVISIBLE);
					open.setText("更 新");
					break;
				case 7:
					download.setVisibility(View.INVISIBLE);
					Downloading.setVisibility(View.VISIBLE);
					
					// The same pid is looked up twice. The first result fills the speed and size
					// labels, and the second fills the bar.
					LoadInfo info2 = LoadInfoStore.getInstance().findById(apk.pid);
					if(info2 != null) {
						downloadedSpeed.setText("--KB/S");
						downloadedSize.setText(CommonUtils.formatFileSize(info2.currentSize)+"/"+apk.appSize);
					}
					
					LoadInfo info3 = LoadInfoStore.getInstance().findById(apk.pid);
					if(info3 != null) {
						download_pb.setMax(info3.countSize);
						download_pb.setProgress(info3.completeSize);		
					}
					
					download_pb.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_red_bg));
					// This runs after the lookups, so in state 7 the size label ends as "~/"
					// followed by the app size whether or not a record was found.
					downloadedSize.setText("~/"+apk.appSize);
					open.setText("等 待");
					break;
				default:					
					break;
			}
    	    // A new listener replaces the previous one on every call, in every state including the
    	    // default branch.
    	    open.setOnClickListener(new ApkDownloadClickListener(apk, downloadedSpeed, download, Downloading, download_pb, downloadedSize, open));
    		
    	}
    }
    
     /**
      * Sets the progress bar's four flags for the state and shows or hides the two image controls.
      * In each of states 1 to 7 all four flags are assigned and at most one is true, so no flag
      * carries over from an earlier state. The default branch leaves them unchanged. deleteBtn is
      * only passed on to the click listener.
      */
     public static void updateProgressState(MyProgressBar progressBar, ImageView imageView, ImageButton imageButton, ImageButton deleteBtn, Apk apk) {
    	if (progressBar != null) {
    	    try {
    		    switch (getDownloadState(apk)) {
					case 1:
						progressBar.opening = false;
						progressBar.waiting = false;
						progressBar.updating = false;
						progressBar.continuing = false;
						progressBar.setMax(1000);
						progressBar.setProgress(0);
						if(imageButton != null) {
							imageButton.setVisibility(View.GONE);
						}
						if(imageView != null) {
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageResource(R.drawable.ic_down_icon);
						}
						break;
					case 2:
						progressBar.opening = false;
						progressBar.waiting = false;
						progressBar.updating = false;
						progressBar.continuing = false;
						// Without a record the bar falls back to 0 out of 1000. States 4 to 7 use
						// the same fallback.
						LoadInfo info3 = LoadInfoStore.getInstance().findById(apk.pid);
						if (info3 != null) {
							progressBar.setMax(info3.countSize);
							progressBar.setProgress(info3.completeSize);	
						}
						else {
							progressBar.setMax(1000);
							progressBar.setProgress(0);
						}
						if (imageButton != null) {
							imageButton.setVisibility(View.VISIBLE);
						}
						if(imageView != null) {
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageResource(R.drawable.sw_pause_n);
						}
						break;
					case 3:
						LoadInfo info = LoadInfoStore.getInstance().findById(apk.pid);
						progressBar.opening = false;
						progressBar.waiting = false;
						progressBar.updating = false;
						progressBar.continuing = true;
						if (info != null) {
							progressBar.setMax(info.countSize);
							progressBar.setProgress(info.completeSize);	
						}
						else {
							progressBar.setMax(1000);
							// Paused without a record shows 1 out of 1000 instead of 0.
							progressBar.setProgress(1);
						}
						if(imageButton != null) {
							imageButton.setVisibility(View.VISIBLE);
						}
						if(imageView != null) {
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageResource(R.drawable.sw_start_n);
						}
						break;
					case 4:
						progressBar.opening = false;
						progressBar.waiting = false;
						progressBar.updating = false;
						progressBar.continuing = false;
						LoadInfo info1 = LoadInfoStore.getInstance().findById(apk.pid);
						if (info1 != null) {
							progressBar.setMax(info1.countSize);
							progressBar.setProgress(info1.completeSize);	
						}
						else {
							progressBar.setMax(1000);
							progressBar.setProgress(0);
						}
						if(imageButton != null) {
							imageButton.setVisibility(View.VISIBLE);
						}
						if(imageView != null) {
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageResource(R.drawable.ic_update_icon);
						}
						break;
					// Installed hides both the button and the image, leaving only the bar, which
					// has opening set.
					case 5:
						progressBar.opening = true;
						progressBar.updating = false;
						progressBar.continuing = false;
						progressBar.waiting = false;
						LoadInfo info4 = LoadInfoStore.getInstance().findById(apk.pid);
						if (info4 != null) {
							progressBar.setMax(info4.countSize);
							progressBar.setProgress(info4.completeSize);	
						}
						else {
							progressBar.setMax(1000);
							progressBar.setProgress(0);
						}
						if(imageButton != null) {
							imageButton.setVisibility(View.GONE);
						}
						if(imageView != null) {
							imageView.setVisibility(View.GONE);
						}
						break;
					case 6:
						progressBar.updating = true;
						progressBar.continuing = false;
						progressBar.opening = false;
						progressBar.waiting = false;
						LoadInfo info2 = LoadInfoStore.getInstance().findById(apk.pid);
						if (info2 != null) {
							progressBar.setMax(info2.countSize);
							progressBar.setProgress(info2.completeSize);	
						}
						else {
							progressBar.setMax(1000);
							progressBar.setProgress(0);
						}
						if(imageButton != null) {
							imageButton.setVisibility(View.GONE);
						}
						if(imageView != null) {
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageResource(R.drawable.ic_update_icon);
						}
						break;
					// Waiting hides the button but does not touch imageView, so it keeps the icon
					// and visibility from the previous update.
					case 7:
						progressBar.opening = false;
						progressBar.updating = false;
						progressBar.continuing = false;
						progressBar.waiting = true;
						LoadInfo info5 = LoadInfoStore.getInstance().findById(apk.pid);
						if (info5 != null) {
							progressBar.setMax(info5.countSize);
							progressBar.setProgress(info5.completeSize);	
						}
						else {
							progressBar.setMax(1000);
							progressBar.setProgress(0);
						}
						if(imageButton != null) {
							imageButton.setVisibility(View.GONE);
						}
						break;
					default:
						break;
	    		}
    	    	// This sits inside the try after the switch. If any step in the switch throws, no
    	    	// new listener is attached for this call and the exception is only printed.
    	    	progressBar.setOnClickListener(new ApkProgressClickListener(apk, progressBar, imageButton, imageView, deleteBtn));
    	    } catch(Exception e) {
    	    	e.printStackTrace();
    	    }
    	}
    }
}
