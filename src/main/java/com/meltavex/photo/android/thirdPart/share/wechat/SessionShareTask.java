/*
 * Background job started by WeChatShare.shareToSession that loads the image to share and hands it
 * to the handler's thread. run decodes http(s) URLs straight from the stream and sends other paths
 * through BitmapUtil.loadBitmap. It then posts a Message whose obj is the bitmap and whose Bundle
 * carries the URL, texts, is_image and isTocircle false for WeChatShareHandler.
 */
package com.meltavex.photo.android.thirdPart.share.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.meltavex.photo.android.thirdPart.share.common.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class SessionShareTask implements Runnable {
	final WeChatShare owner;

	final String url;

	final String description;

	final String title;

	final boolean isImage;

	SessionShareTask(WeChatShare owner, String url, String description, String title,
			boolean isImage) {
		this.owner = owner;
		this.url = url;
		this.description = description;
		this.title = title;
		this.isImage = isImage;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap;
			if (url.startsWith("http://") || url.startsWith("https://")) {
				InputStream in = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} else {
				bitmap = BitmapUtil.loadBitmap(url);

			}
			Message msg = new Message();
			msg.obj = bitmap;
			Bundle data = new Bundle();
			data.putString("thumb_url", url);
			data.putString("description", description);
			data.putBoolean("isTocircle", false);
			data.putString("title", title);
			data.putBoolean("is_image", isImage);
			msg.setData(data);
			owner.handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
