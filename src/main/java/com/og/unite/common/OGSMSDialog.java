/*
 * Builds a two-choice alert dialog from a JSON description and routes button taps to an
 * OnOptionListener. Both methods take the same path: parse content, set the title and message when
 * they are non-empty, add buttons only when a listener is given, then post show() to the
 * activity's UI thread. An exception while building the dialog becomes one listener.onCancel()
 * call.
 */
package com.og.unite.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.inter.OnOptionListener;

import org.json.JSONObject;

public class OGSMSDialog {

	/***
	 * 群发短信调出显示
	 */
	public static void showGroupOptionWindow(final String msgID,
			String content, final OnOptionListener listener,
			final Activity context) {
		// content must be a JSON object with all four keys: title, message, positive and negative.
		// getString throws when any key is missing, so the code jumps to the catch and calls
		// onCancel() without showing a dialog.
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			JSONObject data = new JSONObject(content);
			String title = data.getString("title");
			String message = data.getString("message");
			// The positive and negative values only decide whether each button is added. The
			// labels shown are the fixed strings passed to setPositiveButton and setNeutralButton.
			String ok = data.getString("positive");
			String cancel = data.getString("negative");
			OGSdkLogUtil.d("showGroupOptionWindow-->title = "+title+"/message ="+message+"/position == "+ok+"/negative =="+cancel);
			if (!OGSdkStringUtil.isEmpty(title)) {
				builder.setTitle(title);
			}
			if (!OGSdkStringUtil.isEmpty(message)) {
				builder.setMessage(message);
			}
			if(listener != null){
				if(!OGSdkStringUtil.isEmpty(ok)){
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.onGroupOK(msgID);
						}
					});
				}
				
				if (cancel != null && cancel.length() > 0) {
					builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.onCancel();
						}
					});
				}
			}
			
			// The builder is made on the caller's thread, but show() runs on the UI thread. If the
			// caller is already on the UI thread, runOnUiThread runs it at once, inside this try.
			// Otherwise it is queued, and a failure in show() is not caught here.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					builder.show();
				}
			});

		} catch (Exception e) {
			// With a null listener, a failure while building is silent.
			if (listener != null) {
				listener.onCancel();
			}
		}
	}
	/***
	 * 显示OK与取消对话框
	 */
	public static void showOptionWindow(final String bindID,
			final String fromID, final String msgID, String content,
			final OnOptionListener listener, final Activity context) {
		// Same flow as showGroupOptionWindow, except that the empty checks are written inline.
		try {

			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			JSONObject data = new JSONObject(content);
			String title = data.getString("title");
			String message = data.getString("message");
			String ok = data.getString("positive");
			String cancel = data.getString("negative");
			OGSdkLogUtil.d("[showOptionWindow]title = "+title+"/message ="+message+"//position == "+ok+"//negative =="+cancel);
			if (title != null && title.length() > 0) {
				builder.setTitle(title);
			}
			if (message != null && message.length() > 0) {
				builder.setMessage(message);
			}
			if(listener != null){
				if(ok != null && ok.length() > 0){
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Unlike the group dialog, OK here passes all three ids to onOK, not
							// just msgID.
							listener.onOK(bindID, fromID, msgID);
						}
					});
				}
				
				if (cancel != null && cancel.length() > 0) {
					builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
	
							listener.onCancel();
						}
					});
				}
			}
			
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					builder.show();
				}
			});

		} catch (Exception e) {
			if (listener != null) {
				listener.onCancel();
			}
		}
	}
}
