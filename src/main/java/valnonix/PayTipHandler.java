/*
 * Shows and hides a quick-pay tip view for the payment UI, holding the Activity only through a
 * weak reference so a queued message does not keep it alive. What 3 inflates the layout into
 * PayUIActivity's static topView and bottomView and shows it through OGSdkPlatform. What 4 hides
 * bottomView if it is visible. Messages that arrive after the Activity has been collected are only
 * logged.
 */
package valnonix;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.PayUIActivity;
import com.og.unite.common.OGSdkResUtil;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.main.OGSdkPlatform;

import java.lang.ref.WeakReference;

public class PayTipHandler extends Handler {

	private final WeakReference activityRef;

	public PayTipHandler(Activity activity) {

		activityRef = new WeakReference(activity);
	}

	public void handleMessage(Message msg) {
		Activity activity = (Activity) activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 3:// 显示支付提示
				OGSdkLogUtil.d("OGSDK", "[PayUIActivity] handleMessage what:" + msg.what);
				String childCurrencyName = msg.getData().getString("childCurrencyName");
				// Without a currency name no view is built, so a later what 4 acts on whatever
				// bottomView an earlier message left.
				if (OGSdkStringUtil.isEmpty(childCurrencyName)) {
					OGSdkLogUtil.w("PayUIActivity-->handleMessage  childCurrencyName is null");
					break;
				}

				PayUIActivity.topView = activity.getLayoutInflater().inflate(
						OGSdkResUtil.getResofR(activity).getLayout("thransdk_payui_main"), null);
				PayUIActivity.bottomView = PayUIActivity.topView.findViewById(OGSdkResUtil.getResofR(activity).getId(
						"gr_text"));
				TextView text_tips = (TextView) PayUIActivity.topView.findViewById(OGSdkResUtil.getResofR(activity)
						.getId("text_tips"));

				String payQuickWord = "";
				// If the resource lookup or formatting fails, the tip text stays empty and the
				// view is still shown.
				try {
					payQuickWord = String.format(activity.getResources().getString(
							OGSdkResUtil.getResofR(activity).getString("thransdk_pay_quicktips")), childCurrencyName);
				} catch (Exception e) {
					System.err.println("thransdk_pay_quicktips" + " java.util.MissingFormatArgumentException");
				}
				text_tips.setText(payQuickWord);
				PayUIActivity.bottomView.setVisibility(View.VISIBLE);
				// The view is shown on PayUIActivity.instance, not on the weakly held activity
				// used to inflate it.
				OGSdkPlatform.showViewTip(PayUIActivity.instance, PayUIActivity.topView, -1);

				break;
			case 4:// 关闭支付提示
				OGSdkLogUtil.d("OGSDK", "[PayUIActivity] handleMessage what:" + msg.what);
				if (PayUIActivity.bottomView != null && PayUIActivity.bottomView.getVisibility() == View.VISIBLE) {
					OGSdkLogUtil.d("OGSDK", "[PayUIActivity] handleMessage PAY_QUICKTIPS_DISS");
					PayUIActivity.bottomView.setVisibility(View.INVISIBLE);
				}
				break;
			}
		} else {
			OGSdkLogUtil.d("OGSDK", "[PayUIActivity] handleMessage Activity is destory...");
		}
	}
}
