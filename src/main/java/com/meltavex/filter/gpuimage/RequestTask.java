/*
 * Reads a raw resource fully into memory, passes the bytes and their length to the native
 * DecryptFile, and returns a stream over the same array. Reading is done by readStreamBytes, which
 * copies in 1024-byte chunks.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取并解密 raw 资源
 * 
 */
public class RequestTask {
	
	
	/**
	 * 利用native层去解密
	 * @param context
	 * @param resId
	 * @return
	 */
	public static InputStream openRaw(Context context, int resId) {

		// 打开 raw 资源
		InputStream is = context.getResources().openRawResource(resId);
		
		// 讲加密数据读出，放在byte数组里面
		byte []  byte1 = readStreamBytes(is);
		
		// 解密
		GPUImageNativeLibrary gpuImageNativeLibrary = new GPUImageNativeLibrary();
		// The result of the call is ignored; the returned stream wraps the same array that was
		// passed in.
		gpuImageNativeLibrary.DecryptFile(byte1,byte1.length);
		
		// 包装
		Log.d("TAG","byte2 is ** "+byte1.length);
		InputStream byteis = new ByteArrayInputStream(byte1);

		// 关闭原始流
		try{
			// The resource stream is closed only after its bytes are copied; a failure to close is
			// printed and ignored.
			is.close();
		}catch(Exception e){
			e.printStackTrace();
		}

		return byteis;
	}

	/**
	 * 流转换成字节数组
	 * 
	 * @param in
	 * @return
	 */
	public static byte[] readStreamBytes(InputStream in) {
		// Copies until read returns -1. On an exception it returns whatever was copied so far, and
		// the caller must close the input.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// 创建一个Buffer字符串
		byte[] buffer = new byte[1024];
		// 每次读取的字符串长度，如果为-1，代表全部读取完毕
		int len = 0;
		try{
			// 使用一个输入流从buffer里把数据读取出来
			while ((len = in.read(buffer)) != -1) {
				// 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
				bos.write(buffer, 0, len);
			}

			return bos.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bos.toByteArray();
	}






}
