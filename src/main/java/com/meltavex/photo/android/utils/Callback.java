package com.meltavex.photo.android.utils;

/**
 * 回调接口
 * 
 */
public interface Callback {

	/** 任务完成 */
	public void onComplete();

}
