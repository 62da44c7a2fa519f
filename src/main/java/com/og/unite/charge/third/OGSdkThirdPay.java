/*
 * Builds a PayCallBack from a placed order and, when present, the game's original request, then
 * hands it to the pay center singleton as the channel's result. Subclasses call payResult once a
 * channel reports back.
 */
package com.og.unite.charge.third;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.PayCallBack;
import com.og.unite.charge.RequestPay;
import com.og.unite.data.OrderDataServer;
import com.og.unite.third.OGSdkThird;

public abstract class OGSdkThirdPay extends OGSdkThird
{
	/** Tells the game the channel's result for a placed order, with the platform order (statement). */
	protected void payResult(int code, OrderDataServer order, RequestPay request)
	{
		PayCallBack callBack = new PayCallBack();
		callBack.setResult(code + "");
		callBack.setThranorder(order.getStatement());
		callBack.setCost(String.valueOf(order.getCost()));
		callBack.setPayType(order.getPayType());
		// Without a request, only result, platform order, cost and pay type reach the callback;
		// product, order id, extend data and user name stay unset.
		if (request != null)
		{
			callBack.setProduct(request.getProduct());
			callBack.setOrderid(request.getOrderid());
			callBack.setExtendData(request.getExtendData());
			callBack.setUsername(request.getUsername());
		}
		OGSdkPayCenter.getInstance().payResult(callBack);
	}
}
