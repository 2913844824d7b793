/*
 * Handles JPush broadcasts. It logs the registration ID, prints custom messages, and posts an
 * EventBus string event when a notification arrives. When a notification is opened, it reads the
 * JSON attached to it and opens the matching detail screen. For member messages it first fetches
 * the message through IDBApi and opens the screen from the request callback, which uses the
 * context kept in a field.
 */
package com.valbevo.mobile.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.valbevo.mobile.activity.IDBMessageDetailActivity;
import com.valbevo.mobile.activity.IDBOrderDetailsActivity;
import com.valbevo.mobile.activity.IDBServiceDetailsActivity;
import com.valbevo.mobile.activity.IDBShowLogisticsActivity;
import com.valbevo.mobile.bean.IDBJpushJson;
import com.valbevo.mobile.bean.IDBMessage;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBNoticeDetailCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";
    /**
     * Set on each onReceive and used later by the asynchronous callback in getMessage.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
	this.context = context;
	Bundle bundle = intent.getExtras();
	Log.d(TAG, "onReceive - " + intent.getAction());

	if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
	    Log.e(TAG, bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
	} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
	    System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
	} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
	    System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
	}else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
	    System.out.println("收到了通知");
	    // Posts a plain String event on the default EventBus, so subscribers receive it by String
	    // type.
	    EventBus.getDefault().post("UPDATEMESSAGENOTICE");
	}else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

	    // EXTRA_EXTRA holds the JSON attached to the notification. Its type picks the screen, and
	    // its id is passed on as a string extra.
	    String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
	    IDBJpushJson jpushJson =  IDBJpushJson.objectFromData(extra);
	    // Types other than 1 to 4 do nothing.
	    switch (jpushJson.getType()){
		case 1://订单
		    Intent orderdetail = new Intent(context,IDBOrderDetailsActivity.class);
		    Bundle orderdetails = new Bundle();
		    orderdetails.putString("orderId",String.valueOf(jpushJson.getId()));
		    orderdetail.putExtras(orderdetails);
		    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-Activity
		    // context, such as the one a receiver gets.
		    orderdetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(orderdetail);
		    break;
		case 2://物流
		    Intent logistics = new Intent(context,IDBShowLogisticsActivity.class);
		    Bundle logisticsbase = new Bundle();
		    logisticsbase.putString("orderId",String.valueOf(jpushJson.getId()));
		    logistics.putExtras(logisticsbase);
		    logistics.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(logistics);
		    break;
		case 3://会员消息
		    // Type 3 needs the message body first, so its screen opens only after the request
		    // answers.
		    getMessage(String.valueOf(jpushJson.getId()),String.valueOf(jpushJson.getType()));
		    break;
		case 4://定制服务
		    Intent service = new Intent(context,IDBServiceDetailsActivity.class);
		    Bundle servicebase = new Bundle();
		    servicebase.putString("serviceId",String.valueOf(jpushJson.getId()));
		    service.putExtras(servicebase);
		    service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(service);
		    break;
	    }
	}else  {
	    Log.d(TAG, "Unhandled intent - " + intent.getAction());
	}

    }

    /**
     * Requests one message for the user ID held in CacheConfig. On REQUEST_OK it opens the message
     * screen with type 2 and the fetched message as extras; any other code shows the server's
     * message as a toast.
     */
    private void getMessage(String id, String type){
	IDBApi.GetMessage(CacheConfig.getInst().getUserID(),id, type, new IDBNoticeDetailCallBack(){
	    @Override
	    public void onRequstResponse(Object response, int code, String message) {
		super.onRequstResponse(response, code, message);
		if(code == IDBStatus.REQUEST_OK){
		    IDBMessage idbMessage = (IDBMessage)response;
		    Intent intent = new Intent(context,IDBMessageDetailActivity.class);
		    intent.putExtra("type",2);
		    intent.putExtra("idbMessage",idbMessage);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(intent);
		}else {
		    CommonTools.ToastMessage(context,message);
		}
	    }

	    // This override and the two below add nothing beyond the superclass.
	    @Override
	    public void onError(Call call, Exception e) {
		super.onError(call, e);
	    }

	    @Override
	    public void onAfter() {
		super.onAfter();
	    }

	    @Override
	    public void onBefore(Request request) {
		super.onBefore(request);
	    }
	});
    }



}
