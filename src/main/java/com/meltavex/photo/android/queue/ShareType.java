/*
 * Share targets that setShareTypes maps from the tokens "WX" and "WB".
 */
package com.meltavex.photo.android.queue;

public enum ShareType {
	WX, WB
}
