/*
 * Writes a rendered bitmap beside a given file name, but only when at least one stamp in the set
 * has withRandom equal to 1.
 */
package com.meltavex.photo.android.publisher.export;

import android.graphics.Bitmap;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.FileOutputStream;
import java.util.List;

public class StampBitmapSaver {
  private static String tempSuffix = "_random";

  /**
   * Output goes to name plus "_random" as a JPEG at quality 100. A null, empty or non-matching
   * array writes nothing. Any failure, including a null bitmap, is printed and swallowed.
   */
  public static void saveBitmap(Bitmap bitmap,Stamp[] stamp, String name) {
    FileOutputStream fos = null;
    try {
      if (hasSpecialStampArray(stamp)) {
        fos = new FileOutputStream(name + tempSuffix);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      }
    } catch (Throwable t) {
      t.printStackTrace();
    } finally {
    	CommonUtils.closeQuietly(fos);
    }
  }

  /**
   * A null list returns false, and a null element throws NullPointerException. The array variant
   * below applies the same rule.
   */
  public static boolean hasSpecialStamp(List<Stamp> stamps) {
    if (stamps != null) {
      for (Stamp stamp : stamps) {
        if (stamp.withRandom == 1) {
          return true;
        }
      }
    }
    return false;
  }
  
  public static boolean hasSpecialStampArray(Stamp[] stamps) {
	    if (stamps != null) {
	      for (Stamp stamp : stamps) {
	        if (stamp.withRandom == 1) {
	          return true;
	        }
	      }
	    }
	    return false;
	  }

}
