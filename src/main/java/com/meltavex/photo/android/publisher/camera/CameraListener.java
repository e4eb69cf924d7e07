/*
 * Callbacks for camera open, the open result with its file list, and close.
 */
package com.meltavex.photo.android.publisher.camera;

import java.util.ArrayList;

public interface CameraListener {
	public void onOpen();

	public void onResult(boolean isOpen , ArrayList files);
	
	public void onClose();
}
