/*
 * Shows the received file's name from the fileName extra with two buttons. onClick opens
 * ReceiverFileActivity only for the check button, and every click then finishes the dialog.
 */
package com.synero.store.wificonn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.activity.ReceiverFileActivity;

/**
 * "File received from the PC" notice (extras fileName, connType). "Know" closes it, "check" opens
 * the received-files list.
 */
public class WifiReceiverDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_received_dialog);
		((TextView) findViewById(R.id.wifi_received_file)).setText(getIntent().getStringExtra("fileName"));
		findViewById(R.id.wifi_received_know).setOnClickListener(this);
		findViewById(R.id.wifi_received_check).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The know button skips this branch and only closes the dialog.
		if (v.getId() == R.id.wifi_received_check) {
			startActivity(new Intent(this, ReceiverFileActivity.class));
		}
		finish();
	}
}
