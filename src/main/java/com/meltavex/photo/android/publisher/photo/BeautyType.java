/*
 * The three beauty adjustments that BeautyThread passes to applyBeauty.
 */
package com.meltavex.photo.android.publisher.photo;

public enum  BeautyType{
	FaceSlimming,EyeBlowUp,EyeBright
}
