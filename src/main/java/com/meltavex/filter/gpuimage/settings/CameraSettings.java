/*
 * Stores face data, a random value and a hat value as strings in the "camera_setting" preferences,
 * writing each one with a synchronous commit(). A null context leaves prefs and editor null, so
 * every accessor then throws NullPointerException.
 */
package com.meltavex.filter.gpuimage.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class CameraSettings {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public CameraSettings(Context context) {
		if (context != null) {
			prefs = context.getSharedPreferences("camera_setting",
					Context.MODE_MULTI_PROCESS);// 第二个参数设置文件的操作模式
			editor = prefs.edit();
		}
	}

	public String getFaceData() {
		return prefs.getString("face_data", "");
	}

	public void setRandom(int rand){
		editor.putString("random", rand+"").commit();
	}
	
	/**
	 * Floats are joined with a trailing comma, so {1.0, 2.5} becomes "1.0,2.5,"; null or empty
	 * input stores "".
	 */
	public void setFaceData(float[] faceData) {
		if (faceData != null && faceData.length > 0) {
			StringBuffer faceString = new StringBuffer();
			for (float f : faceData) {
				faceString.append(f + ",");
			}
			editor.putString("face_data", faceString.toString()).commit();
		} else {
			editor.putString("face_data", "").commit();
		}
	}

	public void clearFaceData() {
		editor.putString("face_data", "").commit();
	}

	
	public void setHat(int hat){
		editor.putString("hat", hat+"").commit();
	}
	
	public int getRandom(){
		// Missing keys read as 0; a stored value that is not an integer makes Integer.valueOf
		// throw NumberFormatException.
		return Integer.valueOf(prefs.getString("random", "0"));
	}
	
	public int getHat(){
		return Integer.valueOf(prefs.getString("hat", "0"));
	}
}
