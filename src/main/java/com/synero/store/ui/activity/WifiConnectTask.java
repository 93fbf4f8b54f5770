/*
 * Parses a connection string, opens the connection dialog naming the PC, and schedules the
 * connection attempts one second later.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.os.Handler;

import com.synero.service.socket.connectService;
import com.synero.store.app.App;
import com.synero.store.wificonn.WifiConnDialogActivity;

class WifiConnectTask implements Runnable {

    final SplashActivity activity;
   
    private final String data;
    
    WifiConnectTask(final SplashActivity activity,final String data) {
      this.activity = activity;
      
      this.data = data;
    }
    

	public void run() {
		String[] mparam = data.split("[&]");
		// Needs at least four parts separated by '&': e.g. "h1|h2&9000&name&tag" gives addresses
		// h1 and h2, port 9000 and the PC name; shorter input does nothing.
		if (mparam.length != 0 && mparam.length > 3) {

			String[] ipAddrs = mparam[0].split("[|]");
			int port = Integer.parseInt(mparam[1]);
			String pcName = mparam[2];
			String idTag = mparam[3];

			connectService.connecting = false;

			Intent intent = new Intent(App.getInstance(),
					WifiConnDialogActivity.class);
			intent.putExtra("pc_name", pcName);
			
			// NEW_TASK is required because the dialog is started from the application context, not
			// from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			App.getInstance().startActivity(intent);

			new Handler().postDelayed(new WifiConnectDelayTask(WifiConnectTask.this,ipAddrs, port), 1000);
		}
	}

}
