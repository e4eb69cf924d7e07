/*
 * Reports large changes in its own height to registered callbacks: a shrink of more than 80 dp
 * stores the lost height in keyboardHeight and sends 100 to each callback, while a growth of more
 * than 80 dp sends 101.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meltavex.photo.android.utils.CommonUtils;

import java.util.ArrayList;

public class InputFrameLayout extends FrameLayout {
	private ArrayList keyboardListeners = new ArrayList();
	public int keyboardHeight;

	public InputFrameLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (keyboardListeners == null || keyboardListeners.size() == 0) {
			return;
		}
		
		int keyHeight = CommonUtils.dpToPx(80);
		
		// For example, with oldh 1800, h 1100 and a threshold of 240 px, the drop is 700, so
		// keyboardHeight becomes 700 and 100 is sent; changes at or under the threshold send
		// nothing.
		if (keyHeight < oldh - h) {
			keyboardHeight = oldh - h;
			for(IndexCallback callback:(ArrayList<IndexCallback>) keyboardListeners) {
				callback.onPositionSelected(100);
			}
		} else if (h - oldh > keyHeight) {
			for(IndexCallback callback:(ArrayList<IndexCallback>) keyboardListeners) {
				callback.onPositionSelected(101);
			}
		}
		
	}
	
	/**
	 * Adds rather than replaces, so a callback registered twice runs twice per change.
	 */
	public void setOnKeyboardChangeListener(IndexCallback callback){
		keyboardListeners.add(callback);
	}
}
