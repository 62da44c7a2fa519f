/*
 * Fills one OGSDKShopData from the shop HTTP callbacks and passes it to notifyResult: the response
 * text on success, status 1005 on error and 1004 on timeout.
 */
package valnonix;

import android.app.Activity;

import com.og.unite.shop.bean.OGSDKShopData;

public class ShopDataCenter extends ShopBase {
	
	public ShopDataCenter(Activity activity) {
		super(activity);
	}

	/**
	 * Reused for every callback.
	 */
	private OGSDKShopData shopData = new OGSDKShopData();

	@Override
	public void onError(int id, int errorCode) {
		shopData.setData(buildStatusMsg(1005));
		notifyResult(shopData);
	}

	@Override
	public void onReceive(int id, String msg) {
		shopData.setResultJson(msg);
		notifyResult(shopData);
	}

	@Override
	public void onTimeOut(int id) {
		shopData.setData(buildStatusMsg(1004));
		notifyResult(shopData);
	}
}
