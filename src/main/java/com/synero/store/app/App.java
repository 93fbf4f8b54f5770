/*
 * Sets up process-wide services when the app starts: a receiver for package installs and removals,
 * the Umeng feedback and push agents, and the Volley manager. The Volley download setting comes
 * from preferences. The application context is stored statically so getInstance works anywhere
 * once onCreate has run. The app also registers itself on the EventBus. For request code 1260 it
 * shows an update notification for the first returned apk that has a pid. Push messages go to
 * CustomMessageHandler and notification clicks go to ClickActionHandler.
 */
package com.synero.store.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.notificationmanage.NotificationHelper;
import com.synero.store.util.PackageBroadcastRecerver;
import com.synero.store.util.PrefUtil;
import com.synero.store.volleyimage.VolleyManager;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

public class App extends Application implements EventListener{

	/**
	 * Assigned in onCreate; getInstance casts it to App, so it yields null before then.
	 */
	private static Context appContext;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, passed as the cache size to VolleyManager.init.
	 */
	private static int cacheSize = 10*1024*1024;//最大缓存
	private PackageBroadcastRecerver packageReceiver;

    private PushAgent pushAgent;
    public static FeedbackAgent feedbackAgent;
    /**
     * Written by CustomMessageTask.run before the message's event code is parsed, so it holds the
     * latest custom message even when that code is not numeric.
     */
    public static UMessage lastMessage;


	@Override
	public void onCreate() {
		super.onCreate();
        onEventRegister();
		appContext = getApplicationContext();
		try {
			registerPackageReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
        FeedbackPush.getInstance(this).init(false);
        feedbackAgent = new FeedbackAgent(this);// 意见反馈
        feedbackAgent.removeWelcomeInfo();
        feedbackAgent.sync();// 意见反馈

        pushAgent = PushAgent.getInstance(this);
        // App.getInstance() only works here because appContext was assigned above. A stored value
        // of 0 is replaced with 2 before it goes to VolleyManager.init.
        int downloadNum = PrefUtil.getInt(App.getInstance(), "download_num");
        if (downloadNum == 0)
            downloadNum = 2;
        // The fourth argument is 4 * 1024 * 1024 = 4,194,304.
        VolleyManager.init(getApplicationContext(), getCacheDir(), cacheSize, 4*1024*1024,downloadNum);
        CustomMessageHandler customMessageHandler = new CustomMessageHandler(this);
        pushAgent.setMessageHandler(customMessageHandler);
        ClickActionHandler clickActionHandler = new ClickActionHandler(this);
        pushAgent.setNotificationClickHandler(clickActionHandler);


	}
	
	public static App getInstance() {
		return  (App) appContext;
	}

	/**
	 * One filter carries both the added and removed actions. The "package" data scheme is needed
	 * because these broadcasts carry a package: URI, and a filter without that scheme would not
	 * match them.
	 */
	private void registerPackageReceiver() {
		packageReceiver = new PackageBroadcastRecerver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        try {
    		registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    @Override
    public void onEventMainThread(int requestCode, Object... result) {
        switch (requestCode){
            // Same request code that CustomMessageTask event 3 uses for its request. result[0] is
            // cast to Collation, and a wrong type or an empty result is caught and printed.
            case 1260:
                try {
                    if(((Collation) result[0]).apklist != null&&((Collation) result[0]).apklist.size()> 0){
                        Apk apk = ((Collation) result[0]).apklist.get(0);
                        // Apks with a null or empty pid produce no notification.
                        if(apk.pid!=null&&!apk.pid.equals("")) {
                            NotificationHelper.getInstance(appContext).showAppUpdateNotification(apk);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void onEventRegister() {
        // The isRegistered check keeps a repeat call from registering the app twice.
        if (!EventBus.getInstance().isRegistered(this)) {
            EventBus.getInstance().register(this);
        }
    }

    @Override
    public void onEventUnregister() {
        EventBus.getInstance().unregister(this);
    }
}
