/*
 * Runs on the handler's thread and turns a share task's Message into a WeChat image share. It
 * reads the bitmap from msg.obj and the URL and flags from the Bundle. It builds a WXImageObject
 * either from the bitmap plus its remote URL or from the local file path, attaches a square
 * thumbnail compressed toward 32 KB, picks the scene, and sends through the shared wxApi. A
 * message with is_image false produces no request.
 */
package com.meltavex.photo.android.thirdPart.share.wechat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.demo.ShareToast;
import com.meltavex.photo.android.thirdPart.share.common.BitmapUtil;
import com.meltavex.photo.android.utils.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

class WeChatShareHandler extends Handler {
	final WeChatShare owner;

	WeChatShareHandler(WeChatShare owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The client check comes first, so nothing is decoded or sent when WeChat is absent.
		if (!owner.isInstalled()) {
			CommonUtils.showToast(TCameraApplication.getContext().getString(
					R.string.no_install_wechat_client), false);
			return;
		}

		Bitmap shareBmp = (Bitmap) msg.obj;
		Bundle data = msg.getData();
		Boolean isTocircle = data.getBoolean("isTocircle");
		boolean is_image = data.getBoolean("is_image");
		String urlPath = data.getString("thumb_url");
		if (is_image) {
			if (urlPath.startsWith("http://") || urlPath.startsWith("https://")) {
				WXImageObject imgObj = new WXImageObject(shareBmp);
				imgObj.imageUrl = urlPath;
				WXMediaMessage msgInfo = new WXMediaMessage();
				msgInfo.description = "记录美好";
				msgInfo.mediaObject = imgObj;
				// The thumbnail is cropped only if one side exceeds five times the other; JPEG
				// quality then steps down until it is under 32 KB or quality 1 is reached.
				shareBmp = BitmapUtil.cropToSquare(shareBmp);
				msgInfo.thumbData = BitmapUtil
						.compressToSize(shareBmp, 32.0F);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = owner.createTransaction("img");
				req.message = msgInfo;

				// Timeline is used only for circle shares on clients whose supported API exceeds
				// TIMELINE_SUPPORTED_VERSION; older clients get a session share instead.
				if (isTocircle) {
					int wxSdkVersion = WeChatShare.wxApi.getWXAppSupportAPI();
					if (wxSdkVersion > WeChatShare.TIMELINE_SUPPORTED_VERSION) {
						req.scene = WeChatShare.WXSceneTimeline;
					} else {
						req.scene = WeChatShare.WXSceneSession;
					}
				} else {
					req.scene = WeChatShare.WXSceneSession;
				}

				// If checkArgs rejects the request, it is only logged and nothing is sent.
				if (req.checkArgs())
					WeChatShare.wxApi.sendReq(req);
				else
					Log.d("renlei", "wx req fail");
			} else {
				WXImageObject wxImgObj = new WXImageObject();
				wxImgObj.setImagePath(urlPath);
				WXMediaMessage msg2 = new WXMediaMessage();
				msg2.description = "记录美好";
				// 本地图片先按 300x300 重新解码作为缩略图
				if (!TextUtils.isEmpty(urlPath)
						&& !urlPath.startsWith("http://")
						&& !urlPath.startsWith("https://")) {
					// In this branch urlPath never starts with http, so the test reduces to a
					// non-empty path; the task's bitmap is replaced by a fresh decode of the file
					// at 300 by 300.
					shareBmp = ShareToast.decodeBitmap(urlPath, 300, 300, false);
				}
				shareBmp = BitmapUtil.cropToSquare(shareBmp);
				msg2.thumbData = BitmapUtil
						.compressToSize(shareBmp, 32.0F);
				msg2.mediaObject = wxImgObj;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = owner.createTransaction("img");
				req.message = msg2;
				if (isTocircle) {
					int wxSdkVersion = WeChatShare.wxApi.getWXAppSupportAPI();
					if (wxSdkVersion > WeChatShare.TIMELINE_SUPPORTED_VERSION) {
						req.scene = WeChatShare.WXSceneTimeline;
					} else {
						req.scene = WeChatShare.WXSceneSession;
					}
				} else {
					req.scene = WeChatShare.WXSceneSession;
				}
				if (req.checkArgs())
					WeChatShare.wxApi.sendReq(req);
				else
					Log.d("renlei", "wx req fail");
			}
		}
	}
}
