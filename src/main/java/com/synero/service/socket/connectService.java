/*
 * Service that listens on TCP port 9393 for desktop clients and hands each accepted socket to its
 * own SocketClientHandler on the thread pool; it can also dial a desktop itself to announce the
 * phone's address. The static connType (0 none, 1 WiFi, 2 USB) is set by the start actions and by
 * the battery receiver, and it decides which foreground notification is shown. The accept loop
 * runs until listening is cleared and onDestroy closes the server socket; onDestroy then ends the
 * whole process.
 */
package com.synero.service.socket;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.synero.service.model.BatteryInfo;
import com.synero.service.util.ByteConverter;
import com.synero.service.util.ThreadPool;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.util.PackageUtils;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

public class connectService extends Service {
    public static final String connectAction = "com.synero.service.socket.connect.pc";//连接PC

    public static final String disconnectAction = "com.synero.service.socket.disconnect.pc";//断开PC

    public static final String successAction = "com.synero.service.socket.suc.pc";//连接PC成功

    public static final int port = 9393;

    /**
     * Static and shared across threads: set by onStartCommand and BatteryReceiver, and read when
     * the receive dialog is launched.
     */
    public static int connType = 0;//连接类型 0未连接;1WiFi;2USB

    public static byte messageType = 0x01;//消息类型

    /**
     * listen() checks this only after each accept returns, so clearing it alone does not stop a
     * blocked accept; onDestroy also closes the server socket.
     */
    public static Boolean listening = true;//监听开关

    /**
     * Holds the last EXTRA_PLUGGED value; 2 is BATTERY_PLUGGED_USB, and the initial -1 means no
     * battery broadcast has arrived yet.
     */
    private static int plugged = -1;//充电方式，初始未知

    private AppReceiver packageReceiver = new AppReceiver();

    /**
     * A single object that BatteryReceiver fills in place and listen() passes to every
     * SocketClientHandler, so all handlers hold the instance that later broadcasts update.
     */
    private BatteryInfo batteryInfo = new BatteryInfo();

    private BatteryReceiver batteryReceiver = new BatteryReceiver();

    /**
     * connectToPc checks this first; while it is set, further calls return without dialing.
     */
    public static boolean connecting = false; //是否已发起连接

    private ServerSocket serverSocket = null;
    Thread listenThread = null;
    Thread connectThread = null;

