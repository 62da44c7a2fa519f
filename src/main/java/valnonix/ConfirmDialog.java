/*
 * Non-cancelable confirmation box with a message, a submit button and a cancel button, built on
 * BaseDialog. Submit routes to onConfirm and cancel to onCancel, each posted to the UI thread, so
 * the DialogCallback hears the choice and the box is dismissed.
 */
package valnonix;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkResUtil;

/**
 * 付款提示框
 */
public class ConfirmDialog extends BaseDialog {

	/**
	 * Read when setupWindow runs inside show, so setMessage must come before show; otherwise the
	 * text view shows an empty string.
	 */
	private String message = "";

	public ConfirmDialog(Activity activity, DialogCallback callback) {
		super(activity, callback);
	}

	/**
	 * 配置window对象
	 *
	 * @param window
	 */
	@Override
	protected void setupWindow(Window window) {
		TextView payMsgTxtV = (TextView) window.findViewById(OGSdkResUtil.getResofR(activity).getId("thransdk_pay_msg_tv"));
		Button payBtn = (Button) window.findViewById(OGSdkResUtil.getResofR(activity).getId("thransdk_pay_submit_bt"));
		Button payBtnCcl = (Button) window.findViewById(OGSdkResUtil.getResofR(activity).getId("thransdk_pay_cancel_bt"));
		payMsgTxtV.setText(message);
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OGSdkLogUtil.d("OGSDK", "[ClientPayDialog] = initView:onClick");
						onConfirm();
					}
				});
			}
		});
		payBtnCcl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						OGSdkLogUtil.d("OGSDK", "[ClientPayDialog] = initView:cancle");
						onCancel();
					}
				});
			}
		});
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected int getLayoutId() {
		return OGSdkResUtil.getResofR(activity).getLayout("thransdk_secondary_confirmation_box");
	}

	@Override
	protected boolean isCancelable() {
		// The back key and outside taps cannot close it; closing is left to the two buttons.
		return false;
	}


}
