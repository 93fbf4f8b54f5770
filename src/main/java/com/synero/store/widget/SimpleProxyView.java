/*
 * Layout that routes its own clicks through one internal dispatcher, so several listeners can
 * share one click and the ordinary click listener can be switched off.
 */
package com.synero.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理setOnClickListener：通过addClickListener添加的监听总会被调用，
 * setOnClickListener设置的监听仅在setProxyToOnClickListener(true)时被调用
 */

public class SimpleProxyView extends LinearLayout{
	
	private View.OnClickListener clickListener;
	private List<OnClickListener> listeners = new ArrayList<View.OnClickListener>();
	
	private boolean proxyEnabled = true;
	
	public SimpleProxyView(Context context){
		super(context);
		// Calls super because the overridden setOnClickListener only stores the listener; the
		// dispatcher has to be the listener the framework actually calls.
		super.setOnClickListener(new ClickDispatcher());
	}
	
	public SimpleProxyView(Context context,AttributeSet attrs){
		super(context,attrs);
		super.setOnClickListener(new ClickDispatcher());
	}
	
	public void addClickListener(OnClickListener listener){
		listeners.add(listener);
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener){
		this.clickListener = listener;
	}
	
	class ClickDispatcher implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Added listeners run first, in the order added and once per add. The ordinary
			// listener runs afterwards if one is set and forwarding is on, which it is by default.
			for(OnClickListener listener:listeners){
				listener.onClick(v);
			}
			if(clickListener != null && proxyEnabled){
				clickListener.onClick(v);
			}
		}
		
	}
	
	public void setProxyToOnClickListener(boolean enabled){
		proxyEnabled = enabled;
	}
}
