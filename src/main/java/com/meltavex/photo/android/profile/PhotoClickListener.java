/*
 * Base photo-tap callback whose onPhotoClick does nothing until overridden.
 */
package com.meltavex.photo.android.profile;

/**
 * 照片点击事件监听
 */
public class PhotoClickListener {
	
    public void onPhotoClick(int position){
    	
    }
    
}
