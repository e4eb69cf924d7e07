/*
 * Fetches the share thumbnail off the main thread, downloading http and https addresses and
 * reading anything else as a local path. It sends the result, with the title and description, to
 * the activity's shareHandler as a Message. Any exception instead posts ThumbLoadFailRunnable,
 * which finishes the activity.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.thirdPart.share.common.BitmapUtil;

import java.io.InputStream;
import java.net.URL;

	/**
	 * Runs on a worker thread; network and file reads must not happen on the main thread.
	 */
	class ThumbLoadRunnable implements Runnable {
		final ShareResponseActivity activity;
		ThumbLoadRunnable(ShareResponseActivity shareResponseActivity) {
			this.activity = shareResponseActivity;
		}

		public void run() {
			try {
				Log.d("zhangsan ShareResponseActivity", "setShare run");
				// With an empty thumbUrl no message is sent and the activity stays open with
				// nothing to share.
				if (!TextUtils.isEmpty(activity.thumbUrl)) {
					Bitmap bp;
					// Only http and https addresses are downloaded; anything else is treated as a
					// local path.
					if ((activity.thumbUrl.startsWith("http://"))
							|| (activity.thumbUrl.startsWith("https://"))) {
						URL url = new URL(activity.thumbUrl);
						InputStream s = url.openStream();
						// decodeStream yields null for undecodable data; the handler then receives
						// a null bitmap.
						bp = BitmapFactory.decodeStream(s);
					} else {
						// Whatever BitmapUtil.loadBitmap returns is sent on unchanged.
						bp = BitmapUtil.loadBitmap(activity.thumbUrl);
					}
					Message msg = new Message();
					msg.obj = bp;
					Bundle data = new Bundle();
					// The bundle keys thumb_url, title and description are the names the receiving
					// handler must read.
					data.putString("thumb_url", activity.thumbUrl);
					data.putString("title", activity.title);
					data.putString("description", activity.description);
					msg.setData(data);
					// The bitmap goes in obj and the text fields in the data bundle, matching what
					// ShareHandler reads.
					activity.shareHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, such as a malformed URL or a failed connection, ends here. The
				// finish is posted through TCameraApplication's handler instead of being called on
				// this worker thread.
				TCameraApplication.getHandler().post(new ThumbLoadFailRunnable(this));
			}
		}
	}
