/*
 * Runs the store's main screen: a sliding left menu, a bottom tab grid whose taps swap four
 * content fragments in one container, and a title bar with search, scan and menu buttons. onCreate
 * registers on the event bus, builds the views, starts a timer that posts event 555 every six
 * seconds, and sends two server requests. onEventMainThread then acts on events by number, showing
 * the update dialog, refreshing the badge, downloading a database file, rotating the search hint
 * and counting event 0 for the network problem view. currentTab and tabItems tie tab clicks,
 * switchTab and updateTabSelection together.
 */
package com.synero.store.ui.home;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetroidError;
import com.android.volley.Listener;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.FragmentTabSwitcher;
import com.synero.store.ui.activity.SearchActivity2;
import com.synero.store.ui.fragment.ManageFragment;
import com.synero.store.ui.fragment.viewpage.AppViewPagerFragment;
import com.synero.store.ui.fragment.viewpage.GameViewPagerFragment;
import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.synero.store.util.CommonUtils;
import com.synero.store.util.PackageUtils;
import com.synero.store.util.PrefUtil;
import com.synero.store.volleyimage.VolleyManager;
import com.synero.store.widget.BadgeView;
import com.google.zxing.android.scanner.CaptureActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.example.proguard.ApkTaskRegistry;
import com.umeng.fb.example.proguard.BaseSlidingActivity;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.StatReporter;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeTabActivity extends BaseSlidingActivity implements View.OnClickListener, EventListener {
	/**
	 * Assigned partway through onCreate and cleared in onDestroy only if it still refers to this
	 * activity, so an older instance's teardown does not wipe a newer one.
	 */
	public static HomeTabActivity instance = null;
	public SlidingMenuHelper slidingMenu;
	public LeftMenuFragment menuFragment;
	private FragmentTabSwitcher menuFragmentHelper;
	private GridView bottomBar;
	private BottomBarAdapter bottomBarAdapter;
	/**
	 * Tab whose fragment is showing; each switch hides the fragment under this tag before showing
	 * the next one. It stays null until the first switch commits.
	 */
	private TabItem currentTab;
	private ArrayList<TabItem> tabItems;
	/**
	 * When true, the next update-check result without a newer version shows a toast and resets
	 * this flag; this class only ever sets it back to false.
	 */
	public boolean showLatestToast = false;
	private String defaultCount = "0";
	public BadgeView badgeView = null;
	private String searchHint = "示例应用商店";
	private View networkProblemView;
	/**
	 * Counts event 0 deliveries; any event id without its own case resets it to zero.
	 */
	private int networkFailCount = 0;
	private TextView searchHintView;
	private List<String> searchKeywords = new ArrayList<String>();
	/**
	 * Time of the last back press that showed the exit toast, used for the 2000 ms double-press
	 * window.
	 */
	private long lastBackPressTime = 0;
	/**
	 * The one timer that posts the hint rotation event; it is replaced by startKeywordRotation and
	 * cancelled in onDestroy.
	 */
	private Timer keywordTimer;
 
	/**
	 * Builds a non-cancellable update dialog about 1/1.3 of the screen wide, with each button 32%
	 * of the screen wide. For a 720 px screen that is a 553 px dialog and 230 px buttons.
	 */
	private void showUpdateDialog(final Apk apk) {
		final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.update_dialog);
		RelativeLayout rl_update = (RelativeLayout) dialog.getWindow().findViewById(R.id.rl_update);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		rl_update.setLayoutParams(new RelativeLayout.LayoutParams((int) (screenWidth / 1.3), RelativeLayout.LayoutParams.WRAP_CONTENT));

		final Button button1 = (Button) dialog.getWindow().findViewById(R.id.bt_negative_update);
		TextView tvVersion = (TextView) dialog.getWindow().findViewById(R.id.tv_update_version_update);
		TextView tvInfo = (TextView) dialog.getWindow().findViewById(R.id.tv_update_detail_update);
		tvVersion.setText("示例商店" + apk.versionName);

		if (apk.introduction != null) {
			try {
				// The introduction is URL-decoded and then shown as HTML; if UTF-8 decoding
				// throws, the raw text is rendered instead. A null introduction gets the fixed
				// two-line text below.
				tvInfo.setText(Html.fromHtml("<div>" + URLDecoder.decode(apk.introduction, "UTF-8") + "</div>"));
			} catch (UnsupportedEncodingException e) {
				tvInfo.setText(Html.fromHtml("<div>" + apk.introduction + "</div>"));
				e.printStackTrace();
			}

		} else {
			tvInfo.setText("1.优化下载速度\n" + "2.优化界面启动速度");
		}
		final Button button2 = (Button) dialog.getWindow().findViewById(R.id.bt_positive_update);

		// a forced update cannot be dismissed
		if (apk.isForce == 1) {
			button1.setVisibility(View.INVISIBLE);
		}

		RelativeLayout.LayoutParams positive = (RelativeLayout.LayoutParams) button2.getLayoutParams();
		RelativeLayout.LayoutParams negative = (RelativeLayout.LayoutParams) button1.getLayoutParams();

		positive.width = (int) (screenWidth * 0.32);
		negative.width = (int) (screenWidth * 0.32);

		button1.setLayoutParams(negative);
		button2.setLayoutParams(positive);

		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts the download and sets the downloadInstall preference before closing the
				// dialog.
				downloadAndInstall(apk);
				dialog.cancel();
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	/**
	 * Passes the apk to ApkTaskRegistry to download, then sets the downloadInstall preference to
	 * true.
	 */
	public void downloadAndInstall(Apk apk) {
		ApkTaskRegistry.startDownload(apk);
		PrefUtil.putBoolean(App.getInstance(), "downloadInstall", true);
	}

	@Override
	protected void onDestroy() {
		StatReporter.reportClose(this);
		// Cancelling the timer stops it from posting rotation events after the activity is gone.
		if (keywordTimer != null) {
			keywordTimer.cancel();
			keywordTimer = null;
		}
		if (HomeTabActivity.instance == this) {
			HomeTabActivity.instance = null;
		}
		// An exception from unregistering is printed and ignored so that super.onDestroy still
		// runs.
		try {
			onEventUnregister();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		// Push is enabled first and then disabled again unless the msg preference is true.
		boolean msg = PrefUtil.getBoolean(App.getInstance(), "msg");
		if (!msg) {
			mPushAgent.disable();
		}
		mPushAgent.setNoDisturbMode(23, 0, 7, 0);

		mPushAgent.onAppStart();
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);

		onEventRegister();
		// All the setup steps below share this one catch, so an exception stops the remaining
		// steps and is only printed.
		try {
			setMenuLayout(R.layout.left_frame);
			setContentView(R.layout.sliding_menu_new);

			networkProblemView = findViewById(R.id.network_problem_pop_windows);

			searchHintView = (TextView) findViewById(R.id.editText_search);
			loadSearchKeywords();
			startKeywordRotation();
			CommonUtils.saveScreenMetrics(getWindowManager());
			// Set before initBottomBar and initSlidingMenu run.
			HomeTabActivity.instance = this;
			initBottomBar();
			initSlidingMenu();
			bindTitleClicks();

			// check for a newer version of the store after a short delay
			new Handler().postDelayed(new Runnable() {
				public void run() {
					HashMap<String, String> getParams = new HashMap<String, String>();
					getParams.put("packageName", "com.synero.store");
					getParams.put("versionCode", Integer.toString(PackageUtils.getVersionCode()));
					// Runs 5000 ms after onCreate and sends request id 126 with this package's
					// installed version code.
					NetworkRequester.request(126, "http://sj1.store.example/api.php?ver=2.0&op=26", getParams, false);
				}
			}, 5000);

			// find the highest number among the local hz<number>.db files
			File[] localFiles = new File(getFilesDir().getPath()).listFiles();
			// Stays 0 when no file matches, so the request then names hz0.db. Files hz3.db and
			// hz12.db give hz12.db; a name whose middle part does not parse as a number is printed
			// and skipped.
			long num = 0;
			for (File f : localFiles) {
				if (f.getName().endsWith(".db") && f.getName().startsWith("hz")) {
					String fileName = f.getName().replace(".db", "");
					fileName = fileName.replace("hz", "");
					try {
						long n = Long.parseLong(fileName);
						if (n > num)
							num = n;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			String fileName = "hz" + num + ".db";

			HashMap<String, String> getParams = new HashMap<String, String>();
			getParams.put("fileName", fileName);
			getParams.put("packageName", "com.synero.store");
			// Sends request id 130 with the newest local database file name found above.
			NetworkRequester.request(130, "http://sj1.store.example/api.php?ver=2.0&op=30", getParams, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSlidingMenu() {
		menuFragment = new LeftMenuFragment();
		menuFragment.setFragmentTag("left");
		menuFragmentHelper = new FragmentTabSwitcher(getSupportFragmentManager(), R.id.menu_frame);
		menuFragmentHelper.beginTransaction();
		menuFragmentHelper.replaceFragment(R.id.menu_frame, menuFragment);
		menuFragmentHelper.commit();
		slidingMenu = new SlidingMenuHelper(this.getSlidingMenu());
		slidingMenu.setTouchModeAbove(1);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// The menu slides to 70% of the screen width; a 1080 px screen gives 756 px.
		int sliderWidth = (int) (screenWidth * 0.7);
		slidingMenu.configure(sliderWidth);
	}

	private void bindTitleClicks() {
		findViewById(R.id.title_scan).setOnClickListener(this);
		findViewById(R.id.back_title).setOnClickListener(this);
		findViewById(R.id.tv_index_search).setOnClickListener(this);
		findViewById(R.id.network_problem_close).setOnClickListener(this);
		findViewById(R.id.network_problem_detail).setOnClickListener(this);

	}

	/**
	 * Builds the four tabs in a fixed order: home, app, game, manage. Index 3 is the manage tab
	 * that events 18 and 30 refresh, and each tag must match a name switchTab checks.
	 */
	private ArrayList<TabItem> createTabItems() {
		tabItems = new ArrayList<TabItem>();
		tabItems.add(BottomBarItem.create("首页", "home", R.drawable.home, R.drawable.home_press, R.drawable.tab_bottom_bg, R.drawable.tab_bottom_bg));
		tabItems.add(BottomBarItem.create("软件", "app", R.drawable.app, R.drawable.app_press, R.drawable.tab_bottom_bg, R.drawable.tab_bottom_bg));
		tabItems.add(BottomBarItem.create("游戏", "game", R.drawable.game, R.drawable.game_press, R.drawable.tab_bottom_bg, R.drawable.tab_bottom_bg));
		tabItems.add(BottomBarItem.create("管理", "manage", R.drawable.manage, R.drawable.manage_press, R.drawable.tab_bottom_bg, R.drawable.tab_bottom_bg));
		return tabItems;
	}

	private void initBottomBar() {
		// Clears any fragments already registered under the four tab tags, so switchTab adds fresh
		// ones.
		FragmentRemover.removeFragments(getSupportFragmentManager(), new String[] { "home", "app", "manage", "game" });
		bottomBar = (GridView) findViewById(R.id.bottombar);
		bottomBarAdapter = new BottomBarAdapter(this);
		bottomBarAdapter.setTabItems(createTabItems());
		bottomBar.setAdapter(bottomBarAdapter);

		bottomBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped cell's tag is its TabItem, set in bindView; the highlight moves only
				// if the switch committed.
				TabItem tab = (TabItem) view.getTag();
				if (switchTab(tab)) {
					updateTabSelection(position);
				}
			}
		});

		// Opens the first tab, home, when the bar is first built.
		if (switchTab(tabItems.get(0))) {
			updateTabSelection(0);
		}
	}

	/**
	 * Unlike switchTabSafely, an index outside 0..3 throws to the caller.
	 */
	public void selectTab(int index) {
		if (switchTab(tabItems.get(index))) {
			updateTabSelection(index);
		}
	}

	/**
	 * In one transaction, adds the fragment under the tab's tag, hides the current tab's fragment
	 * and shows the new one. currentTab moves only if nothing threw before the commit.
	 */
	private boolean addTabFragment(Fragment fragment, TabItem item) {
		boolean commited = false;
		try {
			FragmentManager FragmentManager = getSupportFragmentManager();
			FragmentTransaction FragmentTransaction = FragmentManager.beginTransaction();
			FragmentTransaction.add(R.id.main_content, fragment, item.getTag());

			if (currentTab != null) {
				FragmentTransaction.hide(FragmentManager.findFragmentByTag(currentTab.getTag()));
			}
			FragmentTransaction.show(fragment);
			FragmentTransaction.commitAllowingStateLoss();
			currentTab = item;
			commited = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commited;
	}

	/**
	 * Reuses the fragment under the tab's tag only when it exists and its visibleToUser flag is
	 * set. Otherwise it creates and adds a new fragment of the type matching the tag. A tag other
	 * than the four known ones returns false and changes nothing.
	 */
	private boolean switchTab(TabItem tab) {
		boolean commited = false;
		Fragment fragment = findFragmentByTag(tab.getTag());
		BaseFragment bf = null;
		if (fragment != null) {
			bf = (BaseFragment) fragment;
		}
		// A fragment found under a tab tag is cast to BaseFragment to read visibleToUser.
		if (fragment != null && bf.visibleToUser) {
			commited = switchToFragment(fragment, tab);
		} else {
			String tag = tab.getTag();
			if ("home".equals(tag)) {
				fragment = new HomeViewPagerFragment();
			} else if ("app".equals(tag)) {
				fragment = new AppViewPagerFragment();
			} else if ("manage".equals(tag)) {
				fragment = new ManageFragment();
			} else if ("game".equals(tag)) {
				fragment = new GameViewPagerFragment();
			} else {
				fragment = null;
			}
			if (fragment != null) {
				commited = addTabFragment(fragment, tab);
			}
		}
		return commited;
	}

	/**
	 * Does the same hide and show as addTabFragment, but for a fragment that is already in the
	 * manager, and returns whether the commit was reached.
	 */
	private boolean switchToFragment(Fragment fragment, TabItem item) {
		boolean commited = false;
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (currentTab != null) {
				ft.hide(fm.findFragmentByTag(currentTab.getTag()));
			}

			ft.show(fragment);
			ft.commitAllowingStateLoss();
			currentTab = item;
			commited = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commited;
	}

	private Fragment findFragmentByTag(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Marks only the given position as selected and clears every other tab, then notifies the
	 * adapter so each cell rebinds with its colors and icons.
	 */
	final void updateTabSelection(int position) {
		for (int i = 0; i < tabItems.size(); i++) {
			if (i == position) {
				tabItems.get(i).setSelected(true);
			} else {
				tabItems.get(i).setSelected(false);
			}
		}
		bottomBarAdapter.notifyDataSetChanged();
	}

	/**
	 * Any exception, such as an index outside 0..3, is printed instead of reaching the caller.
	 */
	public void switchTabSafely(int position) {
		try {
			if (switchTab(tabItems.get(position))) {
				updateTabSelection(position);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Takes the keyword list NetworkRequester returns at call time; case 555 later shuffles this
	 * list in place.
	 */
	public void loadSearchKeywords() {
		searchKeywords = NetworkRequester.getSearchKeywords();
	}

	/**
	 * Cancels any earlier timer so only one posts. The new task posts event 555 at once and then
	 * every 6000 ms from the timer's background thread.
	 */
	public void startKeywordRotation() {
		if (keywordTimer != null) {
			keywordTimer.cancel();
		}
		Timer timer = new Timer();
		keywordTimer = timer;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				EventBus.getInstance().post(555);
			}
		};
		timer.schedule(task, 0, 6000);
	}

	/**
	 * Handles bus events by id. The whole switch is wrapped in a catch, so an exception such as a
	 * failed cast of args[0] is printed, not thrown.
	 */
	@Override
	public void onEventMainThread(int eventId, Object... args) {
		try {
			switch (eventId) {
			// Wherever it sits in the switch, default runs only for ids without their own case; it
			// resets the failure count and hides the network problem view.
			default:
				networkFailCount = 0;
				networkProblemView.setVisibility(View.GONE);
				break;
			case 126:
				// Only the first apk in the result is checked: a null or empty pid means there is
				// no newer version, and otherwise the update dialog opens.
				if (((Collation) args[0]).apklist != null && ((Collation) args[0]).apklist.size() > 0) {
					Apk apk = ((Collation) args[0]).apklist.get(0);
					if (apk.pid == null || apk.pid.equals("")) {
						if (showLatestToast) {
							CommonUtils.showShortToast(this, "当前已是最新版本,无需更新");
							showLatestToast = false;
						}
					} else {
						showUpdateDialog(apk);
					}
				} else {
					if (showLatestToast) {
						CommonUtils.showShortToast(this, "当前已是最新版本,无需更新");
						showLatestToast = false;
					}
				}
				break;
			// Events 18 and 30 both recompute the badge on tab index 3, the manage tab.
			case 18:
				tabItems.get(3).refreshBadge(this);
				break;
			case 30:
				tabItems.get(3).refreshBadge(this);
				break;
			case 130:
				if (((Collation) args[0]).databaseUrl != null) {
					if (((Collation) args[0]).databaseUrl.startsWith("http://")) {
						String databaseUrl = ((Collation) args[0]).databaseUrl;
						// The file name is the last path segment, so a url ending in /hz5.db is
						// saved as hz5.db in the app files directory. The listener callbacks do
						// nothing.
						String databaseName = databaseUrl.substring(databaseUrl.lastIndexOf("/") + 1, databaseUrl.length());
						VolleyManager.getNetworkLoader().add(App.getInstance().getFilesDir().getPath() + "/" + databaseName, databaseUrl, new Listener<Void>() {

							@Override
							public void onPreExecute() {
							}

							@Override
							public void onProgressChange(long arg0, long arg1) {
							}

							@Override
							public void onSuccess(Void pRsp) {
							}

							@Override
							public void onError(NetroidError arg0) {
							}

						});
					}
				}

				break;
			case 555:
				// Shuffling and then taking element 0 picks a random keyword each tick; an empty
				// list throws, and the catch below handles it.
				Collections.shuffle(searchKeywords);
				searchHint = searchKeywords.get(0);
				searchHintView.setText("大家都在搜\"" + searchHint + "\"");
				break;
			case 0:
				// show the network problem hint after five failures in a row
				networkFailCount++;
				if (networkFailCount >= 5) {
					// The counter resets after the view is shown, so the next display needs five
					// more event 0 deliveries.
					networkFailCount = 0;
					networkProblemView.setVisibility(View.VISIBLE);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers only if not already registered, so repeated calls leave a single registration.
	 */
	@Override
	public void onEventRegister() {
		if (!EventBus.getInstance().isRegistered(this)) {
			EventBus.getInstance().register(this);
		}
	}

	@Override
	public void onEventUnregister() {
		EventBus.getInstance().unregister(this);
	}

	/**
	 * The shared intent serves the search and Wi-Fi settings cases; the scan case builds its own
	 * intent without a transition animation.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.tv_index_search:
			intent.setClass(this, SearchActivity2.class);
			// Passes the current rotating hint to the search screen.
			intent.putExtra("hint", searchHint);
			startActivity(intent);
			break;
		case R.id.back_title:
			slidingMenu.toggleMenu();
			break;
		case R.id.title_scan:
			CommonUtils.showShortToast(this, "二维码扫描正在开启");
			Intent intent2 = new Intent();
			intent2.setClass(this, CaptureActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent2);
			break;
		case R.id.network_problem_close:
			networkProblemView.setVisibility(View.GONE);
			break;
		case R.id.network_problem_detail:
			intent.setAction("android.settings.WIFI_SETTINGS");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Every back key-down is consumed here, and any other key goes to super. A press more than
	 * 2000 ms after the last recorded one shows a toast, cancels it 500 ms later and records the
	 * time. A press within 2000 ms exits: presses at 0 and 1500 ms exit, while presses at 0 and
	 * 2500 ms only show the toast twice.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final Toast toast = Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_LONG);
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				if (HomeTabActivity.instance != null) {
					toast.show();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							toast.cancel();
						}
					}, 500);
				}
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// On exit, all notifications are cleared, finish runs after 100 ms and System.exit
				// after 500 ms.
				toast.cancel();
				((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						HomeTabActivity.this.finish();
					}
				}, 100);
				// The analytics agent is told the process is ending before the delayed System.exit
				// runs.
				MobclickAgent.onKillProcess(this);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						System.exit(0);
					}
				}, 500);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Pairs analytics resume and pause with this activity's lifecycle.
	 */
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
}
