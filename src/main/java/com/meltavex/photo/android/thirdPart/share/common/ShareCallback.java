/*
 * Receives share results as success, progress or warning text, or as an exception.
 */
package com.meltavex.photo.android.thirdPart.share.common;

public interface ShareCallback {

	public void onSuccess(String successInfo);

	public void onProgress(String info);

	public void onWarning(String warning);

	public void onException(Exception e);
}
