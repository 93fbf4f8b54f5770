/*
 * Shows the detail page for one app. onCreate fills an Apk from the launching Intent's extras,
 * binds that partial data at once, and sends two network requests keyed by the app's pid.
 * onEventMainThread handles the replies: id 121 swaps in the server's Apk and rebinds, id 124
 * fills the liked-apps grid, id 28 moves the download progress bar, and id 0 schedules the offline
 * view. bindApkInfo pushes the current apk into the views and runs again whenever apk changes or a
 * retry happens. onClick covers navigation, the expandable introduction and details panel, sharing
 * and retry.
 */
package com.synero.store.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.CommonUtils;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.synero.store.widget.MyProgressBar;
import com.umeng.fb.example.proguard.FileDeleteDialogView;
import com.umeng.fb.example.proguard.DownloadViewUpdater;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.EveryoneLikesAdapter;
import com.umeng.fb.example.proguard.ShareHelper;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单个应用信息
 */
public class ApkInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Filled from Intent extras in onCreate, then replaced as a whole by the server's copy in case
	 * 121. Views read whichever object is current when bindApkInfo runs.
	 */
	public Apk apk = new Apk();
	MyProgressBar downloadProgressBar;
	
	
	TextView actionBarTitle;
	LinearLayout imageScrollLayout;
	TextView versionText;
	TextView updateTimeText;
	TextView downloadCountText;
	NetworkImageView iconView;
	TextView appNameText;
	RatingBar ratingBar;
	TextView appSizeText;
	ImageView backSearchIcon;
	TextView introductionText;
	private TextView expandText;
	RelativeLayout expandContainer;
	ImageView expandArrow;
	LinearLayout detailsContainer;
	TextView officialLabel;
	TextView safeLabel;
	TextView adLabel;
	TextView officialDetailText;
	TextView safeDetailText;
	TextView adDetailText;
	ImageButton cancelButton;
	ImageButton shareButton;
	ImageView downIcon;
	
	ShareHelper shareHelper;
	
	/**
	 * Starts empty. Case 124 accepts a reply only while this list is still empty, so the first
	 * non-empty list is kept and later replies are ignored.
	 */
	List<Apk> likeApks = new ArrayList<Apk>();
	EveryoneLikesAdapter likeAdapter;
	/**
	 * Rebuilt on every loadScreenshots call and cleared in onDestroy.
	 */
	private List<ImageView> screenshotViews = null;
	DecimalFormat sizeFormat = new DecimalFormat("0.0");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apk_info);
		PushAgent.getInstance(ApkInfoActivity.this).onAppStart();
		Intent mIntent = getIntent();
		if(mIntent!=null){
			apk.pid = mIntent.getStringExtra("pid");
			apk.versionName = mIntent.getStringExtra("versionName");
			apk.updateTime = mIntent.getStringExtra("updateTime");
			apk.iconUrl = mIntent.getStringExtra("iconUrl");
			apk.name = mIntent.getStringExtra("name");
			apk.rating = mIntent.getStringExtra("rating");
			apk.appSize = mIntent.getStringExtra("appSize");
			apk.packageName = mIntent.getStringExtra("packageName");
			apk.versionCode = mIntent.getStringExtra("versionCode");
			// Both of these start as a single space so the first bind shows blank text instead of
			// "null", which the string concatenations in bindApkInfo would otherwise print.
			apk.introduction = " ";
			apk.downNum = " ";
		}else{
			ApkInfoActivity.this.finish();
		}
		
		downloadProgressBar = (MyProgressBar) findViewById(R.id.pb_download_apk_info_bottom);
		actionBarTitle = (TextView) findViewById(R.id.tv_action_bar_return);
		imageScrollLayout = (LinearLayout) findViewById(R.id.ll_apk_info_img_scroll);
		versionText = (TextView) findViewById(R.id.tv_apk_info_version);
		updateTimeText = (TextView) findViewById(R.id.tv_apk_info_time);
		downloadCountText = (TextView) findViewById(R.id.tv_download_time_comment_apk_item);
		iconView = (NetworkImageView) findViewById(R.id.imageView_list_normal);
		appNameText = (TextView) findViewById(R.id.textView_appname);
		ratingBar = (RatingBar) findViewById(R.id.rat_rating);
		appSizeText = (TextView) findViewById(R.id.tv_app_size_comment_apk_item);
		backSearchIcon = (ImageView) findViewById(R.id.tv_action_bar_return_search);
		introductionText = (TextView) findViewById(R.id.tv_apk_info_introduction);
		expandText = (TextView) findViewById(R.id.tv_apk_info_expand);
		expandContainer = (RelativeLayout) findViewById(R.id.relativeLayout3);
		expandArrow = (ImageView) findViewById(R.id.iv_arrow_apk_info);
		detailsContainer = (LinearLayout) findViewById(R.id.relativeLayout4);
		officialLabel = (TextView) findViewById(R.id.isOfficial);
		safeLabel = (TextView) findViewById(R.id.isSafe);
		adLabel = (TextView) findViewById(R.id.isAd);
		officialDetailText = (TextView) findViewById(R.id.officialDetail);
		safeDetailText = (TextView) findViewById(R.id.safeDetail);
		adDetailText = (TextView) findViewById(R.id.adDetail);
		cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
		shareButton = (ImageButton) findViewById(R.id.ib_share);
		// Hidden until case 121 accepts server data, because the share text needs apk.filePath,
		// which the Intent never supplies.
		shareButton.setVisibility(View.GONE);
		downIcon = (ImageView) findViewById(R.id.iv_down_icon);
		// Both requests send the same pid map. Ids 121 and 124 are the cases that
		// onEventMainThread handles for these replies.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pid", apk.pid);
		NetworkRequester.request(121, "http://api.appstore.example/api.php?ver=2.0&op=21", params, false);
		NetworkRequester.request(124, "http://api.appstore.example/api.php?ver=2.0&op=24", params, false);
		// Binds the Intent data right away, so the page is filled before either reply arrives.
		bindApkInfo();
		shareButton.setOnClickListener(ApkInfoActivity.this);
		shareHelper = new ShareHelper(ApkInfoActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to shareHelper. That field is only set at the end of onCreate.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the liked-apps grid when the page returns to the front. The adapter exists only
		// after case 124 has built it.
		if (likeAdapter != null) {
			likeAdapter.notifyDataSetChanged();
		}

	}
	
	
	/**
	 * Copies the current apk into the views. Everything past the title and strip height is skipped
	 * unless both versionName and iconUrl are present. Any exception is printed and swallowed,
	 * which can leave the page partly filled.
	 */
	public void bindApkInfo(){
		try{
			// The strip height is screen width divided by 1.3. For example, a 720 px screen gives
			// 553 px, the same height that loadScreenshots gives each image.
			int loadImgHeight = (int) (CommonUtils.getSavedScreenWidth()/1.3);
			imageScrollLayout.getLayoutParams().height = loadImgHeight;
			actionBarTitle.setText("应用详情");
			if(apk.versionName!=null&&apk.iconUrl!=null){
				versionText.setText("版本号："+apk.versionName);
				updateTimeText.setText("更新时间："+apk.updateTime);
				downloadCountText.setText(apk.downNum+"次下载");
				VolleyImageUtil.displayNetworkImage(apk.iconUrl, iconView,
						R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
				appNameText.setText(apk.name);
				if (apk.rating != null) {
					// A rating that is not a number leaves the bar at its previous value.
					try {
						ratingBar.setRating(Float.parseFloat(apk.rating));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
				// The official badge and its detail show for any nonzero isOfficial.
				if (apk.isOfficial == 0) {
					officialLabel.setVisibility(View.GONE);
					officialDetailText.setVisibility(View.GONE);
				} else {
					officialLabel.setVisibility(View.VISIBLE);
					officialDetailText.setVisibility(View.VISIBLE);
				}

				// Only the ad case is restyled here. When isAd is not 1, the labels keep whatever
				// text and color they already have, including values set by an earlier bind.
				if (apk.isAd == 1) {
					adLabel.setText("含广告");
					adLabel.setTextColor(getResources().getColor(
							R.color.logo_orange));
					adDetailText.setText("有内置广告");
					adDetailText.setTextColor(getResources().getColor(
							R.color.logo_orange));
				}
				
				appSizeText.setText(apk.appSize);
				// LinkMovementMethod makes links inside the HTML introduction clickable.
				introductionText.setMovementMethod(LinkMovementMethod
						.getInstance());
				introductionText.setText(Html
						.fromHtml("<div>" + apk.introduction + "</div>"));
				// A tap on the introduction and a tap on the expand label both go through the same
				// toggle in onClick.
				introductionText.setOnClickListener(this);
				expandText.setOnClickListener(this);
				backSearchIcon.setVisibility(View.VISIBLE);
				actionBarTitle.setOnClickListener(this);
				backSearchIcon.setOnClickListener(this);
				expandContainer.setOnClickListener(this);
				detailsContainer.setOnClickListener(this);
				// 绑定下载数据
				cancelButton.setOnClickListener(new ApkInfoClickListener(this));
				DownloadViewUpdater.updateProgressState(
						downloadProgressBar, 
						downIcon,
						cancelButton,
						null, 
						apk
				);

				// 截图下载
				loadScreenshots(apk.screenshot);	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Rebuilds the horizontal screenshot strip from a pipe-separated URL list, adding each image
	 * followed by a thin spacer. A null or empty string becomes "x|x|x", giving three gray
	 * placeholders. Any entry equal to "x" also gets the placeholder instead of a network load.
	 */
	private void loadScreenshots(String screenshot) {
		// The regex [|] matches a literal pipe. A bare "|" would be an empty alternation and split
		// between every character.
		String[] screenshots = (TextUtils.isEmpty(screenshot) ? "x|x|x" : screenshot).split("[|]");
		// Cleared first because bindApkInfo, and therefore this method, can run several times.
		imageScrollLayout.removeAllViews();
		screenshotViews = new ArrayList<ImageView>();
		int screenW = CommonUtils.getSavedScreenWidth();
		// Each image is width/2.3 by width/1.3. On a 720 px screen that is 313 by 553, so a little
		// over two images fit across.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int)(screenW/2.3),
				(int)(screenW/1.3));
		int i = 0;
		for (String url : screenshots) {
			screenshotViews.add(new ImageView(App.getInstance()));
			screenshotViews.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
			screenshotViews.get(i).setLayoutParams(lp);
			ViewGroup parent = (ViewGroup) screenshotViews.get(i).getParent();
			if (parent != null) {
				parent.removeView(screenshotViews.get(i));
			}
			imageScrollLayout.addView(screenshotViews.get(i));
			
			TextView je = new TextView(App.getInstance());
			// The spacer is width/80 wide by integer division, so 9 px on a 720 px screen.
			je.setLayoutParams(new ViewGroup.LayoutParams(screenW/80,ViewGroup.LayoutParams.MATCH_PARENT));
			imageScrollLayout.addView(je);
			
			if (url.equals("x")) {
				screenshotViews
						.get(i)
						.setImageDrawable(
								getResources()
										.getDrawable(
												R.drawable.ic_launcher_gray_horizon));
			} else {
				VolleyImageUtil.displayImage(getApplication(), url, screenshotViews.get(
						i), R.drawable.ic_launcher_gray_horizon,
						VolleyImageUtil.CacheType.MEMORY);
			}
			final String[] urls = screenshots;
			final int k = i;
			// Each image's listener receives the whole URL array and that image's own index k.
			screenshotViews.get(i).setOnClickListener(new ApkInfoScreenshotClickListener(this, urls, k));
			i++;
		}
	}

	/**
	 * Builds a confirmation dialog for clearing this app's download record, with a checkbox preset
	 * to also delete the local file. The confirm listener receives both the view and the dialog,
	 * and the cancel listener receives the dialog.
	 */
	final void showClearDialog() {
		Dialog dialog = new Dialog(this, R.style.dialog);
		FileDeleteDialogView view=new FileDeleteDialogView(this);
		view.setTitle("提示");
		view.setCheckBox(true, "同时删除本地文件");
		view.setMessage("您确定要清除“" + apk.name + "”的下载记录吗?");
		dialog.setContentView(view);

		view.setPositiveButton("确定",new ApkInfoInstallClickListener(this, view, dialog));

		view.setNegativeButton((CharSequence) "取消", (View.OnClickListener) new ApkInfoDialogCancelListener(this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// If show() fails, the exception is printed and no dialog appears.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	
	
	
	

	// 未联网时显示
	final void showNetworkError() {
		// Hides the search icon, renames the title, and routes the title, close, detail and retry
		// controls to onClick.
		findViewById(R.id.tv_action_bar_return_search).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_action_bar_return)).setText("网络不给力");
		findViewById(R.id.tv_action_bar_return).setOnClickListener(this);
		findViewById(R.id.network_problem_close).setOnClickListener(this);
		findViewById(R.id.network_problem_detail).setOnClickListener(this);
		findViewById(R.id.bt_refresh).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Drops the list of screenshot views before the activity is destroyed.
		if (screenshotViews != null) {
			screenshotViews.clear();
			screenshotViews = null;
		}
		super.onDestroy();
	}

	@Override
	public void onEventMainThread(int arg1, Object... args) {
		// Handles event ids 0, 28, 121 and 124. Any other id is ignored.
		switch (arg1) {
		case 0:
			// Runs the network-error runnable 800 ms later, using a Handler created on the thread
			// that delivers this event.
			new Handler().postDelayed(new ApkInfoNetworkErrorRunnable(this), 800);
			break;

		case 28:
			// 显示下载进度到item
			String _pid = (String) args[0];
			long _total = (Long) args[1];
			long _processed = (Long) args[2];
			
			// Progress for any pid is forwarded to the liked-apps grid first.
			if (likeAdapter != null) {
				likeAdapter.updateProgress(_pid, _total, _processed);
			}
			// Only progress for this page's pid moves the bottom bar, and processed values of 100
			// or less leave it waiting. The bar is scaled to 0..1000: for example, 512000
			// processed of 1024000 gives 500.
			if (apk.pid.equals(_pid)) {
				if (_processed > 100) {
					downloadProgressBar.waiting = false;
					downloadProgressBar.setMax(1000);
					downloadProgressBar.setProgress((int) (_processed * 1.0f
							/ _total * 1000));
				}
			}

			break;
		
		case 121:
			Collation collation = (Collation) args[0];
			if (collation != null) {
				// Only the first apk in the reply is used, and only when its pid matches this
				// page. A reply for a different app is ignored.
				if (collation.apklist != null && !collation.apklist.isEmpty() && collation.apklist.get(0) != null) {
					Apk mApk = collation.apklist.get(0);
					if(mApk==null)return;
					if(mApk.pid.equals(apk.pid)){
						// From here on, taps, sharing and progress checks use the server copy.
						apk = mApk;
						shareButton.setVisibility(View.VISIBLE);
						shareHelper.setShareText(
								"【推荐】很给力的应用【"
										+ apk.name
										+ "】小伙伴们快来一起玩吧！"
										+apk.filePath, 
								apk.name);
						shareHelper.setShareImage(apk.iconUrl);
						bindApkInfo();
					}
				}
			}
			break;

		case 124:
			// The list is taken only while none has been stored yet.
			if (likeApks.size() == 0) {
				collation = (Collation) args[0];
				if (collation != null) {
					if (collation.apklist != null) {
						likeApks = collation.apklist;
						// The grid is built only for 4 or more apps. A shorter non-empty list is
						// still stored, and that alone blocks later replies from replacing it.
						if (likeApks != null && likeApks.size() >= 4) {
							GridView gv = (GridView) findViewById(R.id.gv_everyone_likes);
							gv.setFocusable(false);
							if (likeApks != null && likeAdapter == null) {
								likeAdapter = new EveryoneLikesAdapter(
										getLayoutInflater(), likeApks, gv);
								gv.setAdapter(likeAdapter);
								gv.setOnItemClickListener(new ApkListItemClickListener(this));
							}

						}
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes this page, and starts the home tabs when HomeTabActivity.instance is null.
		case R.id.tv_action_bar_return:
			ApkInfoActivity.this.finish();
			if(HomeTabActivity.instance==null){
				Intent mIntent = new Intent();
				mIntent.setClass(ApkInfoActivity.this, HomeTabActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.tv_action_bar_return_search:
			Intent mIntent1 = new Intent();
			mIntent1.setClass(ApkInfoActivity.this, SearchActivity2.class);
			startActivity(mIntent1);
			break;
		// The header tap toggles the details panel and flips the arrow to match.
		case R.id.relativeLayout3:
			if (detailsContainer.getVisibility() == View.GONE) {
				detailsContainer.setVisibility(View.VISIBLE);
				expandArrow.setImageResource(R.drawable.arrow_up);
			} else {
				detailsContainer.setVisibility(View.GONE);
				expandArrow.setImageResource(R.drawable.arrow_downlad);
			}
			break;
		// A tap inside the open details panel closes it.
		case R.id.relativeLayout4:
			detailsContainer.setVisibility(View.GONE);
			expandArrow.setImageResource(R.drawable.arrow_downlad);
			break;
		// The expand label's own text holds the state. If it contains the expand marker, the
		// introduction grows to 50 lines and the label switches to the collapse marker; otherwise
		// the introduction goes back to 4 lines.
		case R.id.tv_apk_info_introduction:
			if (expandText.getText().toString().contains("一展开一 ")) {
				introductionText.setMaxLines(50);
				expandText.setText("一收起一 ");
				expandText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.img_up_action),
						null);
			} else {
				introductionText.setMaxLines(4);
				expandText.setText("一展开一 ");
				expandText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.img_down_action),
						null);
			}
			break;
		// Same toggle as the introduction tap, so either view flips the one shared state.
		case R.id.tv_apk_info_expand:
			if (expandText.getText().toString().contains("一展开一 ")) {
				introductionText.setMaxLines(50);
				expandText.setText("一收起一 ");
				expandText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.img_up_action),
						null);
			} else {
				introductionText.setMaxLines(4);
				expandText.setText("一展开一 ");
				expandText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.img_down_action),
						null);
			}
			break;
		case R.id.ib_share:
			shareHelper.shareToAll(apk.filePath);
			break;
		// Retry repeats both requests from onCreate with the current pid and rebinds whatever apk
		// is held now.
		case R.id.bt_refresh:
			HashMap<String, String> refreshParams = new HashMap<String, String>();
			refreshParams.put("pid", apk.pid);
			NetworkRequester.request(121, "http://api.appstore.example/api.php?ver=2.0&op=21", refreshParams, false);
			NetworkRequester.request(124, "http://api.appstore.example/api.php?ver=2.0&op=24", refreshParams, false);
			bindApkInfo();
			break;
		case R.id.network_problem_close:
			findViewById(R.id.network_problem_pop_windows).setVisibility(View.GONE);
			break;
		// Opens the system Wi-Fi settings through the action string.
		case R.id.network_problem_detail:
			Intent intent = new Intent();
			intent.setAction("android.settings.WIFI_SETTINGS");
			startActivity(intent);
		}
	}

}
