package com.og.unite.charge.third;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.RequestPay;
import com.og.unite.common.OGSMSDialog;
import com.og.unite.common.OGSMSReceiver;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.common.inter.OnOptionListener;
import com.og.unite.data.OrderDataParser;
import com.og.unite.data.OrderDataServer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The "SENDSMS" channel: pays an order by SMS. The order names its SMS (sendCode the number,
 * payCode the text; a group order lists them in payInfos, each sent delay seconds after the
 * start). Each SMS goes out through SmsManager with a sent intent for OGSMSReceiver carrying its
 * task id, and OGSMSReceiver hands the sent results to getHandler(). The game hears 501 once the
 * first SMS is handed to the phone, then 0 when every SMS of the order was sent and 3 when one was
 * not. An order with a dialog asks first; cancel gives 24.
 */
public class OGSdkSmsPay extends OGSdkThirdPay implements OnOptionListener {
	private static final String GROUP = "group_";

	private OrderDataServer mOrder;
	private RequestPay mRequest;
	/** Task ids of the current order's SMS still without a sent result. */
	private final Set<String> mPending = new HashSet<String>();
	private boolean mFailed;
	private boolean mHanded;

	// Sent results, and all sending, run on the main thread
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == OGSdkConstant.ID_SENDSMS_MSG_RECEIVER_CALLBACK
					|| msg.what == OGSdkConstant.ID_SENDSMS_MSG_RECEIVER_GROUP_CALLBACK) {
				onSent((String) msg.obj, msg.arg1 == Activity.RESULT_OK);
			}
		}
	};

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void orderDetails(String content, final RequestPay request) {
		final OrderDataServer order;
		try {
			order = new OrderDataParser().getObject(content);
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkSmsPay-->orderDetails bad order " + e);
			OGSdkPayCenter.getInstance().callClient(OGSdkConstant.PAY_ERR_SERVER);
			return;
		}
		OGSdkLogUtil.d("OGSdkSmsPay-->orderDetails statement = " + order.getStatement() + " group = " + order.getGroup());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mOrder = order;
				mRequest = request;
				if (OGSdkStringUtil.isEmpty(order.getDialog())) {
					sendOrder();
				} else if (order.getGroup()) {
					OGSMSDialog.showGroupOptionWindow(order.getStatement(), order.getDialog(), OGSdkSmsPay.this, mActivity);
				} else {
					OGSMSDialog.showOptionWindow(order.getSendCode(), order.getPayCode(), order.getStatement(),
							order.getDialog(), OGSdkSmsPay.this, mActivity);
				}
			}
		});
	}

	@Override
	public void onOK(String sendCode, String payCode, String statement) {
		sendOrder();
	}

	@Override
	public void onGroupOK(String statement) {
		sendOrder();
	}

	@Override
	public void onCancel() {
		OGSdkLogUtil.d("OGSdkSmsPay-->onCancel");
		payResult(OGSdkConstant.PAY_ERR_PAYCANCEL, mOrder, mRequest);
	}

	private void sendOrder() {
		mPending.clear();
		mFailed = false;
		mHanded = false;
		final OrderDataServer order = mOrder;
		if (!order.getGroup()) {
			String taskId = order.getStatement() + "_0";
			mPending.add(taskId);
			send(order.getSendCode(), order.getPayCode(), taskId);
			return;
		}
		List infos = order.getPayInfos();
		if (infos.isEmpty()) {
			payResult(OGSdkConstant.PAY_ERR_FAIL, order, mRequest);
			return;
		}
		// Every id is pending before the first send runs: the sends are posted to this thread.
		for (int i = 0; i < infos.size(); i++) {
			final OrderDataServer.PayInfos info = (OrderDataServer.PayInfos) infos.get(i);
			final String taskId = GROUP + order.getStatement() + "_" + i;
			mPending.add(taskId);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					send(info.getSendCode(), info.getPayCode(), taskId);
				}
			}, info.getDelay() * 1000L);
		}
	}

	/** Hands one SMS to the phone; an SMS the phone refuses counts as not sent. */
	private void send(String number, String text, String taskId) {
		OGSdkLogUtil.d("OGSdkSmsPay-->send to " + number + " taskId = " + taskId);
		try {
			Intent sent = new Intent(OGSMSReceiver.SMS_SEND_ACTIOIN);
			sent.setPackage(mActivity.getPackageName());
			sent.putExtra("taskId", taskId);
			PendingIntent sentIntent = PendingIntent.getBroadcast(mActivity, taskId.hashCode(), sent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			SmsManager.getDefault().sendTextMessage(number, null, text, sentIntent, null);
		} catch (RuntimeException e) {
			OGSdkLogUtil.w("OGSdkSmsPay-->send failed " + e);
			onSent(taskId, false);
			return;
		}
		if (!mHanded) {
			mHanded = true;
			payResult(501, mOrder, mRequest);
		}
	}

	private void onSent(String taskId, boolean sent) {
		OGSdkLogUtil.d("OGSdkSmsPay-->onSent taskId = " + taskId + " sent = " + sent);
		if (!mPending.remove(taskId)) {
			return;
		}
		if (!sent) {
			mFailed = true;
		}
		if (mPending.isEmpty()) {
			payResult(mFailed ? OGSdkConstant.PAY_ERR_FAIL : OGSdkConstant.PAY_SUCCEE, mOrder, mRequest);
		}
	}
}
