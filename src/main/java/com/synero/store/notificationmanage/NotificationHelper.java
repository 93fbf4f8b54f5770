/*
 * Builds and posts the app's status-bar notifications through one lazily created shared instance
 * that holds a context and the system NotificationManager. Each show method fills a
 * NotificationBuilder with texts, a RemoteViews layout and intents addressed to
 * NotificationHandleReceiver. postNotification then turns the builder into a Notification via
 * NotificationCompat and posts it under the builder's id. The FLAG_ constants double as
 * notification ids, so posting again with the same id replaces the earlier notification, and
 * cancelNotification removes it by that id.
 */
package com.synero.store.notificationmanage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.util.PackageUtils;
import com.umeng.fb.example.proguard.RenewableApkStore;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
	
    public final static int NOTIFY_ID_UPDATE = 4;
    
    /**
     * These values serve as notification ids (FLAG_8 update list, FLAG_32 single update, FLAG_128
     * downloads, FLAG_512 speed), while FLAG_16 is used as the flags word; 0x10 equals
     * Notification.FLAG_AUTO_CANCEL.
     */
    public final static int FLAG_8 = 0x008;
	
	public final static int FLAG_16 = 0x0010;
	
	public final static int FLAG_32 = 0x0020;
	
	public final static int FLAG_64 = 0x0040;

    public final static int FLAG_128 = 0x0080;
    
    public final static int FLAG_256 = 0x0100;

    public final static int FLAG_512 = 0x0200;

	private static NotificationHelper instance;

	private NotificationManager notificationManager;
	
	private Context context;
	
	private ArrayList<Integer> notificationIds=new ArrayList<Integer>();
	
	/**
	 * Cancels by id alone, because the tag is not handed to the manager, so whatever notification
	 * is posted under this id is removed.
	 */
	private void cancelNotificationWithTag(int id, String tag) {
        notificationManager.cancel(id);
    }
	
	/**
	 * Fetches the service only once; the constructor calls this so the manager exists before any
	 * post or cancel.
	 */
	private void initNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
	
	/**
	 * The context given on the first call is kept for the instance's whole lifetime, and contexts
	 * passed later are ignored, so it has to outlive every caller.
	 */
	public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }
	
	private NotificationHelper(Context context) {
        this.context = context;
        initNotificationManager();
    }
	
	/**
	 * Builds with the helper's context, not the builder's, and posts under notificationId.
	 * Factory-made builders always carry an id, but one made with the no-arg constructor has none,
	 * and unboxing it throws NullPointerException.
	 */
	private void postNotification(NotificationBuilder builder, String tag) {
        Notification notification = builder.build(context);
        int id = builder.notificationId;
        notificationManager.notify(id, notification);
    }

	/**
     * Cancel a notification by notificationId
     */
    public void cancelNotification(int notificationId) {
        cancelNotificationWithTag(notificationId, null);
    }
    
    /**
     * 取消update通知栏
     */
    public void cancelUpdateNotification() {
    	// FLAG_8 is the id showUpdatesNotification posts under.
    	cancelNotification(FLAG_8);
    }

    public void postNotification(NotificationBuilder builder) {
        postNotification(builder, null);
    }
    
    /**
     * Each field is nullable on purpose: build skips any field left null, so the
     * NotificationCompat default applies for that part.
     */
    public static class NotificationBuilder {
        private Integer notificationId;

        private String title;

        private String text;

        private String subText;

        private String ticker;

        private Integer smallIconRes;

        private Bitmap largeIcon;

        private Intent contentIntent;

        private Boolean autoCancel;

        private Uri sound;

        private Integer flags;
        
        private RemoteViews contentView;
        
        private Context context;
        
        /**
         * Pairs of a view id and a broadcast intent, wired as click handlers into contentView
         * only.
         */
        private ArrayList<NotificationAction> actions;

        public NotificationBuilder() {

        }

        /**
         * Unlike createDefault, this also decodes the launcher image as the large icon, which
         * createWithIcon may then replace.
         */
        private static NotificationBuilder createBuilder(int id, String title, String text,Context context) {
            NotificationBuilder builder = new NotificationBuilder();
            builder.notificationId = id;
            builder.title = title;
            builder.text = text;
            builder.smallIconRes = R.drawable.ic_notify;
            builder.context = context;
            builder.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            return builder;
        }

        /**
         * 
         * @param id 用来区别通知栏上的消息
         * @param title 标题
         * @param text 描述
         * @param largeIconRes  icon
         */
        @SuppressWarnings("unused")
		public static NotificationBuilder createWithIcon(int id, String title, String text, Integer largeIconRes,Context context) {
            NotificationBuilder builder = createBuilder(id, title, text,context);
            if (largeIconRes != null) {
                builder.largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconRes);
            }
            return builder;
        }

        public static NotificationBuilder createDefault(int id, String title, String text,Context context) {
            NotificationBuilder builder = new NotificationBuilder();
            builder.notificationId = id;
            builder.title = title;
            builder.text = text;
            // the default icon resource for icon
            builder.smallIconRes = R.drawable.ic_notify;
            builder.context = context;
            return builder;
        }

        @SuppressWarnings("unused")
		public NotificationBuilder setActions(ArrayList<NotificationAction> actions) {
        	this.actions = actions;
        	return this;
        }
        
        @SuppressWarnings("unused")
		public NotificationBuilder setSubText(String subText) {
            this.subText = subText;
            return this;
        }
        
        @SuppressWarnings("unused")
		public NotificationBuilder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        @SuppressWarnings("unused")
		public NotificationBuilder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }
        
        @SuppressWarnings("unused")
		public NotificationBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }
        
        @SuppressWarnings("unused")
        public NotificationBuilder setContentView(RemoteViews contentView) {
            this.contentView = contentView;
            return this;
        }

        @SuppressWarnings("unused")
		public NotificationBuilder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }
        
        @SuppressWarnings("unused")
		public NotificationBuilder setTicker(String ticker) {
            this.ticker = ticker;
            return this;
        }
        
        @SuppressWarnings("unused")
		public NotificationBuilder setContentIntent(Intent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }
        
        private boolean isSet(Object v) {
            return v != null;
        }
        
		/**
		 * Copies each set field onto a NotificationCompat.Builder, builds, and then overwrites the
		 * result's flags if flags is set.
		 */
		private Notification build(Context context) {
    		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    		if (isSet(title)) builder.setContentTitle(title);
	        if (isSet(text)) builder.setContentText(text);
	        if (isSet(smallIconRes)) builder.setSmallIcon(smallIconRes);
	        if (isSet(ticker)) builder.setTicker(ticker);
	        if (isSet(subText)) builder.setSubText(subText);
	        if (isSet(autoCancel))builder.setAutoCancel(autoCancel);
	        if (isSet(contentIntent)) {
	            // Uses request code 0 and no flags, so if an equal broadcast PendingIntent already
	            // exists, that one is returned unchanged.
	            PendingIntent contentPI = PendingIntent.getBroadcast(context, 0, contentIntent, 0);
	            builder.setContentIntent(contentPI);
	        }
	        if (isSet(largeIcon)) builder.setLargeIcon(largeIcon);
	        if (isSet(sound)) builder.setSound(sound);
	        // Actions are dropped when contentView is null, since there is no layout to attach
	        // their click handlers to.
	        if (isSet(actions) && actions.size() > 0) {
	        	int size = actions.size();
                if (contentView != null) {
                for(int i=0; i<size; i++) {
                	NotificationAction action = actions.get(i);
                    // An already pending intent of the same action gets this one's extras.
                    PendingIntent intent = PendingIntent.getBroadcast(context, 0, action.intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    contentView.setOnClickPendingIntent(action.viewId, intent);
                }
              }
	        }
	        if (isSet(contentView)) builder.setContent(contentView);
            
	        Notification notification = builder.build();
	        
	        // Assignment replaces the whole flags word built by NotificationCompat, so its bits
	        // are lost unless they are included here; with FLAG_16 only bit 0x10 remains.
	        if (isSet(flags)) {
	        	notification.flags = flags;
	        }
	        return notification;
        }
    }
    
    @SuppressWarnings("unused")
	public void handlePackageInfo(PackageInfo info) {

    }
    
    /**
     * Posts the pending-updates notification under FLAG_8. Tapping the body broadcasts the
     * updateapps action, and the updatebutton view broadcasts updateallapps. The count is spliced
     * into the text and ticker, for example 3 gives a message that 3 apps can be updated. The
     * sound argument only decides whether the default notification ringtone is attached; both
     * branches are otherwise identical.
     */
    public void showUpdatesNotification(int count, boolean sound) {
    	Intent intent = new Intent("action.2345.updateapps.fromnotification");
    	intent.setClass(context, NotificationHandleReceiver.class);
    	RemoteViews plans = new RemoteViews(context.getPackageName(),R.layout.updateappsnotification);
    	fillUpdateViews(plans,count);
    	Intent new_intent = new Intent("action.2345.updateallapps.fromnotification");
    	new_intent.setClass(context, NotificationHandleReceiver.class);
    	NotificationAction acton = new NotificationAction(R.id.updatebutton,new_intent);
    	ArrayList<NotificationAction> array = new ArrayList<NotificationAction>();
    	array.add(acton);
    	NotificationBuilder builder = null;
    	if (sound) {
    		Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
    		builder = NotificationBuilder.createDefault(FLAG_8, "应用有更新", "您有"+count+"款应用可以更新,请点击更新", context).
    				setFlags(FLAG_16).setAutoCancel(true).
    				setTicker("星途提醒您有"+count+"款应用可以更新").setContentIntent(intent).
    				setSound(ringUri).setContentView(plans).
    				setActions(array);
    	}else {
    		builder = NotificationBuilder.createDefault(FLAG_8, "应用有更新", "您有"+count+"款应用可以更新,请点击更新", context).
    				setFlags(FLAG_16).setAutoCancel(true).
    				setTicker("星途提醒您有"+count+"款应用可以更新").setContentIntent(intent)
    				.setContentView(plans).setActions(array);
    	}
    	
    	postNotification(builder, null);
    }
    
    /**
     * Fills the update layout from the non-ignored update list: the first app's icon goes to
     * iv_update_icon, and up to five icons go into image1 to image5. With three apps, only image1
     * to image3 are set and the rest keep the layout defaults.
     */
    private void fillUpdateViews(RemoteViews plans,int count) {
    	
    	try {
			List<Apk>	list = RenewableApkStore.getInstance().findNotIgnored();
			int[] images = new int[]{R.id.image1,R.id.image2,R.id.image3,R.id.image4,R.id.image5};
			// On an empty list, get(0) throws before the title text is set, and the catch leaves
			// the views as they were inflated.
			String packagename = list.get(0).packageName;
			if (packagename != null) {
				// A drawable that is not a BitmapDrawable throws ClassCastException here or in the
				// loop, and the catch then stops the filling at that point.
				BitmapDrawable bd = (BitmapDrawable) PackageUtils.getAppIcon(context, packagename);
				plans.setImageViewBitmap(R.id.iv_update_icon, bd.getBitmap());
			}
			plans.setTextViewText(R.id.titletext, new StringBuilder().append(count).append("款应用可以升级").toString());
			for(int i=0; i<5; i++) {
				if (i < list.size()) {
					Apk apk = list.get(i);
					BitmapDrawable bd = (BitmapDrawable) PackageUtils.getAppIcon(context,apk.packageName);
					plans.setImageViewBitmap(images[i], bd.getBitmap());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void ignoreText(String ignoreText) {

    }
    
    /**
     * Posts under FLAG_512 with no title or text, so the custom layout carries all the content; a
     * tap broadcasts the speed action to the receiver.
     */
    public void showSpeedNotification(boolean sound) {
    	RemoteViews plans = new RemoteViews(context.getPackageName(),R.layout.notification_speed_layout);
    	Intent intent = new Intent("action.2345.speed.fromnotification");
    	intent.setClass(context, NotificationHandleReceiver.class);
    	NotificationBuilder builder = null;
    	if (sound) {
    		Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
    		builder = NotificationBuilder.createDefault(FLAG_512,null,null, context).
    				setFlags(FLAG_16).setSound(ringUri).
    				setAutoCancel(true).setContentIntent(intent).setContentView(plans);
    	}else {
    		builder = NotificationBuilder.createDefault(FLAG_512,null,null, context).
    				setFlags(FLAG_16).setAutoCancel(true).
    				setContentIntent(intent).setContentView(plans);
    	}
    	
    	postNotification(builder, null);
    }
    
    /**
     * Posts a single-update notification under FLAG_32 with a sound taken from the app's raw
     * resources. A body tap broadcasts the dialog action, while the iv_notifi_update view
     * broadcasts the download action carrying the Apk as the "apk" extra.
     */
    public void showAppUpdateNotification(Apk mApk) {
    	RemoteViews plans = new RemoteViews(context.getPackageName(),R.layout.notification_update_layout);
    	Intent	intent = new Intent("action.2345.update2345.dialog.fromnotification");
    	intent.setClass(context, NotificationHandleReceiver.class);
    	Intent	intentDownload = new Intent("action.2345.update2345.download.fromnotification");
    	intentDownload.setClass(context, NotificationHandleReceiver.class);
    	intentDownload.putExtra("apk", mApk);
    	NotificationAction action = new NotificationAction(R.id.iv_notifi_update,intentDownload);
    	ArrayList<NotificationAction> array = new ArrayList<NotificationAction>();
    	array.add(action);
    	NotificationBuilder builder = null;
    	builder = NotificationBuilder.createDefault(FLAG_32,null,null, context).
    			setSound(Uri.parse("android.resource://" + App.getInstance().getPackageName() + "/" + R.raw.s)).setFlags(FLAG_16).
    			setAutoCancel(true).setTicker("星途手机助手有新版本可以升级").setContentIntent(intent).
    			setContentView(plans).setActions(array);
    	postNotification(builder, null);
    }
    
    /**
     * Uses the standard layout and sets no flags, so the flags NotificationCompat builds,
     * including auto-cancel, are kept. A count of 2 yields a title saying 2 tasks are downloading.
     */
    public void showDownloadNotification(int count) {
    	Intent intent = new Intent("action.2345.update2345.down.fromnotification");
    	intent.setClass(context, NotificationHandleReceiver.class);
    	BitmapDrawable bd = (BitmapDrawable) App.getInstance().getResources().getDrawable(R.drawable.ic_notify);
    	NotificationBuilder builder = NotificationBuilder.createDefault(FLAG_128, new StringBuilder().append(count).append("项任务正在下载").toString(),
    			"点击打开下载列表", context).setAutoCancel(true).setContentIntent(intent).setLargeIcon(bd.getBitmap());
    	postNotification(builder, null);
    }

}
