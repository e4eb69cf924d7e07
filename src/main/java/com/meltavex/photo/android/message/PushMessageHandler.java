/*
 * Handles TalkMessage packets from the talk connection. onPacket casts each node and passes it to
 * onMessage. onMessage decodes the content with AvatarUrls.decode, parses it as JSON into a
 * PushMessageInfo and shows a toast for push type 30003. isPushMessage repeats the same decode and
 * parse to filter out other types first.
 */
package com.meltavex.photo.android.message;

import android.util.Log;

import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.sdk.talk.ActionItem;
import com.meltavex.sdk.talk.connection.AvatarUrls;
import com.meltavex.sdk.talk.node.XmlElement;
import com.meltavex.sdk.talk.node.message.TalkMessage;

import java.util.Arrays;

public class PushMessageHandler extends ActionItem {

	private final String TAG = "PushMessageAction";
	/**
	 * The only type code treated as a push.
	 */
	private String[] acceptedCodes = { "30003" };

	public PushMessageHandler() {
		super(TalkMessage.class);
	}

	public void onMessage(TalkMessage msg) {
		Log.d("Tobias", "收到push内容 = " + msg.toString());
		// If the check throws, the stack trace is printed and the message is still processed
		// below.
		try {
			if (!isPushMessage(msg)) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String pushContentJson = msg.content;
		Log.d("Tobias", "收到push的msg： " + msg.getContent());
		JsonObject pushObj = JsonObject.parseObject(AvatarUrls
				.decode(pushContentJson));
		if (pushObj == null) {
			return;
		}
		PushMessageInfo pushContent = new PushMessageInfo(this);
		pushContent.parseFields(pushObj);
	

			
			if(pushContent.type.equals("30003")){
				Log.d("Tobias", "收到Push = 30003");
				CommonUtils.showToast("收到Push",true);
			}

}

	// 收到Talk消息
	@Override
	public void onPacket(XmlElement node) {
		TalkMessage msg = (TalkMessage) node;
		onMessage(msg);
	}

	// 判断这条广播是否是push
	public boolean isPushMessage(TalkMessage msg) {
		String pushContentJson = msg.content;
		JsonObject pushObj = JsonObject.parseObject(AvatarUrls
				.decode(pushContentJson));

		if (pushObj == null)
			return false;
		PushMessageInfo pushContent = new PushMessageInfo(this);
		pushContent.parseFields(pushObj);

		for (String item : Arrays.asList(acceptedCodes)) {

			if (item.equals(pushContent.type)) {
				return true;
			}
		}

		return false;
	}

}
