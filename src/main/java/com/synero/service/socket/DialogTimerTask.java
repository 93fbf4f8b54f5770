/*
 * Timer task that shows the receive dialog for one file unless SocketCommandHandler.cleanRequested
 * is set, then clears that flag and cancels its own timer so it runs just once.
 */
package com.synero.service.socket;

import android.content.Intent;

import com.synero.store.app.App;
import com.synero.store.wificonn.WifiReceiverDialogActivity;

import java.util.Timer;
import java.util.TimerTask;

class DialogTimerTask extends TimerTask {
    final FileSentCallback callback;
    private final Timer timer;
    private final String fileName;

    DialogTimerTask(FileSentCallback callback, String fileName, Timer timer) {
        super();
        this.callback = callback;
        this.fileName = fileName;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!SocketCommandHandler.cleanRequested) {
            Intent intent = new Intent(App.getInstance(), WifiReceiverDialogActivity.class);
            intent.putExtra("fileName", fileName);
            intent.putExtra("connType", connectService.connType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
        }

        // The flag is reset whether or not the dialog was shown, so one request suppresses only
        // one dialog.
        SocketCommandHandler.cleanRequested = false;
        timer.cancel();
    }
}
