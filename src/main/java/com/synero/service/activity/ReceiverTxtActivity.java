/*
 * Shows a dialog with the text passed in the "txt" intent extra, with copy and close buttons and a
 * checkbox. The checkbox decides whether the text goes to the clipboard as soon as the dialog
 * opens. The box and the "checkbox_receiver" preference are kept inverted: a checked box means the
 * preference is false, and a false preference triggers the automatic copy.
 */
package com.synero.service.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.util.CommonUtils;
import com.synero.store.util.PrefUtil;

public class ReceiverTxtActivity extends Activity{

	TextView contentView;
	Button closeButton;
	Button copyButton;
	CheckBox checkBox;
	
	String sharedText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pc_link_receiver_txt_dialog);
		CommonUtils.saveScreenMetrics(getWindowManager());
		
		sharedText = getIntent().getStringExtra("txt");
		
		contentView = (TextView)findViewById(R.id.tetxtview_receiver_content);
		closeButton = (Button)findViewById(R.id.button_close);
		copyButton = (Button)findViewById(R.id.button_copy);
		checkBox = (CheckBox)findViewById(R.id.checkbox_receiver);

		// The listener is attached before setChecked. If that call changes the box, the listener
		// fires and writes back the value just read, so the preference stays the same.
		checkBox.setOnCheckedChangeListener(new CheckboxListener(this));
		contentView.setText(sharedText);
		checkBox.setChecked(!PrefUtil.getBoolean(this, "checkbox_receiver"));
		if(!PrefUtil.getBoolean(this, "checkbox_receiver")) {
			ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(sharedText);
		}
		copyButton.setOnClickListener(new CopyClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	
}
