/*
 * Loads a bitmap from a file under /assets/ on the classpath. readStream pulls the whole resource
 * into memory, the native DecryptFile is given that array, and BitmapFactory then decodes the same
 * array. Any failure yields null.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class EncryptedAssetLoader {
	

	public static Bitmap loadEncryptedBitmap(Context context,String filename)
	{
		byte[] buf = null;
		
		Bitmap bmp = null;
		
		try{
			InputStream i = context.getClass().getResourceAsStream("/assets/" + filename);
			buf = readStream(i);
			GPUImageNativeLibrary nativelib=new GPUImageNativeLibrary();
			nativelib.DecryptFile(buf, buf.length);
			
			bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
			// Throws when decoding returned null. The catch below absorbs it, so bmp stays null
			// and null is returned.
			bmp.getConfig();
			
		}catch(Exception ex )
		{
			ex.printStackTrace();
		}
		
		if(bmp==null)
			Log.d("TAG","&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
		else
			Log.d("TAG","执行加密操作");
		
		return bmp;
		
	}
	
	
   public static byte[] readStream(InputStream fs) {   
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		byte[] bufferBytes=new byte[4096];
		int i=-1;
		try {
			while (true) {
				i=fs.read(bufferBytes);
				if (-1==i) break;
				bos.write(bufferBytes, 0, i);
			}
		}
		catch (Exception e) {
			// After a read error, whatever was buffered before it is still returned.
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
	
}
