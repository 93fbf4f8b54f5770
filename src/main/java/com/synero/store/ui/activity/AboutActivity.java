/*
 * Shows the about page. The action bar's return text is set to the page title and closes the
 * screen when tapped, and the heading joins the app name with its version name.
 */
package com.synero.store.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.util.PackageUtils;

/**
 * The about screen: the store's name with the installed version.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView vt = (TextView) findViewById(R.id.tv_action_bar_return);
		vt.setText("关于我们");
		vt.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.about_title);
		title.setText(getString(R.string.app_name) + " V" + PackageUtils.getVersionName());
	}

	@Override
	public void onClick(View v) {
		// Only the return text has this listener, so any click that reaches here closes the page.
		finish();
	}
}
