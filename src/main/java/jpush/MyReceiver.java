/*
 * Handles push broadcasts by action. A received notification is forwarded as an in-app broadcast
 * carrying its tab index; an opened notification closes any MainActivity and starts a new one on
 * that tab; registration and custom messages are only logged. Both handled cases read the tab
 * index from the key "u" in the JSON extras. showNotification posts a local notification that
 * opens MainActivity with a "tab" extra.
 */
package jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belledor.express.MainActivity;
import com.belledor.express.R;

import common.ExitApp;
import common.MyConstant;
import common.MyUtil;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    boolean isLoging;
    int type=0;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SharedPreferences sp = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        // Re-read from the "data" preferences on every broadcast.
        isLoging = sp.getBoolean(MyConstant.isLogin, false);
        MyUtil.SystemOut("--------------"+intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            MyUtil.SystemOut("/"+bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {             //收到非通知栏的推送消息
            MyUtil.SystemOut( bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {        //收到通知栏的推送消息
        	recive(intent,bundle,context,sp); 
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {  			//用户点击打开了通知
            open(bundle, context);                 
        } else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }



	/**
	 * The tab index stays 0 when the extras are missing, not JSON or lack "u"; extras of {"u":2}
	 * open index 2.
	 */
	private void open(Bundle bundle, Context context) {
		int tabindex=0;
		try {
		   String content= bundle.getString(JPushInterface.EXTRA_EXTRA);
		   JSONObject json= JSON.parseObject(content);
		   tabindex= json.getIntValue("u");
		    
		} catch (Exception e) {
			 e.printStackTrace();
		}
		MyUtil.SystemOut("---------------通知栏点击，打开的菜单："+tabindex);
		// Any open MainActivity is closed first, so the new one starts fresh with the "index"
		// extra.
		ExitApp.getInstance().closeActivityByName(MainActivity.class.getSimpleName());
		Intent mainIntent = new Intent(context, MainActivity.class);
		// NEW_TASK is needed because the start comes from a receiver's context, not an activity.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainIntent.putExtra("index", tabindex);
		context.startActivity(mainIntent);
	}
    
    
	/**
	 * Passes the "u" value as "tabIndex" in a NumberUpdateNews broadcast; missing or malformed
	 * extras throw inside the try, so no broadcast is sent.
	 */
	private void recive(Intent intent, Bundle bundle,Context context,SharedPreferences sp) {
			try {
				   String content= bundle.getString(JPushInterface.EXTRA_EXTRA);
				   String alert= bundle.getString(JPushInterface.EXTRA_ALERT);
				    MyUtil.SystemOut("内容"+content+"---alert"+alert); 
				    JSONObject json= JSON.parseObject(content);
				    Intent intent1 = new Intent(MyConstant.NumberUpdateNews);
				    intent1.putExtra("tabIndex", json.getIntValue("u"));
				    context.sendBroadcast(intent1);                               
			} catch (Exception e) {
				MyUtil.SystemOut(e.toString());
				 e.printStackTrace();
			}
	}
    
    

	
	 /**
	  * num is the notification id, the "tab" extra and the pending intent's request code, so each
	  * notification opens its own tab. Cancelling first replaces any earlier notification with that
	  * id. Ongoing means it cannot be swiped away, and auto-cancel removes it when tapped.
	  */
	 public void showNotification( Context context, Intent intent, String content, int num) {
	        String ns = Context.NOTIFICATION_SERVICE;
	        NotificationManager myNotiManager = (NotificationManager) context.getSystemService(ns);
	        myNotiManager.cancel(num);
	        Intent notifyIntent = new Intent(context, MainActivity.class);
	        notifyIntent.putExtra("tab", num);
	        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        PendingIntent appIntent = PendingIntent.getActivity(context, num, notifyIntent, 0);
	        // The title is the trimmed app_name string.
	        Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true)
	                .setContentTitle(context.getResources().getString(com.wakehao.bar.R.string.app_name).trim())
	                .setContentText(content)
	                .setContentIntent(appIntent)
	                .setSmallIcon(R.mipmap.ic_launcher)
	                .setWhen(System.currentTimeMillis())
	                .setOngoing(true);
	        // getNotification builds the notification from the builder.
	        myNotiManager.notify(num, builder.getNotification());
	    }
   
}
