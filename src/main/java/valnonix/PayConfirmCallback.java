package valnonix;

import android.os.Message;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.third.OGSdkIThird;

import org.json.JSONObject;

/**
 * Deferred continuation of PayUICenter.onReceive after the user answers the confirm dialog.
 */
class PayConfirmCallback implements DialogCallback {
    final PayUICenter outer;
    final String payType;
    final JSONObject extraData;
    final int price;
    final OGSdkIThird third;
    final String rawMessage;

    PayConfirmCallback(PayUICenter outer, String payType, JSONObject extraData, int price, OGSdkIThird third, String rawMessage) {
        this.outer = outer;
        this.payType = payType;
        this.extraData = extraData;
        this.price = price;
        this.third = third;
        this.rawMessage = rawMessage;
    }

    @Override
    public void onConfirm() {
        // Mirrors the non-confirm path in onReceive: the same UI messages (11, 50) and tips are
        // sent before the order starts.
        if ("SENDSMS".equals(this.payType.toUpperCase())) {
            OGSdkLogUtil.d("OGSDK", "[PayUIReceive] start sendsms Time");
            Message localMessage = new Message();
            localMessage.what = 11;
            PayUIControl.getInstance().uiHandler.sendMessage(localMessage);
        }
        if ("WEIXIN".equals(this.payType.toUpperCase())
                || "WEIXIN_V3".equals(this.payType.toUpperCase())
                || "VIVODANJI".equals(this.payType.toUpperCase())
                || "VIVODANJI_WX".equals(this.payType.toUpperCase())) {
            OGSdkLogUtil.d("OGSDK", "payUI is WEIXIN AIMEI..." + this.payType.toUpperCase());
            Message localMessage = new Message();
            localMessage.what = 50;
            PayUIControl.getInstance().uiHandler.sendMessage(localMessage);
        }
        if (PayUIControl.getInstance().getPayInfo().getPayType() == 1) {
            this.outer.showBuyingTips(this.extraData, true, this.price);
        }
        // The activity is set on the channel right before orderDetails, which gets the full raw
        // server message.
        this.third.setActivity(PayUICenter.mActivity);
        this.third.orderDetails(this.rawMessage, this.outer.getRequest());
    }

    @Override
    public void onCancel() {
        // Cancel reports code 61 and never contacts the channel.
        this.outer.callClient(61);
    }
}
