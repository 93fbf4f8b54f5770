/*
 * Runs a junk-clean screen. On create it starts an app-cache scan through a shared CleanCache,
 * unless PrefUtil records a clean within the last 15 seconds. When that scan finishes it chains a
 * residual-trash scan through a shared CacheCleaner. Both scans report back through listener
 * callbacks, which add to totalJunkSize and redraw the digit display through showSize. The bottom
 * button's text serves as its state: it cleans the app cache and then the saved trash list, starts
 * a deep MediaStore scan for APKs and files over 10 MB (kept in public static lists), or returns
 * to the home screen.
 */
package com.synero.store.cleaner.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.cleaner.model.AppsListItem;
import com.synero.store.cleaner.model.FileListItem;
import com.synero.store.cleaner.util.CacheCleaner;
import com.synero.store.cleaner.util.CleanCache;
import com.synero.store.cleaner.util.SizeFormatter;
import com.synero.store.db.model.Trash;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.CommonUtils;
import com.synero.store.util.PrefUtil;
import com.synero.store.widget.NumberImagview;
import com.umeng.fb.example.proguard.ScanAnimator;
import com.umeng.fb.example.proguard.FileDeleteDialogView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CleanActivity extends Activity implements View.OnClickListener,CleanCache.CleanCacheListener,CacheCleaner.CleanListener{

	/**
	 * Static, so it outlives this activity; onCreate reuses it and rebinds the listener so
	 * callbacks reach the current instance.
	 */
	private static CacheCleaner trashCleaner;
	
	ImageView cacheWarn;
	ImageView trashWarn;
	ProgressBar cacheProgress;
	ProgressBar trashProgress;
	
	private TextView packageDeepText;
	private TextView bigFileDeepText;

	TextView cacheTopText;
	TextView cacheBottomText;
	
	TextView trashTopText;
	TextView trashBottomText;
	
	private TextView packageTopText;
	private TextView packageBottomText;
	
	private TextView bigFileTopText;
	private TextView bigFileBottomText;
	
	private Button stopButton;

	TextView tipText;
	private TextView scanProgressText;
	
	private RelativeLayout cacheLayout;
	private RelativeLayout trashLayout;
	
	private NumberImagview numberView1;
	private NumberImagview numberView2;
	private NumberImagview numberView3;
	private NumberImagview numberView4;
	private NumberImagview numberView5;
	
	/**
	 * Set by onScanCompleted and passed to cleanTrash only after the app cache has been cleaned;
	 * null until the trash scan reports.
	 */
	List<Trash> trashList;
	private View numberLayout;
	private View succeedLayout;
	/**
	 * Gates the clean branch of the bottom button; set once in onAppCacheScanDone and never reset
	 * here.
	 */
	private boolean appCacheScanned = false;
	
	/**
	 * Running total of both scans' progress amounts, reduced as items are cleaned; it is what
	 * showSize displays.
	 */
	long totalJunkSize = 0;
	long appCacheSize = 0;
	/**
	 * Sum of trash sizes reported as cleaned in this session; used for the final freed-space
	 * message.
	 */
	long residualTrashSize = 0;
	
	long apkSize = 0;
	/**
	 * Static, so contents survive between instances; emptied at the start of each APK scan and in
	 * onDestroy.
	 */
	public static List<FileListItem> apkFiles = new ArrayList<FileListItem>();
	long bigFileSize = 0;
	public static List<FileListItem> bigFiles = new ArrayList<FileListItem>();
	private View aniView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_junk_clean_main);
		
		aniView = findViewById(R.id.ani_view);
		ScanAnimator.start(CleanActivity.this, aniView);

		bindViews();
		
		findViewById(R.id.rl_clean_cache).setOnClickListener(this);
		findViewById(R.id.rl_clean_trash).setOnClickListener(this);
		findViewById(R.id.clean_package).setOnClickListener(this);
		findViewById(R.id.clean_bigfile).setOnClickListener(this);
		stopButton = (Button) findViewById(R.id.btn_stop);
		stopButton.setOnClickListener(this);
		TextView returnTextView = (TextView) findViewById(R.id.tv_action_bar_return);
		returnTextView.setText("垃圾清理");
		returnTextView.setOnClickListener(this);

		// cleanCache is the static field declared below this method; it is reused across instances
		// with the listener rebound each time.
		if(cleanCache == null)
			cleanCache = new CleanCache(this);
		cleanCache.setListener(this);
		
		// Example: if the stored clean time is 10,000 ms ago, 10,000 is not above 15000, so no
		// scan runs; the display shows zero and a ScanResultUpdater is posted for one second
		// later.
		if(new Date().getTime() - PrefUtil.getLong(this, "lastCleanTime") > 15000){
			// Skips starting a second scan while the shared CleanCache is still busy from an
			// earlier instance.
			if (cleanCache != null && !cleanCache.isScanning() && !cleanCache.isCleaning() && !appCacheScanned) {
				cleanCache.scanCache();
			}
		}else{
			showSize(0);
			new Handler().postDelayed(new ScanResultUpdater(this), 1000);
		}
		
		if(trashCleaner == null)
			trashCleaner = new CacheCleaner(this);
		trashCleaner.setListener(this);
		
		// The button stays disabled and gray until showScanResult enables it.
		stopButton.setClickable(false);
		stopButton.setBackgroundResource(R.drawable.btn_gray);
	}
	
	private static CleanCache cleanCache;
	
	private void bindViews() {
		cacheLayout = (RelativeLayout) findViewById(R.id.rl_clean_cache);
		trashLayout = (RelativeLayout) findViewById(R.id.rl_clean_trash);
		
		numberView1 = (NumberImagview) findViewById(R.id.iv_number1);
		numberView2 = (NumberImagview) findViewById(R.id.iv_number2);
		numberView3 = (NumberImagview) findViewById(R.id.iv_number3);
		numberView4 = (NumberImagview) findViewById(R.id.iv_number4);
		numberView5 = (NumberImagview) findViewById(R.id.iv_number5);
		
		cacheWarn = (ImageView) findViewById(R.id.clean_cache_warn);
		trashWarn = (ImageView) findViewById(R.id.clean_trash_warn);

		cacheProgress = (ProgressBar) findViewById(R.id.clean_cache_progress);
		trashProgress = (ProgressBar) findViewById(R.id.clean_trash_progress);
		packageDeepText = (TextView) findViewById(R.id.clean_package_deep);
		bigFileDeepText = (TextView) findViewById(R.id.clean_bigfile_deep);
		cacheTopText = (TextView) findViewById(R.id.clean_cache_toptxt);
		cacheBottomText = (TextView) findViewById(R.id.clean_cache_bottomtxt);
		trashTopText = (TextView) findViewById(R.id.clean_trash_toptxt);
		trashBottomText = (TextView) findViewById(R.id.clean_trash_bottomtxt);
		packageTopText = (TextView) findViewById(R.id.clean_package_toptxt);
		packageBottomText = (TextView) findViewById(R.id.clean_package_bottomtxt);
		bigFileTopText = (TextView) findViewById(R.id.clean_bigfile_toptxt);
		bigFileBottomText = (TextView) findViewById(R.id.clean_bigfile_bottomtxt);
		
		numberLayout = findViewById(R.id.ll_number);
		succeedLayout = findViewById(R.id.ll_succeed);
		tipText = (TextView) findViewById(R.id.tv_tip);
	}
	
	@Override
	public void onAppCacheScanStart(Context payload) {
		cacheProgress.setVisibility(android.view.View.VISIBLE);
		cacheWarn.setVisibility(android.view.View.GONE);
		cacheTopText.setText("应用缓存");
		cacheBottomText.setText("扫描中...");
	}

	@Override
	public void onAppCacheProgress(Context payload, int progress, int total,
			int percent) {
		// The progress argument is added as a size amount, not a count, so the display grows while
		// scanning.
		totalJunkSize+=progress;
		showSize(totalJunkSize);
	}
	
	@Override
	public void onAppCacheScanDone(Context payload, List<AppsListItem> result) {
		if (!appCacheScanned) {
			appCacheScanned = true;
		}
		
		// Takes CleanCache's own total rather than the summed progress; onScanCompleted later
		// subtracts this value from totalJunkSize.
		appCacheSize = cleanCache!=null? cleanCache.getCacheSize():0;
		
		// Anything up to 1024 bytes is reported as no app cache found.
		if(appCacheSize > 1024){
			showSize(appCacheSize);
			
			String content1 = "应用缓存<font color='#f39900'>"+result.size()+"</font>项";
			String content2 = "占用空间<font color='#f39900'>"+SizeFormatter.formatSize(appCacheSize)+"</font>";
			cacheTopText.setText(Html.fromHtml(content1));
			cacheBottomText.setText(Html.fromHtml(content2));
			cacheProgress.setVisibility(android.view.View.GONE);
			cacheWarn.setVisibility(android.view.View.VISIBLE);
			cacheWarn.setImageResource(R.drawable.icon_warn);
		}else{
			cacheTopText.setText(Html.fromHtml("应用缓存"));
			cacheBottomText.setText(Html.fromHtml("未发现应用缓存"));
			cacheProgress.setVisibility(android.view.View.GONE);
			cacheWarn.setVisibility(android.view.View.VISIBLE);
		}
		
		// Order matters: the trash scan starts only after the cache scan is done, so both never
		// run at once from here.
		if (null != trashCleaner && !trashCleaner.isScanning() && !trashCleaner.isCleaning()) {
			trashCleaner.scanCache();
		}
	}

	@Override
	public void onAppCacheCleanStart(Context payload) {
		cacheTopText.setText(Html.fromHtml("应用缓存"));
		cacheBottomText.setText(Html.fromHtml("正在清理..."));
		cacheProgress.setVisibility(android.view.View.VISIBLE);
		cacheWarn.setVisibility(android.view.View.GONE);
		
		stopButton.setClickable(false);
		stopButton.setBackgroundResource(R.drawable.btn_gray);
	}

	@Override
	public void onAppCacheCleaned(Context payload, long cleanSize) {
		String content1;
		if(cleanSize < 1024){
			content1 = "未发现应用缓存";
		}else{
			content1 = "已释放空间<font color='#97cb5a'>"+SizeFormatter.formatSize(cleanSize)+"</font>";
		}
		cacheTopText.setText(Html.fromHtml("应用缓存"));
		cacheBottomText.setText(Html.fromHtml(content1));
		cacheProgress.setVisibility(android.view.View.GONE);
		cacheWarn.setImageResource(R.drawable.junk_scan_status_finish);
		cacheWarn.setVisibility(android.view.View.VISIBLE);
		
		totalJunkSize -= cleanSize;
		showSize(totalJunkSize);
		
		// Trash cleaning is started only from here, so a clean always runs app cache first, then
		// trash.
		trashCleaner.cleanTrash(trashList);
	}
	
	/**
	 * Called when the trash scan completes; enables the button and, when little was found, turns
	 * it into the deep-scan entry.
	 */
	final void showScanResult() {
		aniView.clearAnimation();
		stopButton.setClickable(true);
		stopButton.setBackgroundResource(R.drawable.btn_green1);
		scanProgressText = (TextView) findViewById(R.id.tv_scan_progress);
		scanProgressText.setText("垃圾可清理");
		aniView.setVisibility(android.view.View.GONE);
		// Example: totalJunkSize of 800 bytes shows the nothing-found tip and sets the button text
		// that onClick treats as starting the APK and big-file scans.
		if(totalJunkSize < 1024){
			tipText.setText("未发现需要清理的垃圾");
			numberLayout.setVisibility(android.view.View.INVISIBLE);
			succeedLayout.setVisibility(android.view.View.VISIBLE);
			scanProgressText.setVisibility(android.view.View.GONE);
			stopButton.setText("深度扫描");
		}
	}
	
	@Override
	public void onScanStarted(Context payload) {
		trashProgress.setVisibility(android.view.View.VISIBLE);
		trashWarn.setVisibility(android.view.View.GONE);
		trashTopText.setText("残留垃圾");
		trashBottomText.setText("扫描中...");
	}

	@Override
	public void onScanProgress(Context payload, Long progress) {
		totalJunkSize+=progress;
		showSize(totalJunkSize);
	}
	
	@Override
	public void onScanCompleted(Context payload, List<Trash> result) {
		trashList = result;
		if(result.size()>0){
			String content1 = "残留垃圾<font color='#f39900'>"+result.size()+"</font>项";
			// Trash size is derived by subtraction because totalJunkSize holds both scans:
			// 5,000,000 total minus 3,000,000 app cache shows 2,000,000.
			String content2 = "占用空间<font color='#f39900'>"+SizeFormatter.formatSize(totalJunkSize-appCacheSize)+"</font>";
			trashTopText.setText(Html.fromHtml(content1));
			trashBottomText.setText(Html.fromHtml(content2));
			trashProgress.setVisibility(android.view.View.GONE);
			trashWarn.setVisibility(android.view.View.VISIBLE);
			trashWarn.setImageResource(R.drawable.icon_warn);
		}else{
			trashTopText.setText(Html.fromHtml("残留垃圾"));
			trashBottomText.setText(Html.fromHtml("未发现残留垃圾"));
			trashProgress.setVisibility(android.view.View.GONE);
			trashWarn.setVisibility(android.view.View.VISIBLE);
			trashWarn.setImageResource(R.drawable.junk_scan_status_finish);
		}
		showScanResult();
	}

	@Override
	public void onCleanStarted(Context payload) {
		trashTopText.setText(Html.fromHtml("残留垃圾"));
		trashBottomText.setText(Html.fromHtml("正在清理..."));
		trashProgress.setVisibility(android.view.View.VISIBLE);
		trashWarn.setVisibility(android.view.View.GONE);
	}

	@Override
	public void onTrashCleaned(Context payload, Trash cache) {
		// The item's cache field is its size; it moves from the pending total to the cleaned
		// total.
		totalJunkSize -= cache.cache;
		residualTrashSize += cache.cache;
		showSize(totalJunkSize);
	}
	
	@Override
	public void onCleanCompleted(Context payload, long cleanSize) {
		
		String content1;
		// Trash uses a 500-byte threshold for "nothing found", unlike the 1024 used for app cache.
		if(residualTrashSize < 500){
			content1 = "未发现残留垃圾";
		}else{
			content1 = "已释放空间<font color='#97cb5a'>"+SizeFormatter.formatSize(residualTrashSize)+"</font>";
		}
		trashTopText.setText(Html.fromHtml("残留垃圾"));
		trashBottomText.setText(Html.fromHtml(content1));
		trashProgress.setVisibility(android.view.View.GONE);
		trashWarn.setVisibility(android.view.View.VISIBLE);
		trashWarn.setImageResource(R.drawable.junk_scan_status_finish);
		
		// Saves the time that onCreate's 15-second check reads on the next visit.
		PrefUtil.putLong(this, "lastCleanTime", new Date().getTime());
		
		numberLayout.setVisibility(android.view.View.INVISIBLE);
		scanProgressText.setVisibility(android.view.View.GONE);
		succeedLayout.setVisibility(android.view.View.VISIBLE);
		// Reports trash cleaned plus appCacheSize, the scanned cache size, rather than the
		// cleanSize passed to onAppCacheCleaned.
		String string1 = "成功清理垃圾"+SizeFormatter.formatSize(residualTrashSize+appCacheSize);
		tipText.setText(string1);
		stopButton.setText("去应用市场看看");
		stopButton.setClickable(true);
		stopButton.setBackgroundResource(R.drawable.btn_green1);
	}
	
	// Shows the size as up to four digit images followed by a two-letter unit image.
	private void showSize(long sum){
		if(numberView1 == null)
			bindViews();
		// Expects a string of at least six characters: the first four go to views 1 to 4 and the
		// last two to the unit view. For a string such as "12.5MB", the views show 1, 2, '.', 5
		// and MB.
		String size = SizeFormatter.formatShortSize(sum);
		if(size == null || size.equals("")){
			numberView1.setVisibility(android.view.View.VISIBLE);
			numberView2.setVisibility(android.view.View.VISIBLE);
			numberView3.setVisibility(android.view.View.VISIBLE);
			numberView4.setVisibility(android.view.View.VISIBLE);
			numberView1.setImageView("0");
			numberView2.setImageView(".");
			numberView3.setImageView("0");
			numberView4.setImageView("0");
			numberView5.setImageView("KB");
		}
		// Shorter strings leave the digit views as they were, apart from the zero fallback above.
		if(size.length()<6)
			return;
		
		String number = size.substring(0,4);
		numberView1.setVisibility(android.view.View.VISIBLE);
		
		numberView1.setImageView(new StringBuilder(String.valueOf(number.charAt(0))).toString());
		numberView2.setVisibility(android.view.View.VISIBLE);
		numberView2.setImageView(new StringBuilder(String.valueOf(number.charAt(1))).toString());
		numberView3.setVisibility(android.view.View.VISIBLE);
		numberView3.setImageView(new StringBuilder(String.valueOf(number.charAt(2))).toString());
		// A dot in fourth place is hidden, so a string such as "123.4MB" displays as 123 with unit
		// MB.
		if(new StringBuilder(String.valueOf(number.charAt(3))).toString().equals(".")){
			numberView4.setVisibility(android.view.View.GONE);
		}else{
			numberView4.setVisibility(android.view.View.VISIBLE);
			numberView4.setImageView(new StringBuilder(String.valueOf(number.charAt(3))).toString());
		}

		String unit = size.substring(size.length()-2, size.length());
		numberView5.setImageView(unit);
	}
	
	/**
	 * Shown by the deep scans on API levels below 11, where MediaStore.Files is not available.
	 */
	private void showUnsupportedDialog(){
		Dialog builder = new Dialog(CleanActivity.this, R.style.dialog);
		
		FileDeleteDialogView dialogView = new FileDeleteDialogView(CleanActivity.this);
		dialogView.setTitle("提示");
		dialogView.setCheckBox(false, "同时删除本地文件");
		dialogView.setMessage("此功能不支持您的系统");
		builder.setContentView(dialogView);
		dialogView.setPositiveButton("确定",new CacheDialogCancelListener(CleanActivity.this, builder));
		dialogView.setNegativeButton((CharSequence) "取消", (View.OnClickListener) new JunkDialogCancelListener(CleanActivity.this, builder));
		builder.setCancelable(true);
		builder.setCanceledOnTouchOutside(true);
		builder.show();
	}
	
	@TargetApi(11)
	final void scanApkFiles(){
		apkSize = 0;
		// Removing a list from itself empties it, so repeated deep scans do not double-count.
		apkFiles.removeAll(apkFiles);
		if(android.os.Build.VERSION.SDK_INT<11){
			showUnsupportedDialog();
		}else{
			String[] projection = new String[] { MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE };
	
			Uri data = MediaStore.Files.getContentUri("external");
			// SQL LIKE with the % wildcard selects every indexed external file whose path ends in
			// ".apk".
			Cursor c = getContentResolver().query(data, projection, MediaStore.Files.FileColumns.DATA+" like ?", new String[]{"%.apk"}, null);
			if (c != null && c.moveToFirst()) {
				int pathCol = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
				int titleCol = c.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
				int sizeCol = c.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
				
				do {
					FileListItem fi = new FileListItem(c.getLong(sizeCol), c.getString(pathCol));
						// Entries whose icon could not be loaded are skipped; continue in a
						// do-while jumps to the moveToNext condition, so the cursor still
						// advances.
						loadApkInfo(fi);
						if(fi.getmIcon() == null)
							continue;
					apkFiles.add(fi);
					apkSize += fi.getSize();
					// Labels are rewritten after every accepted row, so the last write holds the
					// final count and size.
					String content1 = "安装包<font color='#f39900'>"+apkFiles.size()+"</font>个";
					String content2 = "占用空间<font color='#f39900'>"+SizeFormatter.formatSize(apkSize)+"</font>";
					packageTopText.setText(Html.fromHtml(content1));
					packageDeepText.setText("需手动清理");
					packageBottomText.setText(Html.fromHtml(content2));
				} while (c.moveToNext());
			}
			// The cursor is closed whether or not any row matched.
			if (c != null)
				c.close();
		}
	}
	
	@TargetApi(11)
	final void scanBigFiles(){
		bigFileSize = 0;
		bigFiles.removeAll(bigFiles);
		if(android.os.Build.VERSION.SDK_INT<11){
			showUnsupportedDialog();
		}else{
			// The threshold is passed as the text "10*1024*1024", which the database evaluates to
			// 10,485,760 bytes.
			long selectSize = 10;
			String sdCardSize = selectSize+"*1024*1024";
			String[] projection = new String[] { MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE };
	
			Uri data = MediaStore.Files.getContentUri("external");
			Cursor c = getContentResolver().query(data, projection, MediaStore.Files.FileColumns.SIZE+" > "+sdCardSize,null,null);
			if (c != null && c.moveToFirst()) {
				int pathCol = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
				int titleCol = c.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
				int sizeCol = c.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
				
				do {
					FileListItem fi = new FileListItem(c.getLong(sizeCol), c.getString(pathCol),c.getString(titleCol));
					// Only paths ending in "apk" are parsed for a label and icon; other large
					// files are kept regardless.
					if(c.getString(pathCol).endsWith("apk")){
						loadApkInfo(fi);
						if(fi.getmIcon() == null)
							continue;
					}
					bigFiles.add(fi);
					bigFileSize += fi.getSize();
					String content1 = "大文件<font color='#f39900'>"+bigFiles.size()+"</font>个";
					String content2 = "占用空间<font color='#f39900'>"+SizeFormatter.formatSize(bigFileSize)+"</font>";
					bigFileTopText.setText(Html.fromHtml(content1));
					bigFileDeepText.setText("需手动清理");
					bigFileBottomText.setText(Html.fromHtml(content2));
				} while (c.moveToNext());
			}
			if (c != null)
				c.close();
		}
	}

	// Reads the label and icon of an uninstalled APK through the hidden PackageParser and AssetManager APIs.
	private void loadApkInfo(FileListItem fi){
		try {
			Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");
			// The parser is built on the APK path and parsePackage is called with flags 0; its
			// result holds the package's ApplicationInfo.
			Object packageParser = packageParserClass.getConstructor(new Class[] { String.class }).newInstance(fi.getPath());
			DisplayMetrics localMetrics = new DisplayMetrics();
			localMetrics.setToDefaults();
			String path = fi.getPath();
			Method method = packageParserClass.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class, DisplayMetrics.class, Integer.TYPE });
			Object localPackage = method.invoke(packageParser, new Object[] { new File(fi.getPath()), fi.getPath(), localMetrics, 0 });
	
			ApplicationInfo info = (ApplicationInfo) localPackage.getClass().getDeclaredField("applicationInfo").get(localPackage);
			
			Log.d("ANDROID_LAB", "pkg:"+info.packageName+" uid="+info.uid);
			// A fresh AssetManager pointed at the APK, wrapped in a Resources using this
			// activity's metrics and configuration, makes labelRes and icon resolve against the
			// APK's resources rather than this app's.
			Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
			Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[])null);
			Object assetMag = assetMagCt.newInstance((Object[])null);
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", new Class[]{String.class});
			assetMag_addAssetPathMtd.invoke(assetMag, path);
			Class<?> resourceCls = Resources.class;
			Constructor<?> resourceCt = resourceCls.getConstructor(new Class[] { assetMag.getClass(), getResources().getDisplayMetrics().getClass(), getResources().getConfiguration().getClass() });
			Object resourceObj = resourceCt.newInstance(new Object[] { assetMag, getResources().getDisplayMetrics(), getResources().getConfiguration() });
			// app名
			if (info.labelRes != 0) {
				fi.setFileName(((Resources) resourceObj).getText(info.labelRes).toString());
			}
			//icon
			if(info.icon != 0){
				fi.setmIcon(((Resources) resourceObj).getDrawable(info.icon));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Newer systems lack the parser constructor used above: the public archive reader gives the same.
			android.content.pm.PackageInfo archive = getPackageManager().getPackageArchiveInfo(fi.getPath(), 0);
			if (archive != null && archive.applicationInfo != null) {
				// Pointing both source paths at the file lets loadLabel and loadIcon read
				// resources from the archive itself.
				archive.applicationInfo.sourceDir = archive.applicationInfo.publicSourceDir = fi.getPath();
				fi.setFileName(archive.applicationInfo.loadLabel(getPackageManager()).toString());
				fi.setmIcon(archive.applicationInfo.loadIcon(getPackageManager()));
			}
		}
	}
	
	/**
	 * Offered from the package and big-file tiles while no deep-scan results exist.
	 */
	private void showDeepScanDialog(){
		Dialog builder = new Dialog(CleanActivity.this, R.style.dialog);
		FileDeleteDialogView dialogView = new FileDeleteDialogView(CleanActivity.this);
		dialogView.setTitle("深度扫描");
		dialogView.setCheckBox(false, "同时删除本地文件");
		dialogView.setMessage("扫描安装包和大文件，将可能花费较长时间。");
		builder.setContentView(dialogView);
		dialogView.setPositiveButton("深度扫描",new CleanConfirmListener(CleanActivity.this, builder));
		dialogView.setNegativeButton((CharSequence) "取消", (View.OnClickListener) new ApkDialogCancelListener(CleanActivity.this, builder));
		builder.setCancelable(true);
		builder.setCanceledOnTouchOutside(true);
		builder.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_action_bar_return:
			finish();
			// The activity finishes in both cases; the home screen is only started when no
			// HomeTabActivity instance is held.
			if(HomeTabActivity.instance==null){
				Intent intent = new Intent();
				intent.setClass(CleanActivity.this, HomeTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_stop:
			// The button text is the state: "深度扫描" comes from showScanResult when little was
			// found, "去应用市场看看" after a deep scan or a finished clean, and any other text means
			// results are shown and ready to clean.
			if(stopButton.getText().equals("深度扫描")){
				scanApkFiles();
				scanBigFiles();
				stopButton.setText("去应用市场看看");
			}else if(stopButton.getText().equals("去应用市场看看")){
				if(HomeTabActivity.instance==null){
					Intent intent = new Intent();
					intent.setClass(CleanActivity.this, HomeTabActivity.class);
					startActivity(intent);
				}
				else{
					finish();
					HomeTabActivity.instance.slidingMenu.closeMenu();
				}
			}else{
				// Starts the app-cache clean; its completion callback then starts the trash clean.
				if (appCacheScanned) {
					cleanCache.clean();
				}
			}
			
			break;
		case R.id.rl_clean_cache: 
			CommonUtils.showShortToast(this, "清理应用缓存对程序没有任何影响,建议清理!");
		break;

		case R.id.clean_package:
			// A zero total means no deep-scan results yet (or only zero-size files), so the dialog
			// is shown instead of the list screen.
			if(apkSize == 0){
				showDeepScanDialog();
			}else{
				Intent intent = new Intent();
				// Type 0 opens the package view; the big-file tile below passes 1.
				intent.putExtra("type", 0);
				intent.setClass(CleanActivity.this, PackageFileActivity.class);
				startActivity(intent);
			}
		break;

		case R.id.clean_bigfile:
			if(bigFileSize == 0){
				showDeepScanDialog();
			}else{
				Intent intent2 = new Intent();
				intent2.putExtra("type", 1);
				intent2.setClass(CleanActivity.this, PackageFileActivity.class);
				startActivity(intent2);
			}
		break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Totals are recomputed from the static lists each time the screen returns to the front,
		// so the tiles match the lists' current contents.
		if(apkFiles.size()>0){
			apkSize = 0;
			for(FileListItem fi : apkFiles)
				apkSize+=fi.getSize();
			String content1 = "安装包<font color='#f39900'>"+apkFiles.size()+"</font>个";
			String content2 = "占用空间<font color='#f39900'>"+SizeFormatter.formatSize(apkSize)+"</font>";
			packageTopText.setText(Html.fromHtml(content1));
			packageDeepText.setText("需手动清理");
			packageBottomText.setText(Html.fromHtml(content2));
		}else{
			packageTopText.setText(Html.fromHtml("安装包"));
			packageDeepText.setText("需深度扫描");
			packageBottomText.setText(Html.fromHtml("APK格式安装文件"));
		}
		if(bigFiles.size()>0){
			bigFileSize = 0;
			for(FileListItem fi : bigFiles)
				bigFileSize+=fi.getSize();
			String content1 = "大文件<font color='#f39900'>"+bigFiles.size()+"</font>个";
			String content2 = "占用空间<font color='#f39900'>"+SizeFormatter.formatSize(bigFileSize)+"</font>";
			bigFileTopText.setText(Html.fromHtml(content1));
			bigFileDeepText.setText("需手动清理");
			bigFileBottomText.setText(Html.fromHtml(content2));
		}else{
			bigFileTopText.setText(Html.fromHtml("大文件"));
			bigFileDeepText.setText("需深度扫描");
			bigFileBottomText.setText(Html.fromHtml("大于10MB的文件"));
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static lists so the next instance starts with no deep-scan results.
		apkFiles.clear();
		bigFiles.clear();
		super.onDestroy();
	}
}
