/*
 * Acts on one custom push message on the main thread, reading its custom field as an event number.
 * Event 1 refreshes app updates and notifies when enough non-ignored updates exist. Event 2
 * notifies when memory usage is above a threshold. Event 3 requests update info for this store
 * app. For events 1 and 2, extra key "1" can raise the threshold, and whether key "2" is present
 * picks the boolean passed to the notification.
 */
package com.synero.store.app;

import android.content.Context;

import com.synero.store.model.Apk;
import com.synero.store.notificationmanage.NotificationHelper;
import com.synero.store.ui.home.MemoryCleaner;
import com.synero.store.util.PackageUtils;
import com.synero.store.util.PrefUtil;
import com.umeng.fb.example.proguard.RenewableApkStore;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.List;

class CustomMessageTask implements Runnable {
    final CustomMessageHandler handler;
    private final UMessage message;
    private final Context context;

    CustomMessageTask(CustomMessageHandler handler,UMessage message,Context context) {

        this.handler = handler;
        this.message=message;
        this.context=context;
    }

    @Override
    public void run() {
        App.lastMessage=message;
        /** 事件分类
         * 1 检查升级
         * 2 智能加速检查
         * 3 获取升级信息
         */

        int event = 0;

        // A null or non-numeric custom field ends the task with no action. Numbers other than 1 to
        // 3 match no case.
        try {
            event = Integer.parseInt(message.custom);
        } catch (Exception e) {
            return;
        }
        switch (event) {
            case 1:
                // Update checking and notification happen only while the "update_msg" preference
                // is true.
                if(PrefUtil.getBoolean(App.getInstance(), "update_msg")){
                    PackageUtils.checkAppUpdates(); //检查应用更新
                    List<Apk> applist = RenewableApkStore.getInstance().findNotIgnored();
                    int scope = 3;
                    if(message.extra!=null&&message.extra.get("1")!=null){
                        try {
                            int temp = Integer.parseInt(message.extra.get("1"));
                            // Values of 1 or less are ignored. For example, "5" sets the threshold
                            // to 5, while "1" keeps the default of 3.
                            if(temp>1) scope = temp; //如果触发升级阈值
                        } catch (NumberFormatException e) {
                            // A non-numeric value keeps the default threshold.
                        }
                    }
                    // The else belongs to the inner if, so nothing is shown below the threshold.
                    // With the default of 3, three updates notify and two do not. Key "2" present
                    // passes false, and absent passes true.
                    if(applist.size()>=scope)
                    if(message.extra!=null&&message.extra.get("2")!=null) {
                        NotificationHelper.getInstance(context).showUpdatesNotification(applist.size(), false);
                    }else{
                        NotificationHelper.getInstance(context).showUpdatesNotification(applist.size(), true);
                    }
                }
                break;
            case 2:
                int usage = new MemoryCleaner(context).getMemoryUsagePercent();
                int scope2 = 70;
                if(message.extra!=null&&message.extra.get("1")!=null){
                    try {
                        int temp2 = Integer.parseInt(message.extra.get("1"));
                        if(temp2>1) scope2 = temp2; //如果触发阈值
                    } catch (NumberFormatException e) {
                        // A non-numeric value keeps the default threshold.
                    }
                }
                // The comparison is strict. With the default of 70, usage of 70 gives no
                // notification and 71 gives one.
                if(usage > scope2)
                if(message.extra!=null&&message.extra.get("2")!=null){
                    NotificationHelper.getInstance(context).showSpeedNotification(false);
                }else{
                    NotificationHelper.getInstance(context).showSpeedNotification(true);
                }
                break;
            case 3:
                HashMap<String,String> mParams = new HashMap<String,String>();
                mParams.put("packageName", "com.synero.store");
                mParams.put("versionCode", Integer.toString(PackageUtils.getVersionCode()));
                // Request code 1260 is the case App.onEventMainThread handles. The parameters send
                // this store's package name and current version code.
                NetworkRequester.request(1260,"http://api.store.example/api.php?ver=2.0&op=26",mParams,false);
                break;
        }




    }
}
