/*
 * Handles the server's reply to a pay request in a lazily created singleton payment center.
 * onReceive parses the JSON body; for result 0 it looks up the third-party payer for the pay type.
 * It then either shows a confirmation dialog, whose callback finishes the flow, or sends UI
 * handler messages and passes the body on to the superclass. Any other result is packed into a
 * PayCallBack and delivered through payResult. Result 0, results other than -5, and onError all
 * call PayUIControl.onPayResult(90, "") as well, at once or after two seconds.
 */
package valnonix;

import android.os.Bundle;
import android.os.Message;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.PayCallBack;
import com.og.unite.charge.PayUIActivity;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.third.OGSdkIThird;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUICenter extends OGSdkPayCenter {

	public static PayUICenter instance = null;

	/**
	 * Private, so instances come only from getInstance2.
	 */
	private PayUICenter() {
	}

	public static PayUICenter getInstance2() {
		if (null == instance) {
			instance = new PayUICenter();
		}
		return instance;
	}
	
	/**
	 * Reads alertBuyingTips and childCurrencyName from the client extra JSON, falling back to 0
	 * and an empty string when a key is missing or the object is null. Message 3 with the currency
	 * name is posted only when showTips is true, alertBuyingTips is 1 and PayUIActivity's handler
	 * exists; cost is only logged.
	 */
	final void showBuyingTips(JSONObject object, boolean showTips, double cost) {

		int alertBuyingTips=0;
		String childCurrencyName="";
		try {
			alertBuyingTips = object.getInt("alertBuyingTips");
		} catch (Exception e) {
			OGSdkLogUtil.d("OGSDK", "onReceive msg alertBuyingTips is　error");
		}
		try {
			childCurrencyName = object.getString("childCurrencyName");
		} catch (Exception e) {
			OGSdkLogUtil.d("OGSDK", "onReceive msg childCurrencyName is　error");
		}

		OGSdkLogUtil.i("OGSDK", "PayUICenter onReceive showTips " + "childCurrencyName:"
				+ childCurrencyName + "--" + "alertBuyingTips:"
				+ alertBuyingTips + "--" + "cost:" + cost);
		if (showTips && alertBuyingTips == 1 && null != PayUIActivity.handler) {
			Message msg=new Message();
			msg.what=3;
			Bundle bundle = new Bundle();
			bundle.putString("childCurrencyName", childCurrencyName);
			msg.setData(bundle);
			PayUIActivity.handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onError(int requestId, int errorCode) {
		// The pay UI result is reported before the superclass handles the error.
		PayUIControl.getInstance().onPayResult(90, "");
		super.onError(requestId, errorCode);
	}
	
	
	@Override
	public void onReceive(int requestId, String body) {

		OGSdkLogUtil.d("OGSDK", "PayUICenter onReceive msg secondCode is:"+ body);
		
		// code 2223 is not handled here
		if(2223==requestId){
			return;
		}

		// Set before parsing, so a body that fails to parse still leaves the payment marked
		// finished.
		mPayFinish=true;

		JSONObject clientJson = null;

		int price = 0;
		JSONObject json;
		int result;
		String payType;
		String clientExData;
		String statement;
		try {
			// Any missing required key (cost, result, payType, clientExData, statement) or bad
			// JSON ends with callClient(PAY_ERR_SERVER) and no UI update.
			json = new JSONObject(body);
			// a missing cost counts as a parse error
			json.getDouble("cost");
			result = json.getInt("result");
			payType = json.getString("payType").toLowerCase();
			clientExData = json.getString("clientExData");
			statement = json.getString("statement");
		} catch (Exception e) {
			e.printStackTrace();
			callClient(OGSdkConstant.PAY_ERR_SERVER);
			return;
		}
			
		try {
			// price is optional and stays 0 when the key is missing.
			price = json.getInt("price");
		} catch (JSONException e) {
			OGSdkLogUtil.d("OGSDK", "onReceive msg isShowPayTypeConfirm is price is error");
		}

		int isShowPayTypeConfirm = 0;
		
		try {
			// clientExData is itself JSON text; if it fails to parse, clientJson stays null and
			// isShowPayTypeConfirm stays 0, so no dialog is shown.
			clientJson = new JSONObject(clientExData);
			isShowPayTypeConfirm = clientJson.getInt("isShowPayTypeConfirm");
		} catch (Exception e) {
			OGSdkLogUtil.d("OGSDK", "onReceive msg isShowPayTypeConfirm is　error");
		}

		switch (result) {

		case 0:
			// SMS reports onPayResult(90, "") at once, while every other type has it posted on the
			// UI handler to run after 2000 ms.
			if ("SENDSMS".equals(payType.toUpperCase())) {
				PayUIControl.getInstance().onPayResult(90, "");
			} else {
				PayUIControl.getInstance().uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						PayUIControl.getInstance().onPayResult(90, "");
					}
				}, 2000);
			}

			// A ydbase_sdk payment is rerouted to mfydbase whenever that third-party object is
			// available, and the new name is what the lookup and the confirm callback receive.
			if (payType.equals("ydbase_sdk")&& ThirdFactory.getThird(mActivity, "mfydbase") != null) {
				OGSdkLogUtil.w("OGSDK", "PayUIReceive " + payType + " is change mfydbase");
				payType = "mfydbase";
			}

			OGSdkIThird third = ThirdFactory.getThird(mActivity, payType);

			if (null != third) {

				OGSdkLogUtil.d("OGSDK", "[payUI] "+true);
				if (isShowPayTypeConfirm == 1) {

					OGSdkLogUtil.d("OGSDK", "[payUI] again");
					
					Message msg = new Message();
					msg.what = 5001;
					PayUIControl.getInstance().uiHandler.sendMessage(msg);
					
					// When the requested product has a nonzero price, the generic consent text is
					// replaced by one that states that price.
					float productPrice = PayUIControl.getPidPrice(getRequest().getProduct());
					String confirmMessage = "尊敬的用户，点击确认按钮同意购买此商品,取消不扣费。";
					if (productPrice != 0) {
						confirmMessage = "您将以" + productPrice + "元的价格购买此商品。";
					}
					// The dialog defers the pay-type messages, buying tips and orderDetails to
					// PayConfirmCallback; this path never calls super.onReceive.
					ConfirmDialog confirmDialog = new ConfirmDialog(mActivity,
							new PayConfirmCallback(this, payType, clientJson, price,
									third, body));

					confirmDialog.setMessage(confirmMessage);
					confirmDialog.show();

				} else {


					if ("WEIXIN".equals(payType.toUpperCase())
							|| "WEIXIN_V3".equals(payType.toUpperCase())
							|| "VIVODANJI".equals(payType.toUpperCase())
							|| "VIVODANJI_WX".equals(payType.toUpperCase())) {

						OGSdkLogUtil.d("OGSDK", "payUI is WEIXIN AIMEI-" + payType.toUpperCase());

						Message msg = new Message();
						msg.what = 50;
						PayUIControl.getInstance().uiHandler.sendMessage(msg);


					}

					
					if ("SENDSMS".equals(payType.toUpperCase())) {
						OGSdkLogUtil.d("OGSDK", "[PayUIReceive] start sendsms Time...");
						Message msg = new Message();
						msg.what = 11;
						PayUIControl.getInstance().uiHandler.sendMessage(msg);
					}
					


						if(PayUIControl.getInstance().getPayInfo().getPayType()==1){
							showBuyingTips(clientJson, true, price);
						}

						
						// Without the dialog, the superclass goes on processing the same body
						// directly.
						super.onReceive(requestId, body);


					
				}

			} else {
				// A pay type with no third-party object ends with PAY_ERR_NOPAYTYPE, while the
				// onPayResult call scheduled above still goes ahead.
				callClient(OGSdkConstant.PAY_ERR_NOPAYTYPE);
				return;
			}

			break;
		default:
			// Result -5 skips onPayResult but is still reported through payResult.
			if (result != -5) {
				PayUIControl.getInstance().onPayResult(90, "");
			}
			PayCallBack payCallBack = new PayCallBack();
			payCallBack.setResult(result + "");
			payCallBack.setThranorder(statement);
			
			// A JSON null comes back from getString as the text null and is skipped; extra data
			// that fails to parse is left unset on the callback.
			if(clientExData!=null&&!clientExData.equals("null")){
				try {
					payCallBack.setClientExData(new JSONObject(clientExData));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Product, extend data and username are copied only when a pending request exists.
			if(getRequest()!=null){
				payCallBack.setProduct(getRequest().getProduct());
				payCallBack.setExtendData(getRequest().getExtendData());
				payCallBack.setUsername(getRequest().getUsername());
			}
			payResult(payCallBack);
			break;
		}

	}
	

	
	@Override
	public void onTimeOut(int requestId) {
		
		super.onTimeOut(requestId);
	}
}
