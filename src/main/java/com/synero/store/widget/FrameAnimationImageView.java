/*
 * Image view that starts its background frame animation as soon as it is constructed.
 */
package com.synero.store.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FrameAnimationImageView extends ImageView{
	private AnimationDrawable animation;
	public FrameAnimationImageView(Context context) {
		super(context);
		startFrameAnimation();
	}
	
	public FrameAnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startFrameAnimation();

	}
	
	/**
	 * The background must be an AnimationDrawable or null, or the cast throws. With no background
	 * nothing starts. The XML constructor can start it because View applies the XML background
	 * inside super.
	 */
	public void startFrameAnimation(){
		animation = (AnimationDrawable)getBackground();
		if(animation != null){
			animation.start();
		}
	};

}
