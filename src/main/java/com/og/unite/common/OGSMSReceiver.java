/*
 * Receives SMS-sent broadcasts and forwards each outcome to a Handler as a Message. It picks the
 * group or single callback id from the task id. The handler is either set through setHandler or
 * fetched from ThirdFactory, then kept for later broadcasts.
 */
package com.og.unite.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.main.OGSdkThran;

import valnonix.ThirdFactory;

public class OGSMSReceiver extends BroadcastReceiver {
	public static String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	public static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	private static OGSMSReceiver mInstance;
	private Handler mhandler = null;

	public static OGSMSReceiver getInstance(){
		if(mInstance == null){
			mInstance = new OGSMSReceiver();
		}
		return mInstance;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(null == intent || null == intent.getAction()){
			OGSdkLogUtil.d("OGSMSReceiver-->onReceive intent or action is null ");
			return ;
		}
		// Only this class's own SMS_SEND_ACTIOIN is handled. Delivery reports and all other
		// actions return here.
		if(!intent.getAction().equals(SMS_SEND_ACTIOIN)){
			OGSdkLogUtil.d("OGSMSReceiver-->onReceive intent.getAction() = "+intent.getAction()+" and is not SMS_SEND_ACTIOIN");
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String taskId = bundle.getString("taskId");
			// A task id such as "group_12" contains "group", so it selects
			// ID_SENDSMS_MSG_RECEIVER_GROUP_CALLBACK below.
			boolean groupSend = taskId != null && taskId.contains("group");
			
			int result = getResultCode();
			OGSdkLogUtil.d("OGSMSReceiver-->onReceive resultCode  = "+result+" taskId = "+taskId);
			OGSdkLogUtil.d("OGSMSReceiver-->onReceive intent.getAction() = "+intent.getAction());
			if (taskId != null) {
				// The handler is looked up only while none is cached. If the lookup yields null,
				// it is tried again on the next broadcast with a task id.
				if (mhandler == null) {
					if (OGSdkThran.activity != null&& ThirdFactory.getThird(OGSdkThran.activity, "SENDSMS") != null) {
						OGSdkLogUtil.d("OGSMSReceiver-->getHandler...... ");
						mhandler = ThirdFactory.getThird(OGSdkThran.activity, "SENDSMS").getHandler();
					}
				}
				OGSdkLogUtil.d("OGSMSReceiver-->onReceive mhandler = "+mhandler);

				if (mhandler != null) {
					Message smsMsg = new Message();
					smsMsg.what = OGSdkConstant.ID_SENDSMS_MSG_RECEIVER_CALLBACK;
					if (groupSend) {
						smsMsg.what = OGSdkConstant.ID_SENDSMS_MSG_RECEIVER_GROUP_CALLBACK;
					}
					// arg1 carries the broadcast's result code and obj the task id, so the handler
					// can match the outcome to its send.
					smsMsg.arg1 = result;  // resultCode
					smsMsg.obj = taskId;
					mhandler.sendMessage(smsMsg);
				}
			}
		}
	}
	
	public void setHandler(Handler handler){
		this.mhandler = handler; 
	}
	
}
