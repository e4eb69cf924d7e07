/*
 * Callbacks a caller runs when an action starts and when it stops.
 */
package com.meltavex.photo.android.publisher.photo;

/*
 * 处理 开始和 结束时候的动作回调
 */
public interface ActionCallback {

	public abstract void onStart();

	public abstract void onStop();

}
