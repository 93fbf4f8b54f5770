/*
 * Uses the camera flash as a torch. onCreate logs one usage event, keeps the screen on and
 * dismisses the keyguard, then wires the toggle button. The inner listener either opens the camera
 * and sets torch mode, or turns the flash off and releases the camera. lightOff is static, so
 * every instance shares it and it outlives the activity. releaseCamera, called from onDestroy,
 * releases the camera only while the light is on.
 */
package com.synero.store.ui.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.statis.model.Event_log;
import com.umeng.fb.example.proguard.StatReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlashLightActivity extends Activity {
	private Button lightButton = null;
	private Camera camera = null;
	private Camera.Parameters cameraParams = null;
	private int state = 0;
	/**
	 * True whenever this code holds no open camera; it starts true and stays true if opening
	 * fails.
	 */
	public static boolean lightOff = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Event_log> eventArray = new ArrayList<Event_log>();
		Event_log je = new Event_log();
		// Keeps the first 10 digits of the millisecond time, which for a 13-digit value equals
		// whole seconds.
		je.acttime = Long.parseLong(Long.toString(new Date().getTime()).substring(0, 10));
		je.lable = "HZAFlashLight";
		je.name = "打开手机筒";
		je.num = 1;
		eventArray.add(je);
		StatReporter.reportEvents(FlashLightActivity.this, eventArray);
		// This must come before setContentView, because window features cannot be requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_flashlight);
		TextView vt = (TextView) findViewById(R.id.tv_action_bar_return);
		vt.setText("手电筒");
		vt.setOnClickListener(new FlashLightBackListener(this));

		lightButton = (Button) findViewById(R.id.btn_light);
		lightButton.setOnClickListener(new LightToggleListener());
	}

	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	public void releaseCamera() {
		// The condition reduces to lightOff being false, meaning the torch was turned on and the
		// camera is held.
		if (lightOff == false && lightOff != true) {
			camera.release();
			lightOff = true;
		}
	}

	class LightToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (lightOff) {
				try {
					// Camera.open throws a RuntimeException when the camera is unavailable. That
					// case and a null result both return with the light still off and the button
					// unchanged.
					camera = Camera.open();
				} catch (RuntimeException e) {
					camera = null;
				}
				if (camera == null) {
					return;
				}
				lightButton.setBackgroundResource(R.drawable.shou_on);
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				camera.startPreview();
				lightOff = false;
			} else {
				lightButton.setBackgroundResource(R.drawable.shou_off);
				// Reuses the camera and parameters saved when the light was turned on.
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParams);
				camera.stopPreview();
				lightOff = true;
				camera.release();
			}
		}

	}

}
