/*
 * Collects feedback text, two spinner choices and a contact field, then sends them through the
 * app-wide feedback agent. onClick checks the length, builds one reply string, stores the contact
 * as user info, syncs both the user info and the conversation, and then shows a spinner dialog
 * that is handed to a runnable one second later. onResume and onPause report the page to the
 * analytics agent.
 */
package com.synero.store.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity implements View.OnClickListener{
	
	private EditText feedbackInput;
	private EditText emailInput;
	private Spinner subtypeSpinner;
	private Spinner categorySpinner;
	private Button clearButton;
	private Button commitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(FeedbackActivity.this).onAppStart();
		setContentView(R.layout.activity_feedback);
		initViews();
	}
	
	private void initViews(){
		feedbackInput = (EditText) findViewById(R.id.feedback);
		emailInput = (EditText) findViewById(R.id.email);
		subtypeSpinner = (Spinner) findViewById(R.id.spinner1);
		categorySpinner = (Spinner) findViewById(R.id.spinner);
		clearButton = (Button) findViewById(R.id.clear);
		commitButton = (Button) findViewById(R.id.commit);
		clearButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		TextView vt = (TextView) findViewById(R.id.tv_action_bar_return);
		vt.setText("一键反馈");
		vt.setOnClickListener(this);
	}
	
	private void showSendingDialog(){
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在发送，请稍后...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();
		
		// The dialog is passed to the runnable posted one second later; this method does not
		// dismiss it itself.
		new Handler().postDelayed(new FeedbackSubmitRunnable(this, dialog), 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			// Clears only the feedback text, not the contact field.
			feedbackInput.setText("");
			break;
		case R.id.commit:
			int length = feedbackInput.getText().length();
			// Fewer than 4 characters, for example 3, only shows a toast and sends nothing.
			if(length<4){
				CommonUtils.showShortToast(FeedbackActivity.this, "您输入的内容太少,请描述的再详细些");
			}else{
				String str = "";
				Conversation conversation = App.feedbackAgent.getDefaultConversation();
				// Category and text are joined with no separator, then a space, the subtype, a
				// space and the contact. For example, category A, text "slow", subtype B and
				// contact x give "Aslow B x".
				str = categorySpinner.getSelectedItem().toString()
						+feedbackInput.getText().toString()
						+ " "
						+subtypeSpinner.getSelectedItem().toString()
						+ " "
						+emailInput.getText().toString();
				conversation.addUserReply(str);
				UserInfo info = new UserInfo();
				Map<String, String> contact = info.getContact();
				if (contact == null) {
					contact = new HashMap<String, String>();
				}
				// Whatever was typed in the contact field is stored under the key "qq".
				contact.put("qq", emailInput.getText().toString());
				info.setContact(contact);
				App.feedbackAgent.setUserInfo(info);
				App.feedbackAgent.updateUserInfo();
				App.feedbackAgent.sync();
				conversation.sync(new FeedbackSyncListener(FeedbackActivity.this));
				showSendingDialog();
			}
			break;
		case R.id.tv_action_bar_return:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}
