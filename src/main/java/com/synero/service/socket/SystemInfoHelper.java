package com.synero.service.socket;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synero.service.model.AppInfo;
import com.synero.service.model.Bell;
import com.synero.service.model.StorageInfo;
import com.synero.store.app.App;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemInfoHelper {
	private static KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * synchronized static locks the class, so this and the other synchronized static helpers never
	 * run at the same time.
	 */
	public synchronized static ArrayList<AppInfo> getInstalledApps(Context context, boolean isSystem,boolean isJudgePackageNull) {
		
		ArrayList<AppInfo> appInfos=new ArrayList<AppInfo>();
		
		PackageManager packageManager = App.getInstance().getPackageManager();
		// 获取系统中安装的所有软件信息   
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);		
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo info = installedPackages.get(i);
			// This service's own package is never listed.
			if(info.packageName.equals("com.synero.service")){
				continue;
			}
			
			Boolean flag = false;
			if (isSystem)
				flag = ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
			else
				flag = ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);

			if (flag) {
				
				if(isJudgePackageNull){
					
					// Count-only mode adds one null per matching package, so callers read the size
					// and never the elements.
					appInfos.add(null);
					continue;
				}
				
				AppInfo appInfo = new AppInfo();
				// All whitespace is removed from the label, e.g. "My App" becomes "MyApp".
				appInfo.appName = info.applicationInfo.loadLabel(App.getInstance().getPackageManager()).toString().replaceAll("\\s*", "");
				appInfo.packageName = info.packageName;
				appInfo.versionName = info.versionName;
				appInfo.versionCode = info.versionCode;
				appInfo.path=info.applicationInfo.publicSourceDir;
				DecimalFormat df = new DecimalFormat("0.00");
				File sourceFile = new File(appInfo.path);
				// File.length() is 0 when the file can't be read, so appSize is 0 then.
				appInfo.appSize = (long) sourceFile.length();
				
				// location is 1 for apps installed on external storage and 0 otherwise.
				if((info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0){
					appInfo.location=1;
				}else{
					appInfo.location=0;
				}
				
				appInfos.add(appInfo);
			}
		}
		return appInfos;
	}
	
	public static StorageInfo getStorageInfo(){
		
		File path = Environment.getDataDirectory();
		StorageInfo storageInfo = new StorageInfo();
		StatFs stat = new StatFs(path.getPath());
		// Block size and counts are widened to long before multiplying, so volumes over 2 GB don't
		// overflow. For example 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		storageInfo.romTotalSize = totalBlocks * blockSize;
		storageInfo.romResidueSize = availableBlocks * blockSize;
		
		 //get sdcard information
		
		if (Environment.MEDIA_MOUNTED.equals(Environment .getExternalStorageState())) {
			File pathFile = Environment.getExternalStorageDirectory();
			StatFs state = new StatFs(pathFile.getPath());
			blockSize = state.getBlockSize();
			totalBlocks = state.getBlockCount();
			availableBlocks = state.getAvailableBlocks();
			storageInfo.sDCardTotalSize = totalBlocks * blockSize;
			storageInfo.sDCardResidueSize = availableBlocks * blockSize;
			storageInfo.sdCardPath=pathFile.getAbsolutePath();
			storageInfo.isHasSDCard = 1;
			
		}else{
			storageInfo.sdCardPath="";
			storageInfo.sDCardTotalSize = 0;
			storageInfo.sDCardResidueSize = 0;
			storageInfo.isHasSDCard= 0;
		}
		
		 /**********traverse all sdcard**********/		 
		 StorageManager sm = (StorageManager)App.getInstance().getSystemService(Context.STORAGE_SERVICE);
		 try {				 
			 // getVolumePaths is looked up by reflection. Any failure here, in the call or in
			 // StatFs lands in the catch and clears all second-card fields.
			 Method method = StorageManager.class.getMethod("getVolumePaths");
			 method.setAccessible(true);
			 Object result = method.invoke(sm);
			 for(int i=0;i<((String[])result).length;i++){						 
				 // The primary external volume is skipped, since it was already reported as the
				 // first card.
				 if((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) && ((String[])result)[i].equals(Environment.getExternalStorageDirectory().getPath())){ 																								
					if(i==((String[])result).length-1){
					storageInfo.sDCard2TotalSize = 0;
					storageInfo.sdCard2Path="";
					storageInfo.sDCard2ResidueSize = 0;
					storageInfo.isHasSDCard2 = 0;								}
				 }else{
					 StatFs statfs = new StatFs(((String[])result)[i]);
				     totalBlocks = statfs.getBlockCount();
					 if(totalBlocks==0&&i==((String[])result).length-1&&storageInfo.isHasSDCard2!=1){
								storageInfo.sDCard2TotalSize = 0;
								storageInfo.sDCard2ResidueSize = 0;
								storageInfo.sdCard2Path="";
								storageInfo.isHasSDCard2= 0;
					}
				    
				    // A later volume with blocks overwrites an earlier one, so the last non-empty
				    // volume becomes the second card.
				    if(totalBlocks!=0){						 
					    File pathFile2 = new File(((String[])result)[i]);					
					    blockSize = statfs.getBlockSize();						    
						availableBlocks = statfs.getAvailableBlocks();
						storageInfo.sdCard2Path=pathFile2.getAbsolutePath();
						storageInfo.sDCard2TotalSize = totalBlocks * blockSize;
						storageInfo.sDCard2ResidueSize = availableBlocks * blockSize;
						storageInfo.isHasSDCard2 = 1;}
					}				
				 }
			} catch (Exception e) {
						storageInfo.sDCard2TotalSize=0;
						storageInfo.sDCard2ResidueSize = 0;
						storageInfo.sdCard2Path="";
						storageInfo.isHasSDCard2 = 0;
						 }
				 return storageInfo;
	}
    	
	/*
	 * @param isJudgePackageNull 为true的时候，列表中只放null，为false的时候，返回相应的List<Bell>
	 */
	    
	    @SuppressLint("NewApi") 
	    public synchronized static ArrayList<Bell> getRingtoneList(boolean isJudgePackageNull){   	
	    	
	    	/*get the default information of bell*/
	    	Uri ringtoneUri=RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_RINGTONE);
	    	if(ringtoneUri==null){ringtoneUri=Uri.EMPTY;}
	    	String ringToneFileName=ringtoneUri.toString().substring(ringtoneUri.toString().lastIndexOf("/")+1, ringtoneUri.toString().length());   		
	    		    		    	    	
	    	Uri alarmUri=RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_ALARM);
	    	if(alarmUri==null){alarmUri=Uri.EMPTY;}
	    	String alarmFileName=alarmUri.toString().substring(alarmUri.toString().lastIndexOf("/")+1, alarmUri.toString().length());
	    	
	    	Uri notificationUri=RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
	    	if(notificationUri==null){notificationUri=Uri.EMPTY;}
	    	String notificationFileName=notificationUri.toString().substring(notificationUri.toString().lastIndexOf("/")+1, notificationUri.toString().length());
	    	
	    	ContentResolver resolver;
			ArrayList<Bell> bellList=new ArrayList<Bell>();
			
			
			//external storage
			Uri externalUri=Uri.parse("content://media/external/audio/media/"); 
	    		
			resolver=App.getInstance().getContentResolver();
			Cursor cursor = resolver.query(externalUri, null, null, null, null);
			if(cursor!=null){
				cursor.moveToFirst();		
		    	while(!cursor.isAfterLast()){		    		
		    		if(!isJudgePackageNull){
		    			Bell bell=new Bell();
		    			bell.id=cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
		    			bell.title=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
		    			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm", new Locale("English")); 
		    			// DATE_ADDED is in seconds and Date takes milliseconds, hence the factor
		    			// 1000.
		    			bell.addTime= format.format(new Date(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))* 1000));	
		    			bell.duration=cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));		    			
		    			bell.path=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
		    			bell.position=1;//external
		    			
		    			bell.size=cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
		    			long is_alarm = cursor.getLong(cursor.getColumnIndex("is_alarm"));
		    			long is_ringtone = cursor.getLong(cursor.getColumnIndex("is_ringtone"));
		    			long is_notification = cursor.getLong(cursor.getColumnIndex("is_notification"));
		    		
		    			bell.isUsing=0;
		    			
		                // Flags are checked in the order alarm, ringtone, notification. A row with
		                // several flags gets only the first, and rows with none are dropped. type
		                // is 3, 1 or 2, and isUsing takes the same value when this row is the
		                // current default.
		                if(is_alarm==1){
		    				bell.type=3;	
		    				// The match also requires the default URI to name external storage, so
		    				// an internal file with the same id is not marked as in use.
		    				if((Integer.toString(bell.id).equals(alarmFileName)||bell.path.contains(alarmFileName))&&(alarmUri.toString().contains("external")||alarmUri.toString().contains("sdcar"))){
		    					bell.isUsing=3;	}
		    				bellList.add(bell);
		    			}else if(is_ringtone==1){
		    				bell.type=1;	
		    				
		    				if((Integer.toString(bell.id).equals(ringToneFileName)||bell.path.contains(ringToneFileName))&&(ringtoneUri.toString().contains("external")||ringtoneUri.toString().contains("sdcar"))){		    					
		    					bell.isUsing=1;}
		    				
		    				bellList.add(bell);
		    			}else if(is_notification==1){
		    				bell.type=2;				
		    				if((Integer.toString(bell.id).equals(notificationFileName)||bell.path.contains(notificationFileName))&&(notificationUri.toString().contains("external")||notificationUri.toString().contains("sdcar"))){	
		    					bell.isUsing=2;	}
		    				bellList.add(bell);
		    			}		    						    											    			
		    		}
		    		/*如果isJudgePackageNull为true的时候，只要判断出有几个铃声就行了，
		    		 *不读取铃声的详细信息 */
		    		else if(isJudgePackageNull){
		    			// Count-only mode adds one null per row with any bell flag, which gives
		    			// the same count as the full mode.
		    			long is_alarm = cursor.getLong(cursor.getColumnIndex("is_alarm"));
		    			long is_ringtone = cursor.getLong(cursor.getColumnIndex("is_ringtone"));
		    			long is_notification = cursor.getLong(cursor.getColumnIndex("is_notification"));
		    			
		    			if(is_alarm==1||is_ringtone==1||is_notification==1){
		    				bellList.add(null);	    				
		    			}		    			
		    		}		    		
		    			cursor.moveToNext();	
		    	}		
			}	
	    	    	    	
	    	//internal storage
	    	
	    	Uri internalUri=Uri.parse("content://media/internal/audio/media/"); 
	    										
			resolver=App.getInstance().getContentResolver();
			if(cursor!=null){cursor.close();}
			cursor = resolver.query(internalUri, null, null, null, null);
	    	
    		cursor.moveToFirst();		
    		
	    	while(!cursor.isAfterLast()){	    		
	    		if(!isJudgePackageNull){
	    			Bell bell=new Bell();
	    			bell.id=cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
	    			bell.title=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
	    			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm", new Locale("English")); 
	    			bell.addTime= format.format(new Date(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))* 1000));	    			

	    			bell.duration=cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));		    			
	    			bell.path=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
	    			// position 0 marks internal storage and 1 marks external.
	    			bell.position=0;
	    			bell.size=cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
	    			long is_alarm = cursor.getLong(cursor.getColumnIndex("is_alarm"));
	    			long is_ringtone = cursor.getLong(cursor.getColumnIndex("is_ringtone"));
	    			long is_notification = cursor.getLong(cursor.getColumnIndex("is_notification"));
	    			bell.isUsing=0;    			
	    			
    				if(is_alarm==1){
	    				bell.type=3;	    					    					    				
	    				// For internal rows the default URI must name internal or system storage
	    				// instead.
	    				if((Integer.toString(bell.id).equals(alarmFileName)||bell.path.contains(alarmFileName))&&(alarmUri.toString().contains("internal")||alarmUri.toString().contains("system"))){
	    					bell.isUsing=3;}
	    				bellList.add(bell);
	    			}else if(is_ringtone==1){
	    				bell.type=1;	 	    					
	    					    				
	    				if((Integer.toString(bell.id).equals(ringToneFileName)||bell.path.contains(ringToneFileName))&&(ringtoneUri.toString().contains("internal")||ringtoneUri.toString().contains("system"))){		    					
	    					bell.isUsing=1;}
	    				bellList.add(bell);
	    			}else if(is_notification==1){
	    				bell.type=2;			
	    				if((Integer.toString(bell.id).equals(notificationFileName)||bell.path.contains(notificationFileName))&&(notificationUri.toString().contains("internal")||notificationUri.toString().contains("system"))){	
	    					bell.isUsing=2;}
	    				bellList.add(bell);
	    			}	    									
	    		}
	    		
	    		else{
	    			long is_alarm = cursor.getLong(cursor.getColumnIndex("is_alarm"));
	    			long is_ringtone = cursor.getLong(cursor.getColumnIndex("is_ringtone"));
	    			long is_notification = cursor.getLong(cursor.getColumnIndex("is_notification"));
	    			
	    			if(is_alarm==1||is_ringtone==1||is_notification==1){
	    				bellList.add(null);	    				
	    			}
	    		}
	    		    		
	    		cursor.moveToNext();
		    	 }		   
	    	
	    	cursor.close();
	            return bellList;
	    	
	    }	      
	    /**
		 * 获取外部存储中的所有音乐文件.
		 *@param isJudgePackageNull 为true的时候，只返回一个不包括内容的List
		 */		
		 public synchronized static ArrayList<Bell> getMusicList(boolean isJudgePackageNull) 
		 {
		    	/*get the default information of bell*/
		    	Uri ringtoneUri=RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_RINGTONE);
		    	if(ringtoneUri==null){ringtoneUri=Uri.EMPTY;}
		    	String ringToneFileName=ringtoneUri.toString().substring(ringtoneUri.toString().lastIndexOf("/")+1, ringtoneUri.toString().length());   		
		    		    			    		    	    	
		    	Uri alarmUri=RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_ALARM);
		    	if(alarmUri==null){alarmUri=Uri.EMPTY;}
		    	String alarmFileName=alarmUri.toString().substring(alarmUri.toString().lastIndexOf("/")+1, alarmUri.toString().length());
		    	
		    	Uri notificationUri=RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
		    	if(notificationUri==null){notificationUri=Uri.EMPTY;}
		    	String notificationFileName=notificationUri.toString().substring(notificationUri.toString().lastIndexOf("/")+1, notificationUri.toString().length());
		    	
			 
			 ArrayList<Bell> bellList = new ArrayList<Bell>();
			 Cursor c = null;
			 // Only rows flagged as music are read, all from external storage.
			 c = App.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + " = 1", null, null);	
			 if(c != null)
			 {
				 c.moveToFirst();
				 while (!c.isAfterLast()) 
				 {
					 if(!isJudgePackageNull){
						 Bell bell = new Bell();
						 bell.id = c.getInt(c.getColumnIndex(MediaStore.Audio.Media._ID));
						 SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm", new Locale("English"));
						 bell.addTime = format.format(new Date( c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED))* 1000));
						 bell.duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
						 bell.path =c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
						 // The title is the file name taken from the path, e.g.
						 // "/sdcard/Music/a.mp3" becomes "a.mp3".
						 bell.title=bell.path.substring(bell.path.lastIndexOf("/")+1);
						 bell.size = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.SIZE));
						 bell.artist=c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
						 // Any artist or album containing "unknown" is shown as "未知".
						 if(bell.artist.contains("unknown")){
							 bell.artist="未知";
						 }
						 
						 bell.album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
						 if(bell.album.contains("unknown")){
							 bell.album="未知";
						 }				                
						 // In-use checks go alarm, then notification, then ringtone, so a file
						 // that is the default for several gets only the first value.
						 if((Integer.toString(bell.id).equals(alarmFileName)||bell.path.contains(alarmFileName))&&(alarmUri.toString().contains("external")||alarmUri.toString().contains("sdcar"))){
							 bell.isUsing=3;
						 }else if((Integer.toString(bell.id).equals(notificationFileName)||bell.path.contains(notificationFileName))&&(notificationUri.toString().contains("external")||notificationUri.toString().contains("sdcar"))){
							 bell.isUsing=2;
						 }
						 else if((Integer.toString(bell.id).equals(ringToneFileName)||bell.path.contains(ringToneFileName))&&(ringtoneUri.toString().contains("external")||ringtoneUri.toString().contains("sdcar"))){
							 bell.isUsing=1;
						 }else{
							 bell.isUsing=0;
						 }
						 bellList.add(bell);					
					 }
					 
					 else{
							// In count-only mode every music row adds a null.
							bellList.add(null);
					    }				
					 c.moveToNext();
				    }
			   }		    
			 if(c != null){ c.close(); }
		           return bellList;
		}	 
		 
	/**
	 * Runs every command in one shell process and returns all output lines in order. On
	 * IOException or interruption it returns whatever lines were read so far.
	 */
	public static ArrayList<String> execShellCommands(String shellPath, ArrayList<String> commands) {
		Process p = null;
		ArrayList<String> result = new ArrayList<String>();
		try {
			p = Runtime.getRuntime().exec(shellPath);
			BufferedOutputStream stdin = new BufferedOutputStream(p.getOutputStream());
			BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for (String command : commands) {
				// Appending 2>&1 merges each command's error output into stdout, so failures come
				// back as ordinary lines in the result and stderr never fills up unread.
				stdin.write((command + " 2>&1\n").getBytes());
			}
			// The trailing exit ends the shell; without it stdout never reaches end of stream and
			// the readLine loop below blocks forever.
			stdin.write("exit\n".getBytes());
			// Commands sit in the buffer until this flush, so the shell would wait for input while
			// this thread waits for output.
			stdin.flush();
			String out;
			while ((out = stdout.readLine()) != null) {
				result.add(out);
			}
			p.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			p.destroy();	
		}
		return result;
	}
	
	public static boolean isDeviceRooted(){
		boolean rooted = false;
		String pathenv = System.getenv("PATH");
		ArrayList<String> commands = new ArrayList<String>();
		// One ls per PATH entry, e.g. "ls -l /system/bin/su".
		for (String path : pathenv.split(":")) {
			String commandText = "ls -l " + path + "/su";
			commands.add(commandText);
		}
		ArrayList<String> result = execShellCommands("/system/bin/sh", commands);
		String resultStr = "";
		for (int i = 0;i < result.size();i++) {
			resultStr += result.get(i);
		}
		// The output of every ls is joined with no separator, so this finds a setuid su owned by
		// root in any PATH directory. The spacing must match ls output exactly.
		if (resultStr.contains("-rwsr-sr-x root     root")) {
			rooted = true;
		}
		return rooted;
	}
	
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable that is not a BitmapDrawable throws ClassCastException here. A null drawable
		// returns null.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		return bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
	}
	
	public static String bitmapToBase64(Bitmap bitmap,int length) {  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	    // PNG is lossless and ignores the quality hint, so length has no effect on the output.
	    bitmap.compress(Bitmap.CompressFormat.PNG, length, baos); 	            
	    // Base64.DEFAULT inserts line breaks into the output.
	    return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);  
	}
	
	public static Bitmap base64ToBitmap(String base64)  
	{  
	    Bitmap bm = null; 
	    try {  
	        byte[] byteArray = Base64.decode(base64, Base64.DEFAULT);  
	  
	        // Returns null when decoding fails or the bytes are not an image.
	        bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return bm;  
	}
	
	protected static String getDateSortOrder() {
        // Newest files come first.
        return MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
    }
	
	/**
     * 拆分图片路径
     * @param data 图片路径
     * @param returnVal
     * returnVal[0]:存储根目录下的第一级目录名，若为2345手机助手或好卓手机助手则还包含其下一级目录<br>
     * returnVal[1]:图片真实路径
     * @param externalStoragePath 外部存储根目录
     */
	public static void splitStoragePath(String data, String[] returnVal, String externalStoragePath) {

		int externalStorageLevelCount = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String externalStorage = Environment.getExternalStorageDirectory().getPath();
			// For "/storage/emulated/0" the split gives "", "storage", "emulated", "0", i.e. 4
			// parts, so index 4 in a file path is the first folder under the root.
			externalStorageLevelCount = externalStorage.split("/").length;
			// For example "/storage/emulated/0/DCIM/a.jpg" gives returnVal[0] = "DCIM" and
			// returnVal[1] = the full path.
			if (data.contains(externalStoragePath)) {
				String[] paths = data.split("/");
				if (null == paths) {
					// When returnVal[0] is set to "", returnVal[1] keeps its old value, so callers
					// must check returnVal[0] before using returnVal[1].
					returnVal[0] = "";
				} else {
					if (paths.length < externalStorageLevelCount) {
						returnVal[0] = "";
					} else if (paths.length == externalStorageLevelCount) {
						returnVal[0] = paths[externalStorageLevelCount];
						returnVal[1] = data;
					} else {
						// For these two helper folders the next level is included, e.g.
						// "2345手机助手/xxx".
						if (paths[externalStorageLevelCount].equals("2345手机助手")) {
							returnVal[0] = paths[externalStorageLevelCount] + "/" + paths[externalStorageLevelCount + 1];
							returnVal[1] = data;
						} else if (paths[externalStorageLevelCount].equals("好卓手机助手")) {
							returnVal[0] = paths[externalStorageLevelCount] + "/" + paths[externalStorageLevelCount + 1];
							returnVal[1] = data;
						} else {
							returnVal[0] = paths[externalStorageLevelCount];
							returnVal[1] = data;
						}
					}
				}
			} else {
				String[] paths = data.split("/");
				if (null == paths) {
					returnVal[0] = "";
				} else {
					// Paths off the primary volume use a fixed index 3. For example
					// "/mnt/sdcard2/Pictures/x.jpg" gives "Pictures".
					if (paths.length < 3) {
						returnVal[0] = "";
					} else if (paths.length == 3) {
						returnVal[0] = paths[2];
						returnVal[1] = data;
					} else {
						if (paths[3].equals("2345手机助手")) {
							returnVal[0] = paths[3] + "/" + paths[4];
							returnVal[1] = data;
						} else if (paths[3].equals("好卓手机助手")) {
							returnVal[0] = paths[3] + "/" + paths[4];
							returnVal[1] = data;
						} else {
							returnVal[0] = paths[3];
							returnVal[1] = data;
						}
					}
				}
			}
		} else {
			String[] paths = data.split("/");
			if (null == paths) {
				returnVal[0] = "";
			} else {
				if (paths.length < 3) {
					returnVal[0] = "";
				} else if (paths.length == 3) {
					returnVal[0] = paths[3];
					returnVal[1] = data;
				} else {
					if (paths[3].equals("2345手机助手")) {
						returnVal[0] = paths[3] + "/" + paths[4];
						returnVal[1] = data;
					} else if (paths[3].equals("好卓手机助手")) {
						returnVal[0] = paths[3] + "/" + paths[4];
						returnVal[1] = data;
					} else {
						returnVal[0] = paths[3];
						returnVal[1] = data;
					}
				}
			}
		}
	}
	
	/**
	 * 查询外部存储中的图片，按图片分类筛选后以imageType、imageInfoList、totalNumber写回
	 * @param imageType 图片分类，0、1、2分别由FileTypeChecker中对应的方法判断
	 * @param isJudgePackageNull 只是返回空的还是返回全部
	 */
	public static JSONArray writeImageList(int funcId, BufferedOutputStream outputStream,Context context,int imageType,boolean isJudgePackageNull) throws IOException {
		final String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Files.FileColumns.SIZE,  MediaStore.Images.Media.DATE_MODIFIED,MediaStore.Images.Media.MIME_TYPE};
		
		Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;		
		Cursor cursor = context.getContentResolver().query(imagesUri, projection, null, null, getDateSortOrder());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String externalStorage = Environment.getExternalStorageDirectory().getPath();
			int externalStorageLevelCount = externalStorage.split("/").length;
			externalStorage = Environment.getExternalStorageDirectory().getPath();
		}
		JSONArray imageInfoList = new JSONArray();
		// One array is reused for every row and filled by splitStoragePath.
		String[] returnVal = new String[] { "", "" };
		if (null != cursor) {
			while (cursor.moveToNext()) {
				// 照片ID
				int photoId_index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				// 图片路径
				int filePathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// 照片所在bucket名称
				int bucketName_index = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				// 照片大小，单位：B
				int photoSize_index = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
				// 照片修改时间
				int dateAdded_index = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);

				String picturePath = cursor.getString(filePathColumn);
				// Rows whose file no longer exists are skipped and not counted.
				if (new File(picturePath).exists()) {
					splitStoragePath(cursor.getString(filePathColumn), returnVal, Environment.getExternalStorageDirectory().getPath());
					JSONObject info = new JSONObject();
					SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", new Locale("English")); 
					// imageType selects which FileTypeChecker test the first folder must pass. Any
					// other value adds nothing.
					switch (imageType) {
					case 0:
						if(TextUtils.isEmpty(returnVal[0])){
							break;
						}else if(FileTypeChecker.matchesFirstImageType(returnVal[0])){
							
						}else{
							break;
						}
						
						if(!isJudgePackageNull){
							info.put("path", returnVal[1]);
							info.put("fileSize", cursor.getInt(photoSize_index));
							// DATE_MODIFIED is in seconds, hence the factor 1000.
							info.put("date", format.format(new Date(cursor.getLong(dateAdded_index) * 1000)));
							info.put("id", cursor.getInt(photoId_index));
							
							imageInfoList.add(info);
						}
						else{
							imageInfoList.add(null);
						}
						
						break;
					case 1:
						if(TextUtils.isEmpty(returnVal[0])){
							break;
						}else if(FileTypeChecker.matchesSecondImageType(returnVal[0])){
							
						}else{
							break;
						}
						if(!isJudgePackageNull){
							info.put("path", returnVal[1]);
							info.put("fileSize", cursor.getInt(photoSize_index));
							info.put("date", format.format(new Date(cursor.getLong(dateAdded_index) * 1000)));
							info.put("id", cursor.getInt(photoId_index));
							
							imageInfoList.add(info);
						}
						else{
							imageInfoList.add(null);
						}
						
						break;
					case 2:
						if(TextUtils.isEmpty(returnVal[0])){
							break;
						}else if(FileTypeChecker.matchesThirdImageType(returnVal[0])){
							
						}else{
							break;
						}
						if(!isJudgePackageNull){
							info.put("path", returnVal[1]);
							info.put("fileSize", cursor.getInt(photoSize_index));
							info.put("date", format.format(new Date(cursor.getLong(dateAdded_index) * 1000)));
							info.put("id", cursor.getInt(photoId_index));
							
							imageInfoList.add(info);
						}
						else{
							imageInfoList.add(null);
						}
						
						
						break;
					}

				}
			}
			cursor.close();
		}
		
		
		// In full mode the result is written to the socket and the list is then cleared, so the
		// returned array is empty. In count-only mode nothing is written and the returned array
		// holds one null per match.
		if(!isJudgePackageNull){
			JSONObject bigImageInfo=new JSONObject();
			bigImageInfo.put("imageType", imageType);
			bigImageInfo.put("imageInfoList", imageInfoList);
			bigImageInfo.put("totalNumber", imageInfoList.size());
			SocketCommandHandler.writeTextResponse(bigImageInfo.toJSONString(), funcId, outputStream);
			imageInfoList.clear();
			bigImageInfo.clear();
		}		
		
		System.gc();
		
		return imageInfoList;
	}
	
	
	/**
	 * 格式化日期
	 * @param dt 日期
	 * @return yyyy-MM-dd HH:mm:ss
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(Date dt) throws ParseException {
		// HH gives a 24-hour clock, and the default locale is used.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(dt);
	}

}
