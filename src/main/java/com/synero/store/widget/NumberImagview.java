/*
 * Shows one digit, a dot or a size suffix (KB, MB, GB) as a bitmap from drawable resources, so a
 * caller can spell out a size with one view per character. Each glyph is decoded the first time it
 * is asked for and kept only through a weak reference, so the garbage collector may reclaim it and
 * the next request decodes it again. The constructor starts with the zero glyph and records its
 * pixel size. setImageView then swaps the bitmap to match the string it receives.
 */
package com.synero.store.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synero.store.R;

import java.lang.ref.WeakReference;

public class NumberImagview extends ImageView{
	/**
	 * Pixel size of the zero glyph, filled by getImageSize at construction. Stays 0 if no drawable
	 * was set.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * One weak cache per glyph. A null reference and a cleared reference both mean the resource is
	 * decoded again.
	 */
	private WeakReference<Bitmap> oneBitmap;
	private WeakReference<Bitmap> zeroBitmap;
	private WeakReference<Bitmap> twoBitmap;
	private WeakReference<Bitmap> threeBitmap;
	private WeakReference<Bitmap> fourBitmap;
	private WeakReference<Bitmap> fiveBitmap;
	private WeakReference<Bitmap> sixBitmap;
	private WeakReference<Bitmap> sevenBitmap;
	private WeakReference<Bitmap> eightBitmap;
	private WeakReference<Bitmap> nineBitmap;
	private WeakReference<Bitmap> dotBitmap;
	
	private WeakReference<Bitmap> kbSuffixBitmap;
	private WeakReference<Bitmap> mbSuffixBitmap;
	private WeakReference<Bitmap> gbSuffixBitmap;

	/**
	 * The only constructor here, so the view is built from layout inflation or with explicit
	 * attributes.
	 */
	public NumberImagview(Context context, AttributeSet attrs){
		super(context,attrs);
		if(zeroBitmap == null || zeroBitmap.get() == null){
			zeroBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_0));
		}
		setImageBitmap(zeroBitmap.get());
		getImageSize();
	}
	/**
	 * setImageBitmap wraps the bitmap in a BitmapDrawable, which is why the cast here holds after
	 * the constructor's call.
	 */
	private void getImageSize(){
		Drawable drawable = this.getDrawable();
		if (drawable != null){
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
		}
	}
	

	/**
	 * Matches the whole string exactly: "5" selects the five glyph and "KB" the kilobyte suffix.
	 * "kb", "12" or an empty string match nothing and leave the current image as it is. A null
	 * argument throws NullPointerException at the first equals.
	 */
	public void setImageView(String num){
		// The dot case returns early and the remaining cases form one else-if chain, so at most
		// one bitmap is set per call.
		if(num.equals(".")){
			// Each case reuses the cached bitmap while its weak reference still holds it, and
			// otherwise decodes the resource and caches the new bitmap.
			if(dotBitmap == null || dotBitmap.get() == null){
				dotBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_dot));
			}
			setImageBitmap(dotBitmap.get());
			return;
		}
		if(num.equals("0")){
			if(zeroBitmap == null || zeroBitmap.get() == null){
				zeroBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_0));
			}
			setImageBitmap(zeroBitmap.get());
		}else if(num.equals("1")){
			if(oneBitmap == null || oneBitmap.get() == null){
				oneBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_1));
			}
			setImageBitmap(oneBitmap.get());
		}else if(num.equals("2")){
			if(twoBitmap == null || twoBitmap.get() == null){
				twoBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_2));
			}
			setImageBitmap(twoBitmap.get());
		}else if(num.equals("3")){
			if(threeBitmap == null || threeBitmap.get() == null){
				threeBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_3));
			}
			setImageBitmap(threeBitmap.get());
		}else if(num.equals("4")){
			if(fourBitmap == null || fourBitmap.get() == null){
				fourBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_4));
			}
			setImageBitmap(fourBitmap.get());
		}else if(num.equals("5")){
			if(fiveBitmap == null || fiveBitmap.get() == null){
				fiveBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_5));
			}
			setImageBitmap(fiveBitmap.get());
		}else if(num.equals("6")){
			if(sixBitmap == null || sixBitmap.get() == null){
				sixBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_6));
			}
			setImageBitmap(sixBitmap.get());
		}else if(num.equals("7")){
			if(sevenBitmap == null || sevenBitmap.get() == null){
				sevenBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_7));
			}
			setImageBitmap(sevenBitmap.get());
		}else if(num.equals("8")){
			if(eightBitmap == null || eightBitmap.get() == null){
				eightBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_8));
			}
			setImageBitmap(eightBitmap.get());
		}else if(num.equals("9")){
			if(nineBitmap == null || nineBitmap.get() == null){
				nineBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_n_9));
			}
			setImageBitmap(nineBitmap.get());
		}else if(num.equals("KB")){
			if(kbSuffixBitmap == null || kbSuffixBitmap.get() == null){
				kbSuffixBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_kb_suffix));
			}
			setImageBitmap(kbSuffixBitmap.get());
		}else if(num.equals("MB")){
			if(mbSuffixBitmap == null || mbSuffixBitmap.get() == null){
				mbSuffixBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_mb_suffix));
			}
			setImageBitmap(mbSuffixBitmap.get());
		}else if(num.equals("GB")){
			if(gbSuffixBitmap == null || gbSuffixBitmap.get() == null){
				gbSuffixBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.shadow_size_gb_suffix));
			}
			setImageBitmap(gbSuffixBitmap.get());
		}
	}
}
