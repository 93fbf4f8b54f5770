/*
 * A RelativeLayout that inflates the dialog_filedelete layout into itself and exposes setters for
 * its title, message, two buttons and an optional checkbox. The constructor inflates the layout
 * and caches the child views, so every setter can be called as soon as the object exists. Callers
 * place it in a Dialog and give each button its own click listener. The checkbox counts as checked
 * only while it is shown.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.store.R;

public class FileDeleteDialogView extends RelativeLayout {

	private final Context context;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private CheckBox checkBox;

	public FileDeleteDialogView(Context context) {
		super(context);
		this.context = context;
		initViews();		
	}
	
	/**
	 * Passing this as the root attaches the layout's views as children, so findViewById on this
	 * view finds them. The ids must exist in dialog_filedelete, or the matching field stays null
	 * and its setters throw.
	 */
	private void initViews() {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_filedelete, this);

		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		positiveButton = (Button) findViewById(R.id.dialog_btn0);
		negativeButton = (Button) findViewById(R.id.dialog_btn1);
		checkBox = (CheckBox)findViewById(R.id.dialogcheckbox);
	}
	

	/**
	 * Showing sets the label only. The checked state keeps whatever it was before.
	 */
	public void setCheckBox(boolean enable, String title) {
		if (enable) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setText(title);
		}
		else {
			checkBox.setVisibility(View.GONE);
		}
	}
	/**
	 * Same as setCheckBox, but also sets the text colour and the checked state. When disabled, the
	 * colour and checked state are left as they were.
	 */
	public void setCheckBoxState(boolean enable, boolean checked, String title, int textColor) {
		if (enable) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setText(title);
			checkBox.setTextColor(textColor);
			checkBox.setChecked(checked);
		}
		else {
			checkBox.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A box hidden with GONE reads as unchecked, even if it was ticked before it was hidden.
	 */
	public boolean isCheckBoxChecked() {
		if(checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked() ) {
			return true;
		}
		return false;
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	

	/**
	 * The icon is placed to the left of the title text at the drawable's own size. Any other
	 * compound drawables are cleared.
	 */
	public void setIcon(int resId) {
		titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
	}

	/**
	 * The resource id is resolved through the context given to the constructor.
	 */
	public void setMessage(int resId) {
		messageView.setText(context.getString(resId));
	}

	public void setMessage(CharSequence text) {
		messageView.setText(text);
	}

	/**
	 * Each negative-button variant sets the label and replaces any earlier click listener. The
	 * four-argument form also sets the text colour and a background drawable resource.
	 */
	public void setNegativeButton(int paramInt,
			android.view.View.OnClickListener listener) {
		negativeButton.setText(context.getString(paramInt));
		negativeButton.setOnClickListener(listener);
	}
	
	public void setNegativeButton(CharSequence text,
			android.view.View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
	}
	
	public void setNegativeButton(CharSequence text,
			android.view.View.OnClickListener listener, int textColor, int bgId) {
		negativeButton.setText(text);
		negativeButton.setTextColor(textColor);
		negativeButton.setBackgroundResource(bgId);
		negativeButton.setOnClickListener(listener);
	}
	
	/**
	 * The positive-button variants mirror the negative ones, except that their text forms take a
	 * String rather than a CharSequence.
	 */
	public void setPositiveButton(int titleId,
			android.view.View.OnClickListener listener) {
		positiveButton.setText(context.getString(titleId));
		positiveButton.setOnClickListener(listener);
	}

	public void setPositiveButton(String text,
			android.view.View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
	}
	
	public void setPositiveButton(String text,
			android.view.View.OnClickListener listener, int textColor, int bgId) {
		positiveButton.setText(text);
		positiveButton.setTextColor(textColor);
		positiveButton.setBackgroundResource(bgId);
		positiveButton.setOnClickListener(listener);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

}
