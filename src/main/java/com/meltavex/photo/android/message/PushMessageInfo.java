/*
 * Holds the fields of one decoded push message. parseFields copies them from a JsonObject, and
 * PushMessageHandler reads type to decide whether the message counts as a push.
 */
package com.meltavex.photo.android.message;

import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.json.JsonObject;

import java.io.Serializable;

public class PushMessageInfo implements Serializable {
	
	private long notifyId;
	
	//跳转动作类型
	private String jumpType;
	//推送消息类型
	String type;
	//该来源的名称
	private String source;
	
	private long activityId;
	
	private long activityOwnerId;
	
	private long fromUserId;
	//通知内容
	private String notifyContent;
    
    final PushMessageHandler owner;

    /**
     * source and jumpType start as empty strings while type starts as null, so a message without a
     * type leaves type null.
     */
    public PushMessageInfo(PushMessageHandler owner) {
        this.owner = owner;
        source = "";
        jumpType = "";
    }
    
    public void parseFields(JsonObject contentJson) {

        // Each field is overwritten only when its string form is non-empty, so absent keys keep
        // their earlier values.
        if (!TextUtils.isEmpty(contentJson.getString("jump_type"))) {
        	jumpType = contentJson.getString("jump_type");
        }
        if (!TextUtils.isEmpty(contentJson.getString("type"))) {
        	type = contentJson.getString("type");
        	Log.e("log", type);
        }
        if (!TextUtils.isEmpty(contentJson.getString("source"))) {
        	source = contentJson.getString("source");
        }
        // Long.valueOf throws NumberFormatException when the value is not a plain decimal number,
        // and that exception leaves parseFields.
        if (!TextUtils.isEmpty(contentJson.getString("notifyId"))) {
        	notifyId = Long.valueOf(contentJson.getString("notifyId"));
        }
       
        notifyContent = contentJson.getString("notify_content");
        
        
        if (!TextUtils.isEmpty(contentJson.getString("activityId"))) {
        	activityId = Long.valueOf(contentJson.getString("activityId"));
        }
     
        // Presence is checked through getString, but the value is read with getLong.
        if (!TextUtils.isEmpty(contentJson.getString("activityOwnerId"))) {
        	activityOwnerId = contentJson.getLong("activityOwnerId");
        }
        if (!TextUtils.isEmpty(contentJson.getString("fromUserId"))) {
        	fromUserId = contentJson.getLong("fromUserId");
        }
    }
}
