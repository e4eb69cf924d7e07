/*
 * Turns a PushPayload into a system notification whose tap target depends on its action. dispatch
 * picks one notify method per ActionType. Each method builds an intent or an intent stack, wraps
 * it in a PendingIntent and passes it with the payload to buildNotification. Every notification is
 * posted under the same id, R.string.app_name, so a new one replaces whichever is still showing.
 * The helper is a lazily created singleton with no state besides the instance.
 */
package com.meltavex.photo.android.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.card.CardAchievementFragment;
import com.meltavex.photo.android.profile.ProfileFragment;
import com.meltavex.photo.android.publisher.photo.stamp.StampLibActivity;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.webview.CommonWebViewActivity;

/**
 * 推送结果通知类
 *
 */
public class NotificationHelper{

  
    
    /**
     * Created on the first getInstance call; getInstance is not synchronized.
     */
    private static NotificationHelper instance;
    
    /**
     * Title and body come from the payload. Auto-cancel removes the notification once it is
     * tapped, and defaults -1 turns on the default sound, vibration and lights. A null
     * pendingIntent leaves the notification without a tap target.
     */
    private Notification buildNotification(PushPayload payload, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(TCameraApplication.getAppContext());
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.launcher_ic);
        builder.setContentTitle(payload.title);
        builder.setContentText(payload.body);
        builder.setDefaults(-1);
        builder.setContentIntent(pendingIntent);
        return builder.getNotification();
    }
    
    public static NotificationHelper getInstance() {
        if(instance == null) {
        	instance = new NotificationHelper();
        }
        return instance;
    }
    
    private Intent[] buildStampShopIntents(Context context) {
        // The home activity restarts its task as the root, so pressing back from the stamp shop
        // returns to the home screen instead of leaving the app.
        Intent home = Intent.makeRestartActivityTask(new ComponentName(context, HomepageActivity.class));

        Intent stampshop = new Intent(context,StampLibActivity.class);
        return new Intent[] {home, stampshop};
    }
    
    private Intent[] buildIntentsWithHome(Context context,Intent originIntent) {
    	
        // Same home-rooted back stack as buildStampShopIntents, with the given intent placed on
        // top.
        Intent home = Intent.makeRestartActivityTask(new ComponentName(context, HomepageActivity.class));

        Intent stampshop = originIntent;
        return new Intent[] {home, stampshop};
    }
    	


    
    /**
     * 通知无跳转
     */
    private void notifyPlain(PushPayload content) {

        Log.d("Tobias", "发送push无跳转");
        // 声明nm对象的变量,供创建Notification实例
        NotificationManager nm = (NotificationManager)TCameraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // No content intent, so tapping the notification opens nothing.
        Notification notification = buildNotification(content,null);
       

        // 调用nm的notify方法并传入Notification实例,以发出通知
        nm.notify(R.string.app_name, notification);
    }
    /**
     * 通知跳转到H5页面
     */
    private void notifyWebPage(PushPayload content) {
        Log.d("Tobias", "发送push跳转到H5");
      	NotificationManager nm = (NotificationManager)TCameraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	Bundle bundle = new Bundle();

        // CommonWebViewActivity receives the page to load as the url extra; a null url from the
        // payload is passed on unchanged.
        bundle.putString("title",content.title);
        bundle.putString("url",content.url);
        bundle.putBoolean("is_back_to_home", false);
        Intent intent = new Intent(TCameraApplication.getAppContext(), CommonWebViewActivity.class);
        intent.putExtras(bundle);

        // Unlike the other targets, no home activity is stacked beneath the web page.
        PendingIntent contentIntent = PendingIntent.getActivity(TCameraApplication.getAppContext(), 0,intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    	Notification notification = buildNotification(content,contentIntent);
        
        // 调用nm的notify方法并传入Notification实例,以发出通知
        nm.notify(R.string.app_name, notification);
    	
    }
    /**
     * 通知跳转到贴纸商城
     */
    private void notifyStampShop(PushPayload content) {
  
        Log.d("Tobias", "发送push跳转到贴纸商城");

        // 声明nm对象的变量,供创建Notification实例
        NotificationManager nm = (NotificationManager)TCameraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        
        // The stamp shop opens with no extras over a restarted home screen.
        PendingIntent contentIntent = PendingIntent.getActivities(TCameraApplication.getAppContext(), 0,buildStampShopIntents(TCameraApplication.getAppContext()), Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = buildNotification(content,contentIntent);

        // 调用nm的notify方法并传入Notification实例,以发出通知
        nm.notify(R.string.app_name, notification);
  

    }
    /**
     * 通知跳转到首页
     */
    private void notifyLocal(PushPayload content) {
        NotificationManager nm = (NotificationManager)TCameraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	// Opens the home activity alone; LocalNotificationReceiver's promotional texts arrive here
    	// through ACTION_LOCAL.
    	Intent intent = new Intent(TCameraApplication.getAppContext(), HomepageActivity.class);
    	PendingIntent contentIntent = PendingIntent.getActivity(TCameraApplication.getAppContext(), 0,intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = buildNotification(content, contentIntent);
        // 调用nm的notify方法并传入Notification实例,以发出通知
        nm.notify(R.string.app_name, notification);
    }
    /**
     * 
     * 通知跳转到个人空间
     */
    private void notifyProfile(PushPayload content) {
    	Log.d("Tobias", "发送push跳转到个人主页");
        NotificationManager nm = (NotificationManager)TCameraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        
    	// createLauncher gets null arguments, so the only extra that may be added is status.
    	Intent profileIntent = null;
        profileIntent = TerminalActivity.createLauncher(TCameraApplication.getAppContext(), ProfileFragment.class, null).buildIntent();
        // The ticker selects the status extra. A ticker equal to the upload_success text gives
        // "true", one equal to upload_failure gives "false", and any other text adds none. A null
        // ticker throws NullPointerException here.
        if(content.ticker.equals(TCameraApplication.getAppContext().getString(R.string.upload_success))){
        	profileIntent.putExtra("status", "true");
          }else if(content.ticker.equals(TCameraApplication.getAppContext().getString(R.string.upload_failure))){
        	profileIntent.putExtra("status", "false");
          }

        // The profile page is stacked over a restarted home screen, so back returns home.
        PendingIntent contentIntent = PendingIntent.getActivities(TCameraApplication.getAppContext(), 0, buildIntentsWithHome(TCameraApplication.getAppContext() , profileIntent), Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = buildNotification(content, contentIntent);
      
        // 调用nm的notify方法并传入Notification实例,以发出通知
       
                nm.notify(R.string.app_name, notification);
    
    }
    /**
     * 通知跳转到卡片列表页面
     */
    private void notifyCardList(PushPayload content) {
        Log.d("Tobias", "发送push跳转到卡牌列表页");

        // 声明nm对象的变量,供创建Notification实例
        NotificationManager nm = (NotificationManager)TCameraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    
        // The card list is shown through TerminalActivity hosting CardAchievementFragment, with
        // the home screen beneath it.
        Intent cardIntent = TerminalActivity.createLauncher(TCameraApplication.getAppContext(), CardAchievementFragment.class, null).buildIntent();
        PendingIntent contentIntent = PendingIntent.getActivities(TCameraApplication.getAppContext(), 0, buildIntentsWithHome(TCameraApplication.getAppContext(), cardIntent), Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = buildNotification(content, contentIntent);

        // 调用nm的notify方法并传入Notification实例,以发出通知
        nm.notify(R.string.app_name, notification);

    }
    /**
     * 通知分发
     */
    public void dispatch(PushPayload pushContent){
    		// A null action throws NullPointerException at the switch. Every current ActionType
    		// value has a case; a value without one would fall to default and post nothing.
    		switch (pushContent.action) {
    			case NO_ACTION:
    				notifyPlain(pushContent);
    				break;
    			case ACTION_TO_H5:
    				notifyWebPage(pushContent);
    				break;
    			case ACTION_SHOP:
    				notifyStampShop(pushContent);
    				break;
    			case ACTION_LOCAL:
    				notifyLocal(pushContent);
    				break;
    			case ACTION_PROFILE:
    				notifyProfile(pushContent);
    				break;
    			case ACTION_SHOP_WHIR_STAMPS:
    				notifyStampGroup(pushContent);
    				break;
    			case ACTION_CARD_LIST:
    				notifyCardList(pushContent);
    				break;
    			default:
    				break;
    		}
    }
    /***
     * 通知某一组贴纸
     */
    public void notifyStampGroup(PushPayload content) {
        
    	Log.d("Tobias", "发送push跳转到贴纸商城具体某一组贴纸");
          // 声明nm对象的变量,供创建Notification实例
        NotificationManager nm = (NotificationManager)TCameraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	Intent intent = new Intent(TCameraApplication.getAppContext(), StampLibActivity.class);
        // The group id travels as value_group_id next to from_code 3; it is 0 when the push
        // carried none.
        intent.putExtra("from_code",3);
        intent.putExtra("value_group_id", content.groupId);
        PendingIntent contentIntent = PendingIntent.getActivities(TCameraApplication.getAppContext(), 0,buildIntentsWithHome(TCameraApplication.getAppContext(), intent),  Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = buildNotification(content,contentIntent);
        // 调用nm的notify方法并传入Notification实例,以发出通知
        nm.notify(R.string.app_name, notification);

    }
    
}
