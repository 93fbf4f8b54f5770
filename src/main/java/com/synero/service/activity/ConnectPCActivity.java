/*
 * Acts as an entry point with no screen: it records the screen metrics, starts connectService and
 * finishes at once. A started service keeps running after the activity is gone.
 */
package com.synero.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.synero.service.socket.connectService;
import com.synero.store.util.CommonUtils;

public class ConnectPCActivity extends Activity {

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CommonUtils.saveScreenMetrics(getWindowManager());
        
        Intent vIntent= new Intent(this, connectService.class);
        startService(vIntent);
        
        // Because it finishes inside onCreate, no window is ever shown.
        finish();
    }

}
