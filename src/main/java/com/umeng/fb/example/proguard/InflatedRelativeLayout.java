/*
 * A RelativeLayout that inflates a caller-chosen layout resource into itself when it is
 * constructed.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class InflatedRelativeLayout extends RelativeLayout{
	
	private final Context context;
	
	private int layoutResId;
	
	public InflatedRelativeLayout(Context context, int layoutId) {
		super(context);
		this.context = context;
		this.layoutResId = layoutId;
		inflateLayout();
	}
	
	
	/**
	 * With this as the root, the layout's views become children of this view. layoutResId must be
	 * set before this runs, as the constructor does.
	 */
	private void inflateLayout() {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutResId, this);
	}
	

}
