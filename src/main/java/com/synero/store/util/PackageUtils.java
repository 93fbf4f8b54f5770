/*
 * Reads package, version and storage facts from PackageManager and StatFs, keeps the AppInfoStore
 * table in step with the installed apps, and installs, uninstalls or launches apps through system
 * intents or a root shell. syncPackageList carries the main data path: it reconciles the store
 * with getInstalledPackages, posts event 29, and checkAppUpdates sends its list to the update
 * request. Installs branch in installApkAsync: with root the path goes to installSilentlyAsync,
 * whose pool task runs installSilently with the switch built by getInstallFlag from
 * getInstallLocation; without root installApkFile opens the installer. Every install and uninstall
 * method is static synchronized, so they share one class lock and only one runs at a time. Results
 * come back as the int codes declared among the methods.
 */
package com.synero.store.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.model.AppInfo;
import com.synero.store.model.PackageMsg;
import com.synero.service.model.StorageInfo;
import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.umeng.fb.example.proguard.AppInfoStore;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.RootTools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class PackageUtils {
    public static final String TAG = "PackageUtils";

    /**
     * -1 marks the code as not yet read; getVersionCode fills it on its first successful lookup
     * and serves it from here afterwards.
     */
    public static int cachedVersionCode = -1;
    /**
     * "1.0" doubles as the not-loaded marker, so an app whose real versionName is "1.0" is looked
     * up again on every getVersionName call.
     */
    public static String cachedVersionName = "1.0";
    
    /**
     * Loads the icon from PackageManager; returns null when the package is not installed, after
     * printing the NameNotFoundException.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
    	
    	Drawable drawable = null;
    	
    	PackageManager pm = null;
		try {
			pm = context.getPackageManager();
			
			ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
			
			drawable = applicationInfo.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
		return drawable;
    }
    
    /**
     * True only when getApplicationInfo finds the package and its reported name contains the one
     * asked for; an unknown name is caught and gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
    	boolean flag = false;
    	try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			String packageNameTem = info.packageName;
			if(packageNameTem.contains(packageName)){
				flag = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return flag;
    }

    /**
     * A failed lookup returns -1 and leaves the cache at -1, so the next call tries again instead
     * of keeping the failure.
     */
    public static int getVersionCode() {
        if (PackageUtils.cachedVersionCode == -1) {
            try {
            	PackageUtils.cachedVersionCode = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionCode;
                return PackageUtils.cachedVersionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            return PackageUtils.cachedVersionCode;
        }
        return -1;
    }

    /**
     * Same caching as getVersionCode, with "1.0" returned both on failure and as the not-loaded
     * marker.
     */
    public static String getVersionName() {
        if (PackageUtils.cachedVersionName.equals("1.0")) {
            try {
            	PackageUtils.cachedVersionName = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
                return PackageUtils.cachedVersionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            return PackageUtils.cachedVersionName;
        }
        return "1.0";
    }
    
    /**
     * Fills internal, primary external and one further volume's total and free bytes, each as
     * block count times block size.
     */
    public static StorageInfo getStorageInfo() {
    	StorageInfo storageInfo = new StorageInfo();
    	Context context = App.getInstance();
    	
        //Find the dirs the target partition is located on
        File romFile = Environment.getDataDirectory();

        //Find the configuration of the partition by doing a little dance with the support class.
        //This is necessary to find out the fragment size and count.
        StatFs romState = new StatFs(romFile.getPath());

        // The counts are held as long before multiplying: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000, beyond the int range.
        long romBlockCount = romState.getBlockCount();
        long romBlockSize = romState.getBlockSize();
        long romFreeBlocks = romState.getAvailableBlocks();
        
        storageInfo.romTotalSize = romBlockCount  * romBlockSize;
        storageInfo.romResidueSize = romFreeBlocks * romBlockSize;

    	//外存是否可用
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
    		// Primary external storage is measured only while mounted; otherwise its sizes are 0
    		// and isHasSDCard is 0.
    		File sdcardDir = Environment.getExternalStorageDirectory();
    		
    		StatFs sdcardState = new StatFs(sdcardDir.getPath());
    		
    		long sdcardBlockSize = sdcardState.getBlockSize();
    		long sdcardBlockCount = sdcardState.getBlockCount();
    		long sdcardFreeBlocks = sdcardState.getAvailableBlocks();
    		
    		storageInfo.sDCardTotalSize = sdcardBlockCount * sdcardBlockSize;
    		storageInfo.sDCardResidueSize = sdcardFreeBlocks * sdcardBlockSize;
    		
    		storageInfo.isHasSDCard = 1;
    	}else{
    		storageInfo.sDCardTotalSize = 0;
    		storageInfo.sDCardResidueSize = 0;
    		storageInfo.isHasSDCard = 0;
    	}
    	
    	//外扩存储空间
		boolean isExistExteranlSDCard = false;  
		
       StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);  
       try {  
           // getVolumePaths is not public SDK API, so it is reached by reflection; any failure
           // here, including a StatFs on a bad path, falls to the catch and zeroes the
           // second-volume fields.
           Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");  
           getVolumePathsMethod.setAccessible(true);  
           Object  invoke = getVolumePathsMethod.invoke(sm);  
           //循环判断是否存在sdcard1  
           for (int i = 0; i < ((String[])invoke).length; i ++) {  
               // The mounted primary volume's own path is skipped so it is not measured again as
               // the second volume.
               if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && (((String[])invoke)[i]).equals(Environment.getExternalStorageDirectory().getPath())){
            	   if(i == ((String[])invoke).length - 1 && isExistExteranlSDCard == false){
            		   storageInfo.sDCard2TotalSize = 0;
            		   storageInfo.sDCard2ResidueSize = 0;
      	    		   storageInfo.isHasSDCard2 = 0;
            	   }
            	   continue;  
               }  
              
               StatFs sdcard2State = new StatFs(((String[])invoke)[i]);
               
               long sdcard2BlockCount = sdcard2State.getBlockCount();
               
           	   // A zero-block volume at the last index zeroes the second-volume fields unless an
           	   // earlier path already set isHasSDCard2.
           	   if(sdcard2BlockCount == 0 && i == ((String[])invoke).length - 1 && storageInfo.isHasSDCard2 != 1){
	    		   storageInfo.sDCard2TotalSize = 0;
	    		   storageInfo.sDCard2ResidueSize = 0;
 	    		   storageInfo.isHasSDCard2 = 0;
           	   }
           	   
           	   if(sdcard2BlockCount == 0){
           		   continue;
           	   }
           	   
           	   long sdcard2BlockSize = sdcard2State.getBlockSize();
           	   long sdcard2FreeBlocks = sdcard2State.getAvailableBlocks();
           	   
           	   // Each later usable volume overwrites the earlier one: for paths [A, B, C] with A
           	   // primary and B and C non-empty, C's sizes are kept.
           	   storageInfo.sDCard2TotalSize = sdcard2BlockCount * sdcard2BlockSize;
           	   storageInfo.sDCard2ResidueSize = sdcard2FreeBlocks * sdcard2BlockSize;
           	   
           	   storageInfo.isHasSDCard2 = 1;
           }  
       } catch (Exception e) {  
    	   
    	   storageInfo.sDCard2TotalSize = 0;
		   storageInfo.sDCard2ResidueSize = 0;
		   storageInfo.isHasSDCard2 = 0;
       }  

       
    	return storageInfo;
    }
    
    
    /**
     * Adds one store row for packageName if it is installed and not a system app, then posts event
     * 29 whether or not a row was added.
     */
    public static void saveInstalledApps(String packageName){
    	
    	try {
			DecimalFormat df = new DecimalFormat("#0.##");
			List<PackageInfo> packages = App.getInstance().getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo info = packages.get(i);
				//非系统应用
				if (info.packageName.equals(packageName) && ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
						//该应用信息在数据库中是否存在
						AppInfo app = AppInfoStore.getInstance().findByPackageName(info.packageName);
						app = new AppInfo();
						app.setAppName(info.applicationInfo.loadLabel(App.getInstance().getPackageManager()).toString());
						app.setPackageName(info.packageName);
						app.setVersionName(info.versionName);
						String location = info.applicationInfo.sourceDir;
						File file = new File(location);
						// The size is the APK file length: 512,000 bytes gives 512000/1024 = 500
						// and "500KB", 1,572,864 bytes gives 1.5 and "1.5M", and a zero length
						// leaves appSize null.
						double size = file.length();
						String appSize = null;
						if(size > 0){
							if(size < 1024*1024){
								double value = Math.abs(size/1024.0);
								appSize = df.format(value) + "KB";
							}else{
								double value = size/1024.0/1024.0;
								appSize = df.format(value) + "M";
							}
						}
						app.setAppSize(appSize);
						app.setVersionCode(Integer.toString(info.versionCode));
						AppInfoStore.getInstance().insert(app);
					}
				}
				EventBus.getInstance().post(29, new Object[0]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    }
   
    /**
     * Reconciles the AppInfoStore table with what is installed and returns one PackageMsg per
     * package kept in it.
     */
    public static ArrayList<PackageMsg> syncPackageList() {
        ArrayList<PackageMsg> packageMsgs = new ArrayList<PackageMsg>();

        try {
            DecimalFormat df = new DecimalFormat("#0.##");
            ArrayList<String> packgs = new ArrayList<String>();
            List<PackageInfo> packages = App.getInstance().getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = packages.get(i);
                // Any package already in the store, system or not, is reported and kept; an
                // unrecorded system app is skipped and left out of the result.
                AppInfo app = AppInfoStore.getInstance().findByPackageName(info.packageName);
                if (app != null) { // if package already recorded
                    PackageMsg packageMsg = new PackageMsg();
                    packageMsg.packageName = info.packageName;
                    packageMsg.versionCode = Integer.toString(info.versionCode);
                    packgs.add(info.packageName);

                    // Versions are compared as decimal strings: a stored "12" against installed
                    // code 13 gives "13", which differs, so the row is updated.
                    if (!packageMsg.versionCode.equals(app.versionCode)) { // if version code changed
                    	AppInfoStore.getInstance().updateVersionCode(app._id, info.versionCode);
                    }
                    packageMsgs.add(packageMsg);
                }
                else { // if package not recorded yet
                    if((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){ //系统应用
                    	continue;
                    }
                    	
                    app = new AppInfo();
                    app.setAppName(info.applicationInfo.loadLabel(App.getInstance().getPackageManager()).toString());
                    app.setPackageName(info.packageName);
                    app.setVersionName(info.versionName);
                    String location = info.applicationInfo.sourceDir;
                    File file = new File(location);
                    double size = file.length();
                    String appSize = null;
                    if(size > 0){
                    	if(size < 1024*1024){
                    		double value = Math.abs(size/1024.0);
                    		appSize = df.format(value) + "KB";
                    	}else{
                    		double value = size/1024.0/1024.0;
                    		appSize = df.format(value) + "M";
                    	}
                    }
                    app.setAppSize(appSize);
                    app.setVersionCode(Integer.toString(info.versionCode));
                    
                    AppInfoStore.getInstance().insert(app);
                    
                    app.appIcon = null;
                    
                    PackageMsg packageMsg = new PackageMsg();
                    packageMsg.packageName = app.getPackageName();
                    packageMsg.versionCode = app.getVersionCode();
                    // packgs collects every name reported in either branch; the sweep below uses
                    // it to find rows for apps no longer installed.
                    packgs.add(info.packageName);

                    packageMsgs.add(packageMsg);
                }
            }
            
            // Rows whose package was not seen above are deleted; packgs is a list, so each
            // contains check scans it in full.
            List<AppInfo> appInfos = AppInfoStore.getInstance().findAll();
            for(AppInfo packageInstalled : appInfos){
            	if(!packgs.contains(packageInstalled.packageName)){
            		AppInfoStore.getInstance().deleteById(packageInstalled._id);
            	}
            }
            // Event 29 is posted only when the whole pass succeeds; on an exception the list
            // gathered so far is still returned.
            EventBus.getInstance().post(29, new Object[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return packageMsgs;
    }

    /**
     * Lists system-flagged packages whose names avoid four substrings, with size and location,
     * without storing them; it also posts event 29.
     */
    public static ArrayList<AppInfo> getSystemApps() {
    	ArrayList<AppInfo> appsInfo = new ArrayList<AppInfo>();
    	
        try {
            DecimalFormat df = new DecimalFormat("#0.##");
            ArrayList<String> packgs = new ArrayList<String>();
            List<PackageInfo> packages = App.getInstance().getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = packages.get(i);
                // The name checks are plain case-sensitive substring tests: a package named
                // com.example.syslog holds "sys" and is left out.
                if((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && !info.packageName.contains("android") && !info.packageName.contains("google") && !info.packageName.contains("sys") && !info.packageName.contains("sams")){ //系统应用
                	AppInfo app = new AppInfo();
                	app.setAppName(info.applicationInfo.loadLabel(App.getInstance().getPackageManager()).toString());
                	app.setPackageName(info.packageName);
                	app.setVersionName(info.versionName);
                	String location = info.applicationInfo.sourceDir;
                	File file = new File(location);
                	double size = file.length();
                	String appSize = null;
	                if(size > 0){
	                	if(size < 1024*1024){
	                		double value = Math.abs(size/1024.0);
	                		appSize = df.format(value) + "KB";
	                	}else{
	                		double value = size/1024.0/1024.0;
	                		appSize = df.format(value) + "M";
	                	}
	                }
                	app.setLocation(location);
                	app.setAppSize(appSize);
                	app.setVersionCode(Integer.toString(info.versionCode));
                	app.appIcon = null;
                	packgs.add(info.packageName);
                	appsInfo.add(app);
                }
           }
            
            EventBus.getInstance().post(29, new Object[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appsInfo;
    }

    /**
     * Sends the installed apps to the op 20 update check and waits for it: the answer refills
     * RenewableApkStore (on a worker thread, as network calls must) before this returns.
     */
    public static void checkAppUpdates() {
        try {
            // syncPackageList runs first on the calling thread, so the store is reconciled and
            // event 29 posted before any request is made; an interrupt during join ends the wait
            // with only a stack trace.
            NetworkRequester.checkUpdates(18, "http://api.appstore.example/api.php?ver=2.0&op=20", syncPackageList()).join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither branch reports a result: the root path returns as soon as the task is queued, and
     * installApkFile's boolean is dropped.
     */
    public static final synchronized void installApkAsync(Context context, String path) {
            // When both RootTools checks pass, the install goes through the background pm path. Otherwise
            // the system installer screen opens.
            if(RootTools.isRootAvailable() && RootTools.isAccessGiven()) {
                installSilentlyAsync(context, path);
            } else {
                installApkFile(context, path);
            }
    }
    
    /**
	 * 启动应用
	 * 
	 * @param packageName
	 */
	public static void launchApp(String packageName) {
		PackageInfo pi = null;
		PackageManager pm = App.getInstance().getPackageManager();
		try {
			// An unknown package leaves pi null, so nothing is launched.
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi != null) {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pi.packageName);
			// setPackage limits the query to launcher activities of this one package.
			List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
			// Takes the first launcher activity that the query returns; with none, nothing starts.
			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
			if (ri != null) {
				String className = ri.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packageName, className);
				intent.setComponent(cn);
				// NEW_TASK is required because the activity is started from the application
				// context, not from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				App.getInstance().startActivity(intent);
			}
		}
	}
    
    

    /**
     * Opens the system installer for the file and returns true, or returns false without starting
     * anything when the path is missing, not a regular file or empty.
     */
    public static synchronized boolean installApkFile(Context context, String path) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final File apkFile = new File(path);
        boolean flag = true;

        if(apkFile == null || !apkFile.exists() || !apkFile.isFile() || apkFile.length() <= 0) {
            flag = false;
        } else {
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return flag;
    }

    /**
     * Returns at once; the installSilently result is not read by UninstallTask.run.
     */
    public static synchronized void installSilentlyAsync(final Context context, final String apkPath) {
    	com.synero.service.util.ThreadPool.execute(new UninstallTask(context, apkPath));
    }

    /**
     * A null or empty path returns ERR_PERMISSION. A shell call that fails on IO, times out or is
     * refused root returns ERR_INSTALL_FAILED, ERR_INSTALL_TIMEOUT or ERR_INSTALL_ROOT.
     */
    public static synchronized int installSilently(Context context, String apkPath, String installFlag) {
        // A path that names no non-empty regular file also ends with this ERR_PERMISSION default.
        int retval = PackageUtils.ERR_PERMISSION;

        if(apkPath == null || apkPath.length() == 0) {
            return PackageUtils.ERR_PERMISSION;
        }

        final File apkFile = new File(apkPath);

        if(apkFile != null && apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()) {
            StringBuilder cmd = new StringBuilder(256);

            cmd.append("LD_LIBRARY_PATH=/vendor/lib:/system/lib  pm install ");
            // With installFlag " -r -f" and path /sdcard/a b.apk the command becomes
            // LD_LIBRARY_PATH=/vendor/lib:/system/lib  pm install  -r -f '/sdcard/a b.apk', and
            // the shell folds the extra spaces.
            if(installFlag != null) {
                cmd.append(installFlag);
            }

            cmd.append(" ").append(quoteShellArg(apkPath));

            // RESULT_SUCCESS means the command reached the shell without an exception; pm's own
            // exit status and output are not read here.
            retval = PackageUtils.RESULT_SUCCESS;

            final Command command = new Command(3, new String[] {cmd.toString() });

            try {
                RootTools.runShellCommand(RootTools.getShell(true), command);
            } catch (IOException e) {
                e.printStackTrace();
                retval = PackageUtils.ERR_INSTALL_FAILED;
            } catch (TimeoutException e) {
                e.printStackTrace();
                retval = PackageUtils.ERR_INSTALL_TIMEOUT;
            } catch (RootDeniedException e) {
                e.printStackTrace();
                retval = PackageUtils.ERR_INSTALL_ROOT;
            }
        }
        return retval;
    }

    /**
     * Several codes share values, so a number alone may not identify its constant: -1 is
     * ERR_CODE_1, NOT_FOUND and the result of uninstallWithRoot after it runs, -2 is also
     * ERR_INVALID_ARG, -3 ERR_PERMISSION, -4 ERR_GENERIC, and 1 is both RESULT_OK and CODE_OK.
     */
    public static final int ERR_NOT_ROOTED = -20;

    public static final int ERR_ROOT_DENIED = -21;
    public static final int ERR_UNINSTALL_FAILED = -22;
    public static final int ERR_UNINSTALL_DENIED = -23;
    public static final int ERR_UNINSTALL_TIMEOUT = -24;

    /**
     * Far from every other code, so it cannot be mistaken for an error value.
     */
    public static final int RESULT_SUCCESS = -1000000;

    /**
     * Of these, installSilently produces only ERR_INSTALL_FAILED, ERR_INSTALL_TIMEOUT and
     * ERR_INSTALL_ROOT.
     */
    public static final int ERR_INSTALL_FAILED = -100;
    public static final int ERR_INSTALL_NO_FILE = -101;
    public static final int ERR_INSTALL_TIMEOUT = -102;
    public static final int ERR_INSTALL_ROOT = -103;
    public static final int ERR_INSTALL_SIGNATURE = -104;
    public static final int ERR_INSTALL_STORAGE = -105;
    public static final int ERR_INSTALL_VERSION = -106;
    public static final int ERR_INSTALL_PARSE = -107;
    public static final int ERR_INSTALL_CONFLICT = -108;
    public static final int ERR_INSTALL_ABORTED = -109;
    public static final int ERR_INSTALL_UNKNOWN = -110;
    public static final int ERR_CODE_1 = -1;
    public static final int ERR_CODE_2 = -2;
    public static final int ERR_CODE_3 = -3;
    public static final int ERR_CODE_4 = -4;
    public static final int ERR_CODE_5 = -5;
    public static final int ERR_CODE_6 = -6;
    public static final int ERR_CODE_7 = -7;
    public static final int ERR_CODE_8 = -8;
    public static final int ERR_CODE_9 = -9;
    public static final int ERR_CODE_10 = -10;
    public static final int ERR_CODE_11 = -11;
    public static final int ERR_CODE_12 = -12;
    public static final int ERR_CODE_13 = -13;
    public static final int ERR_CODE_14 = -14;
    public static final int ERR_CODE_15 = -15;
    public static final int ERR_CODE_16 = -16;
    public static final int ERR_CODE_17 = -17;
    public static final int ERR_CODE_18 = -18;
    public static final int ERR_CODE_19 = -19;
    public static final int RESULT_OK = 1;

    /**
     * A system app or a root-capable device goes to the root path; otherwise the delete dialog
     * opens and RESULT_OK means it was shown, not that the package is gone. ERR_PERMISSION comes
     * only from a null or empty name.
     */
    public static final synchronized int uninstallPackage(final Context context, final String packageName, final String packageDir) {
        int retval = 0;

        // Root is tested here with ShellHelper but again inside uninstallWithRoot with RootTools,
        // so a system app on a device without root reaches the root path and gets ERR_GENERIC
        // there.
        if(PackageUtils.isCurrentAppSystem(context) || ShellHelper.isRootAvailable()) {
            retval = PackageUtils.uninstallSilently(context, packageName, packageDir);
        } else if(uninstallByIntent(context, packageName)) {
            retval = PackageUtils.RESULT_OK;
        } else {
            retval = PackageUtils.ERR_PERMISSION;
        }
        return retval;
    }

    public static synchronized boolean uninstallByIntent(final Context context, final String packageName) {
        boolean retval = false;

        if(packageName != null && packageName.length() != 0) {
            final StringBuilder builder = new StringBuilder(32);

            // The URI takes the form package:com.example.app, which ACTION_DELETE uses to name the
            // package.
            builder.append("package:").append(packageName);


            final Uri uri = Uri.parse(builder.toString());
            final Intent intent = new Intent(Intent.ACTION_DELETE, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            // True only means the dialog was started; the user may still cancel it.
            retval = true;
        }
        return retval;
    }

    public static synchronized int uninstallSilently(final Context context, final String packageName, final String packageDir) {
        // forceUninstall is always passed as true.
        return uninstallWithRoot(context, packageName, packageDir, true);
    }

    /**
     * Deletes packageDir through a root shell. It returns ERR_GENERIC when either RootTools check fails,
     * and -1 otherwise, including after an exception. The Toast calls require a thread with a
     * Looper.
     */
    public static synchronized int uninstallWithRoot(Context context, String packageName, String packageDir, boolean forceUninstall) {
        int retval = ERR_GENERIC;
        
        if(RootTools.isRootAvailable()){
        	try {
				if(RootTools.isAccessGiven()){
					// /system is remounted read-write before rm runs, because rm cannot delete
					// files on a read-only mount.
					RemountCommand rmCommand = new RemountCommand(1, 
							"mount -o remount,rw /system");
					// The path is quoted by quoteShellArg so spaces or quotes keep it one
					// argument; rm -r removes the directory with everything under it.
					DeleteCommand delCommand = new DeleteCommand(2, "rm -r " + quoteShellArg(String.valueOf(packageDir)));
					// Both commands use a root shell from getShell with the timeout argument 3000,
					// and they run in this order: remount, then delete.
					RootTools.runShellCommand(RootTools.getShell(true, 3000), rmCommand);
					RootTools.runShellCommand(RootTools.getShell(true, 3000), delCommand);
					// The success toast is shown once both commands were handed to the shell
					// without an exception; rm's exit code is not checked.
					Toast.makeText(context, "卸载成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "卸载系统应用失败，请授权root权限", Toast.LENGTH_SHORT).show();
					return retval;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }else{
        	Toast.makeText(context, "卸载系统应用失败，必须要root权限", Toast.LENGTH_SHORT).show();
        	return retval;
        }
        retval = -1;
        return retval;
    }

    /**
     * Wraps the argument in single quotes and turns each inner quote into '\''; it's becomes
     * 'it'\''s', which the shell reads back as it's.
     */
    private static String quoteShellArg(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * A null context gives false; otherwise the app's own package is tested with isSystemPackage.
     */
    public static synchronized boolean isCurrentAppSystem(Context context) {
        boolean flag = context == null ? false : PackageUtils.isSystemPackage(context, context.getPackageName());
        return flag;
    }

 
    public static synchronized boolean isSystemPackage(Context context, String packageName) {
        boolean flag = context == null ? false : PackageUtils.checkSystemFlag(context.getPackageManager(), packageName);
        return flag;
    }

    /**
     * Returns false for a null PackageManager, a null or empty name, or a package that is not
     * installed; otherwise it tests bit 0x1 of the application flags.
     */
    public static synchronized boolean checkSystemFlag(PackageManager pm, String strPackageName) {
        boolean flag = false;

        if(pm != null && strPackageName != null) {
            if(strPackageName.length() == 0) {
                return false;
            }

            ApplicationInfo pckgInfo;
            try {
                pckgInfo = pm.getApplicationInfo(strPackageName, 0);
                if(pckgInfo != null && (pckgInfo.flags & 0x1) > 0) {
                    flag = true;
                }
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

   
    /**
     * Three-valued: null for bad arguments or an empty task list, true or false for whether the
     * top activity of the most recent task belongs to packageName, and false if reading it throws.
     */
    public static synchronized Boolean isAppForeground(Context context, String packageName) {
        Boolean retval = null;

        if(context != null && packageName != null && packageName.length() != 0) {

            final ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);

            if(tasks == null || tasks.size() == 0) {
                retval = null;
            } else {
                try {
                    retval = packageName.equals(tasks.get(0).topActivity.getPackageName());
                } catch (Exception e) {
                    retval = Boolean.valueOf(false);
                    e.printStackTrace();
                }
            }
        }

        return retval;
    }

    /**
     * Unlike getVersionCode this reads the given context's package each time with no cache, and
     * returns -1 for a null context or a failed lookup.
     */
    public static synchronized int getCurrentVersionCode(Context context) {
        if(context != null) {
            final PackageManager pm = context.getPackageManager();

            if(pm != null) {
                PackageInfo pckInfo;
                try {
                    pckInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    if(pckInfo != null) {
                        return pckInfo.versionCode;
                    }
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    
    public static final int ERR_GENERIC = -4;

    /**
     * These values match the digit that pm get-install-location prints first, which
     * getInstallLocation parses.
     */
    public static final int INSTALL_LOCATION_AUTO = 0;
    public static final int INSTALL_LOCATION_INTERNAL = 1;
    public static final int INSTALL_LOCATION_EXTERNAL = 2;
    public static final int CODE_OK = 1;


    
    public static final int ERR_INVALID_ARG = -2;
    public static final int ERR_PERMISSION = -3;
    public final static int NOT_FOUND = -1;

    /**
     * Only the first character of the output is parsed: output starting with 2 gives
     * INSTALL_LOCATION_EXTERNAL, 1 gives INSTALL_LOCATION_INTERNAL, any other digit AUTO. A
     * non-zero exit, empty output or a non-digit start such as '-' returns 0, the AUTO value.
     */
    public static synchronized int getInstallLocation() {
        int retval = INSTALL_LOCATION_INTERNAL;

        final ShellHelper.CommandResult result = ShellHelper.execute("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm get-install-location", false, true);

        if(result.exitCode == 0 && result.output != null && result.output.length() > 0) {
            try {
                switch (Integer.parseInt(result.output.substring(0, 1))){
                default:
                    retval = INSTALL_LOCATION_AUTO;
                    break;
                case INSTALL_LOCATION_INTERNAL:
                	retval = INSTALL_LOCATION_INTERNAL;
                    break;
                case INSTALL_LOCATION_EXTERNAL:
                	retval = INSTALL_LOCATION_EXTERNAL;
                    break;
                }
                return retval;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                    Log.e(PackageUtils.TAG, "pm get-install-location error");
            }
        }
        return 0;
    }

    /**
     * Turns the location into a pm install switch: INTERNAL gives -f, EXTERNAL gives -s, AUTO
     * gives an empty string so pm chooses; UninstallTask prefixes it with -r, so EXTERNAL yields "
     * -r -s".
     */
    static synchronized String getInstallFlag() {
        String retval = "";

        switch (PackageUtils.getInstallLocation()){
            default:
                retval = "";
                break;
            case INSTALL_LOCATION_INTERNAL:
                retval = "-f";
                break;
            case INSTALL_LOCATION_EXTERNAL:
                retval = "-s";
                break;
        }
        return retval;
    }

    /**
     * From API 9 the details screen is opened by action with a package: URI; older builds start
     * the Settings InstalledAppDetails activity by class name, with the extra key pkg on API 8 and
     * com.android.settings.ApplicationPkgName below that.
     */
    public static synchronized void openAppSettings(final Context context, final String packageName) {
        final Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;

        if(Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra((apiLevel == 8) ? "pkg" : "com.android.settings.ApplicationPkgName", packageName);
        }

        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

   
}