    /**
     * Reuses listenThread while it is alive; calling start() on a live thread throws
     * IllegalThreadStateException, which is caught and printed, so a repeated connect request
     * leaves the running listener in place.
     */
    private void startListening() {
        listening = true;
        if (listenThread == null || !listenThread.isAlive()) {
            listenThread = new Thread(new ServiceRunner(this));
        }
        if (listenThread != null) {
            try {
                listenThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the service in the foreground with a notification whose text is msg and whose tap opens
     * SplashActivity. Each call picks a new random id from 0 to Integer.MAX_VALUE - 1.
     */
    @SuppressLint("NewApi")
    private Notification showForegroundNotification(String msg) {
        Notification noti = new Notification(R.drawable.ic_notify,//要显示的状态条图标（即小图标）
                getString(R.string.app_name),//状态栏横显示的滚动文字
                System.currentTimeMillis());//显示通知的时间信息
        Intent notificationIntent = new Intent();

        notificationIntent.setComponent(new ComponentName("com.synero.store","com.synero.store.ui.activity.SplashActivity"));

        noti.setLatestEventInfo(this, msg,
                "海量游戏应用尽在好卓手机助手",
                PendingIntent.getActivity(this, 0, notificationIntent, 0));

        int id = new Random().nextInt(Integer.MAX_VALUE);
        startForeground(id, noti);
        return noti;
    }

    /**
     * Blocks the calling thread. It binds port 9393, then accepts clients while listening is true,
     * giving each one a handler on ThreadPool. A failed bind, or the SocketException that accept
     * throws when onDestroy closes serverSocket, lands in the catch and ends the method.
     */
    final void listen() {
        serverSocket = null;
        try {
            serverSocket = new ServerSocket(port);

            Log.i("ConnectionService", " doListen() new serverSocket:"
                    + serverSocket.getLocalPort());
            while (listening) {
                Socket client = serverSocket.accept();
                Log.i("ConnectionService", " a client:" + client.getPort());
                // Turning off Nagle's delay sends short frames at once; with linger off, close
                // returns immediately instead of blocking on unsent data.
                client.setTcpNoDelay(true);
                client.setSoLinger(false, -1);

                // 交给线程池处理该客户端
                SocketClientHandler handler = new SocketClientHandler(this, client, batteryInfo);
                ThreadPool.execute(handler);
            }

            // Reached only when the loop exits normally with listening false after an accept; an
            // exception skips it.
            stopForeground(true);
        } catch (IOException e) {
            Log.v("ConnectionService", Thread.currentThread().getName()
                    + "---->" + "new serverSocket error");
            e.printStackTrace();
        }
    }

    private void registerReceivers() {
        // One receiver handles battery changes and both screen events, because it decides the
        // notification from the plug state and connType.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(batteryReceiver, filter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);//应用安装
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);//应用卸载
        // Package broadcasts carry a package: uri, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(packageReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("socket", "onCreate");

        File dir = new File(Environment.getExternalStorageDirectory(), "好卓手机助手");
        if (!dir.exists()) {
            dir.mkdir();
        }

        registerReceivers();
    }

    /**
     * Chooses the connection type from the action. connectAction means WiFi (1). disconnectAction
     * clears it to 0 and drops the notification. successAction shows the notification for the
     * current type. Any other action, including none, means USB (2). A null intent, as on a sticky
     * restart, changes nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String str = intent.getAction();
            if (str != null
                    && str.equals(connectAction)) {
                startListening();
                connType = 1;
                // The base class returns a sticky mode whatever flags are passed, so the system
                // restarts the service after killing it.
                return super.onStartCommand(intent, START_STICKY, startId);
            } else if (str != null
                    && str.equals(disconnectAction)) {
                stopForeground(true);
                connType = 0;
            } else if (str != null
                    && str.equals(successAction)) {
                if (connType == 1) {
                    showForegroundNotification("WIFI连接电脑成功");
                } else if (connType == 2) {
                    showForegroundNotification("USB连接电脑成功");
                }
            } else {
                startListening();
                connType = 2;
                return super.onStartCommand(intent, START_STICKY, startId);
            }
        }

        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        Log.e("socket", "onDestroy");
        unregisterReceivers();
        listening = false;
        try {
            Log.v("ConnectionServiceConnectionService", Thread.currentThread()
                    .getName() + "---->" + "serverSocket.close()");
            if (serverSocket != null) {
                serverSocket.close();
            }
            Log.v("ConnectionServiceConnectionService", Thread.currentThread()
                    .getName() + "---->" + "**************** onDestroy****************");
            // Ends the whole process, which also resets static state such as connType, listening
            // and connecting for the next start.
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向指定PC发送本机的连接信息
     */
    public static void connectToPc(String ip, int port) {
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStrem = null;
        Socket client = new Socket();
        try {
            // Returns at once while connecting is set; the finally block then finds no streams to
            // close.
            if (connecting) return;
            JsonObject jsonEntity = new JsonObject();
            final int versionCode = PackageUtils.getCurrentVersionCode(App
                    .getInstance());
            String model = Build.MODEL;
            String imei = ((TelephonyManager) App.getInstance().getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId();
            String brand = Build.BRAND;// 手机品牌
            String phoneIP = Formatter
                    .formatIpAddress(((WifiManager) App.getInstance()
                            .getSystemService(Context.WIFI_SERVICE))
                            .getConnectionInfo().getIpAddress());
            // Sends nothing and starts no service unless the version code is positive and model,
            // device id, brand and IP are all non-null.
            if (versionCode > 0 && model != null && imei != null
                    && brand != null && phoneIP != null) {
                jsonEntity.addProperty("versioncode", versionCode);
                jsonEntity.addProperty("imei", imei);
                jsonEntity.addProperty("model", model);
                jsonEntity.addProperty("brand", brand);
                jsonEntity.addProperty("ip", phoneIP);
                jsonEntity.addProperty("port", connectService.port);

                // The body is the JSON text as GBK bytes; the byte count, not the character count,
                // goes into the length field.
                byte[] content = jsonEntity.toString().getBytes("GBK");
                // Waits at most 5000 ms for the desktop to accept; a failure jumps to the catch,
                // which starts this service with disconnectAction.
                client.connect(new InetSocketAddress(ip, port), 5000);
                connecting = true;
                client.setTcpNoDelay(true);
                client.setSoTimeout(1000);
                outputStream = new BufferedOutputStream(
                        client.getOutputStream());
                inputStrem = new BufferedInputStream(client.getInputStream());

                byte[] b = new byte[2];
                byte[] c = new byte[4];
                // 写消息头
                outputStream.write(messageType);
                ByteConverter.writeShort(1, b, 0);
                outputStream.write(b);
                // 写消息体长度
                ByteConverter.writeInt(content.length, c, 0);
                outputStream.write(c);
                // 写消息体
                outputStream.write(content);
                outputStream.flush();

                System.gc();

                // After sending, starts this service with connectAction so the phone listens as a
                // WiFi link, and posts event 200 on EventBus.
                Intent intent = new Intent(App.getInstance(), connectService.class).setAction(connectAction);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startService(intent);
                EventBus.getInstance().post(200, new Object[]{""});
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(App.getInstance(), connectService.class).setAction(disconnectAction);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startService(intent);
        } finally {
            // The streams and socket are closed only when both streams were created, that is,
            // after a successful connect.
            if (inputStrem != null && client != null && outputStream != null) {
                try {
                    inputStrem.close();
                    outputStream.close();
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class BatteryReceiver extends BroadcastReceiver {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                batteryInfo.mBatteryLevel = intent
                        .getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryInfo.mBatteryScale = intent
                        .getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                batteryInfo.mBatteryVoltage = intent
                        .getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                batteryInfo.mBatteryTemperature = intent
                        .getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                // Any plug state other than USB (2), including 0 for unplugged, drops a non-WiFi
                // connection to 0 and removes the notification.
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_USB: // 2
                        batteryInfo.powered = BatteryManager.BATTERY_PLUGGED_USB;
                        break;
                    default:
                        if (connType != 1) {
                            connType = 0;
                            stopForeground(true);
                        }// 断开连接了
                        break;
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // When the screen turns off, the notification is shown for a USB link only while
                // USB power is still present, or for any WiFi link; otherwise it is removed.
                if (plugged == 2 && connType == 2) {
                    showForegroundNotification("USB连接电脑成功");
                } else if (connType == 1) {
                    showForegroundNotification("WIFI连接电脑成功");
                } else {
                    stopForeground(true);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // When the screen turns on, the notification stays only while USB power is
                // present; a WiFi link loses it until the next screen-off.
                if (plugged != 2) {
                    stopForeground(true);
                }
            }
        }

        /**
         * Splits a value given in tenths into whole and fractional parts: 375 gives 37 and 5, so
         * "37.5".
         */
        private final String formatTenths(int value) {
            return Integer.toString(value / 10) + "." + (value % 10);
        }

    }

    public class AppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {// 安装
                String packageName = intent.getData()
                        .getSchemeSpecificPart();
            } else if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {// 卸载
                String packageName = intent.getData()
                        .getSchemeSpecificPart();
            }
        }
    }
}
