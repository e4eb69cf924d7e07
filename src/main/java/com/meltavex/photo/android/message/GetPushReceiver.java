/*
 * Pulls pending push content from the server when its broadcast arrives and turns the reply into a
 * local notification. onReceive calls PhotoApi.getPushList with pushCallback. The callback unwraps
 * the nested JSON in content, checks the type code, fills a PushPayload and hands it to
 * NotificationHelper.dispatch.
 */
package com.meltavex.photo.android.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meltavex.photo.json.JsonFactory;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResultHandler;

public class GetPushReceiver extends BroadcastReceiver{
	
	/**
	 * Always true, so every broadcast triggers a pull.
	 */
	private boolean isPullEnabled(){
		return true;
	}
	 private ResultHandler pushCallback = new ResultHandler() {

	        @Override
	        public void onSuccess(HttpRequest request, JsonObject jsonObject) {
	            Log.d("Tobias", "getPush接口返回数据 = " + jsonObject.toJsonString());
	            // The payload arrives as a JSON string inside the content field, so it is parsed a
	            // second time below; a reply without that field is ignored.
	            if(!jsonObject.containsKey("content")){
	            	return;
	            }
	            JsonObject pushResult = (JsonObject)JsonFactory.parse(jsonObject.getString("content"));
	            if(pushResult == null){
	            	return;
	            }
	            Log.d("Tobias",  "pushResult内容 = " + pushResult.toJsonString());
	            // A missing type reads as 0, which passes the check below and ends as NO_ACTION.
	            int type = (int)pushResult.optLong("type",0);
	            if(isValidActionType(type)){
		            
					String url = pushResult.getString("url");
		            String body = pushResult.getString("text");
		            long groupId = pushResult.getLong("groupId");
		            PushPayload payload = new PushPayload();
		            
		            // Codes map onto actions by hand, not all by ordinal: 1 is ACTION_TO_H5, 2
		            // ACTION_SHOP and 4 ACTION_CARD_LIST, while 3 gives ACTION_SHOP_WHIR_STAMPS
		            // even though ACTION_PROFILE has ordinal 3.
		            if(type == ActionType.ACTION_TO_H5.ordinal()){
		            	payload.action = ActionType.ACTION_TO_H5;
		            }else if(type == ActionType.ACTION_SHOP.ordinal()){
		            	payload.action = ActionType.ACTION_SHOP;
		            }else if(type == 3){
		            	payload.action = ActionType.ACTION_SHOP_WHIR_STAMPS;
		            }else if(type == ActionType.ACTION_CARD_LIST.ordinal()){
		            	payload.action = ActionType.ACTION_CARD_LIST;
		            }else{
		            	payload.action = ActionType.NO_ACTION;
		            }
		            // Null fields keep PushPayload's defaults; the text sets both body and ticker.
		            if(url != null){
		            	payload.url = url;
		            }
		            if(body != null){
		            	payload.body = body;
		            	payload.ticker = body;
		            }
		            if(groupId != 0){
		            	payload.groupId = groupId;
		            }
		            NotificationHelper.getInstance().dispatch(payload);
	            }
	        }

	    };
	    /**
	     * 判断推送内容类型是否合法
	     */
	   final boolean isValidActionType(int type){
		   // Only codes 0 through 4 are accepted; any other code drops the push without a
		   // notification.
		   if(type == 0 || type == 1 || type == 2 || type == 3|| type == 4){
			   return true;
		   }
		   return false;
	   }
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.d("Tobias", "收到拉取Push广播");
    	if(isPullEnabled()){
    		Log.d("Tobias","拉取Push");
    		PhotoApi.getPushList(pushCallback);
    	}
    }
    
  
   
}
