/*
 * Writes a response body to the download path stored in the request's params and returns that
 * File. It returns null when the request is cancelled, has no request, params or path, or fails.
 * Cancellation is checked before the file is opened and again after every chunk is read. Progress
 * is reported after each write.
 */
package com.meltavex.http;

import android.text.TextUtils;

import com.meltavex.http2.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public abstract class FileResponseHandler<T> extends ProgressCallback<T> {

	protected File saveToFile(int statusCode, HttpEntity resEntity) {
		File file = null;

		// 退出检查
		if (isCancelled()) {
			onCancel();
			return file;
		}

		if (request == null) {
			return file;
		}

		RequestParams params = request.getParams();
		if (params == null) {
			return file;
		}

		String savePath = params.getDownloadFilePath();
		if (TextUtils.isEmpty(savePath)) {
			return file;
		}

		FileOutputStream os = null;
		File target = null;

		try {
			target = new File(savePath);
			target.createNewFile();
			os = new FileOutputStream(savePath);
			InputStream is = getContent(resEntity);

			long total = resEntity.getContentLength();
			// Keeps the percentage division below from dividing by zero when the entity reports an
			// empty body.
			if (total == 0) {
				total = 1;
			}
			int progress = 0;
			byte[] buffer = new byte[1024];

			int count;
			while ((count = is.read(buffer, 0, buffer.length)) > 0) {
				// 退出检查
				if (isCancelled()) {
					onCancel();
					// Returns null even though the bytes already written stay in the target file.
					return file;
				}

				os.write(buffer, 0, count);
				progress += count;
				// Reports the percent and the byte count; for example, 300 of 1200 bytes gives 25
				// and 300.
				onProgress(
						(int) (progress * 100.0f / total),
						progress);
			}
			// 完整读取后才返回文件
			file = target;
		} catch (IOException e) {
			// onError receives the target File alongside the exception, and the method then
			// returns null because file was never assigned.
			onError(e, target);
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.flush();
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return file;
	}

	protected InputStream getContent(HttpEntity resEntity) {
		InputStream is = null;
		try {
			is = resEntity.getContent();
		} catch (Throwable t) {
			// Passes any failure from getContent on unchanged, including a checked IOException,
			// without wrapping it.
			throw sneakyThrow(t);
		}
		return is;
	}

	@Override
	protected Object parseResponse(int statusCode, HttpEntity entity) {
		File file = saveToFile(statusCode, entity);
		return file;
	}

	// 不声明地原样重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
