/*
 * Carries the state of one successful pay reply into a confirmation dialog and runs the deferred
 * payment steps when the user confirms. onConfirm sends the same UI handler messages that
 * PayUICenter.onReceive sends for SMS and WeChat-style pay types when no dialog is shown. It shows
 * buying tips when the pay info's type is 1, then hands the raw server body and the current
 * request to the third-party object's orderDetails. onCancel reports code 61 to the client
 * instead.
 */
package valnonix;

import android.os.Message;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.third.OGSdkIThird;

import org.json.JSONObject;

class PayConfirmCallback implements DialogCallback {
    final PayUICenter payCenter;
    final String payType;
    final JSONObject extraData;
    final int price;
    final OGSdkIThird third;
    final String rawMessage;

    PayConfirmCallback(PayUICenter payCenter, String payType, JSONObject extraData, int price, OGSdkIThird third, String rawMessage) {
        this.payCenter = payCenter;
        this.payType = payType;
        this.extraData = extraData;
        this.price = price;
        this.third = third;
        this.rawMessage = rawMessage;
    }

    @Override
    public void onConfirm() {
        // payType reaches here lowercased from PayUICenter, so each comparison uppercases it; SMS
        // and the WeChat-style group are separate checks, and at most one can match.
        if ("SENDSMS".equals(this.payType.toUpperCase())) {
            OGSdkLogUtil.d("OGSDK", "[PayUIReceive] start sendsms Time");
            Message message = new Message();
            message.what = 11;
            PayUIControl.getInstance().uiHandler.sendMessage(message);
        }
        if ("WEIXIN".equals(this.payType.toUpperCase())
                || "WEIXIN_V3".equals(this.payType.toUpperCase())
                || "VIVODANJI".equals(this.payType.toUpperCase())
                || "VIVODANJI_WX".equals(this.payType.toUpperCase())) {
            OGSdkLogUtil.d("OGSDK", "payUI is WEIXIN AIMEI..." + this.payType.toUpperCase());
            Message message = new Message();
            message.what = 50;
            PayUIControl.getInstance().uiHandler.sendMessage(message);
        }
        if (PayUIControl.getInstance().getPayInfo().getPayType() == 1) {
            this.payCenter.showBuyingTips(this.extraData, true, this.price);
        }
        // The activity is set first so that orderDetails runs against PayUICenter's current
        // activity.
        this.third.setActivity(PayUICenter.mActivity);
        this.third.orderDetails(this.rawMessage, this.payCenter.getRequest());
    }

    @Override
    public void onCancel() {
        this.payCenter.callClient(61);
    }
}
