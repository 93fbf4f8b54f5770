/*
 * Shows a pairing progress dialog with three panes, of which showPane keeps exactly one visible.
 * onCreate fills in the PC name and the phone model, shows the connecting pane, registers on the
 * EventBus and schedules the activity itself as the timeout Runnable. Event 200 cancels that
 * timeout and switches to the success pane, while the timeout firing first switches to the error
 * pane. Either OK button finishes the activity, and onDestroy cancels the timeout and unregisters.
 */
package com.synero.store.wificonn;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;

/**
 * Wi-Fi pairing progress (extra pc_name): "connecting" until the handshake reached the PC (event
 * 200), then "connected"; "failed" when no PC answered in time. Either OK button closes it.
 */
public class WifiConnDialogActivity extends Activity implements EventListener, View.OnClickListener, Runnable {
	/** WifiConnectTask starts after 1 s; each address may take its 5 s connect timeout. */
	private static final int CONNECT_TIMEOUT = 12000;

	/**
	 * Created on the main thread, so the timeout runs there and may touch the views.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_pc_conn);
		((TextView) findViewById(R.id.wifi_conning_pc_name)).setText(getIntent().getStringExtra("pc_name"));
		((TextView) findViewById(R.id.wifi_conning_phone_name)).setText(Build.MODEL);
		findViewById(R.id.wifi_conn_success_ok).setOnClickListener(this);
		findViewById(R.id.wifi_conn_error_ok).setOnClickListener(this);
		showPane(R.id.wifi_conning);
		onEventRegister();
		handler.postDelayed(this, CONNECT_TIMEOUT);
	}

	private void showPane(int id) {
		findViewById(R.id.wifi_conning).setVisibility(id == R.id.wifi_conning ? View.VISIBLE : View.GONE);
		findViewById(R.id.wifi_conn_success).setVisibility(id == R.id.wifi_conn_success ? View.VISIBLE : View.GONE);
		findViewById(R.id.wifi_conn_error).setVisibility(id == R.id.wifi_conn_error ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onEventMainThread(int eventType, Object... data) {
		if (eventType == 200) {
			// Cancelling first keeps a timeout due later from replacing the success pane with the
			// error pane.
			handler.removeCallbacks(this);
			showPane(R.id.wifi_conn_success);
		}
	}

	/** The connect timeout. */
	@Override
	public void run() {
		showPane(R.id.wifi_conn_error);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Without this a pending timeout would still run after the activity is destroyed.
		handler.removeCallbacks(this);
		onEventUnregister();
		super.onDestroy();
	}

	@Override
	public void onEventRegister() {
		// The check keeps a second registration of the same listener from happening.
		if (!EventBus.getInstance().isRegistered(this)) {
			EventBus.getInstance().register(this);
		}
	}

	@Override
	public void onEventUnregister() {
		EventBus.getInstance().unregister(this);
	}
}
