/*
 * Runs shop-list and product-info requests and routes their HTTP replies to client callbacks.
 * getShopList first offers any cached new data to the client, then posts a message to its Handler,
 * whose handleMessage builds the same 25-parameter request as ShopBase and posts it. onReceive,
 * onError and onTimeOut tell the two request kinds apart by the ids 41001 and 41002, store shop
 * results in the OGSDKShopData singleton and call notifyShopListResult. The isNotice flag limits
 * each getShopList call to at most one shop-list callback. fetchProductInfo posts directly and
 * answers through an OGSdkCallback.
 */
package valnonix;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.common.OGSdkJsonBuilder;
import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.main.OGSdkCallback;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;
import com.og.unite.shop.OGSdkIShopCenter;
import com.og.unite.shop.bean.OGSDKShopData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopCenter extends BaseCenter implements OGSdkIHttpListener {

	/**
	 * Created lazily by getInstance; the constructor is public, so other instances can exist
	 * beside it.
	 */
	private static ShopCenter sharedInstance;

	public Activity activity;

	private final int msgGetShopList = 4001;

	/**
	 * 4001 is only a Handler message code; 41001 and 41002 are passed to OGSdkHttp and compared
	 * with requestCode in the listener methods.
	 */
	private final int shopListRequestId = 41001;
	private final int productInfoRequestId = 41002;

	/**
	 * Set by getShopList and cleared by a product-info reply; while false, a shop-list reply is
	 * stored with setDataMsg and its new data is not applied.
	 */
	public boolean isShop = false;
	private OGSdkCallback callback;

	public OGSdkIShopCenter shopCenter;

	public long timeoutMillis = 1000L;
	public boolean canRetry = true;

	/**
	 * Starts true so notifyShopListResult(false) stays silent until getShopList resets it; set
	 * true again after each delivery.
	 */
	private boolean isNotice = true;
	/**
	 * When true, cached new data is not delivered at the start of getShopList.
	 */
	private boolean skipNewData = false;

	/**
	 * new Handler() binds to the Looper of the thread that constructs this object, so
	 * handleMessage runs later on that thread; constructing on a thread without a Looper throws.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OGSdkLogUtil.d("OGSDKShopCenter[mHandler]msg = " + msg.what);
			ShopCenter.this.handleMessage(msg);
		}
	};

	/**
	 * combination msg
	 * 
	 * @param status
	 * @return
	 */
	private String buildStatusMsg(int status) {
		// Same format as ShopBase: 1004 becomes {"Status":"1004"}.
		String msg = "{\"Status\":\"" + status + "\"}";
		OGSdkLogUtil.d("[OGSDKShopCenter combinationMsg]msg = " + msg);
		return msg;
	}

	/**
	 * Builds the shop URL string from the parameter keys and values.
	 */
	private String buildShopUrl(List<String> params, List<String> values) {
		List<NameValuePair> paramsPairs = toNameValuePairs(params, values);
		StringBuffer url = new StringBuffer(OGSdkConstant.GETSHOPURL + "?");
		for (int i = 0; i < paramsPairs.size(); i++) {
			url.append(paramsPairs.get(i).getName() + "="
					+ paramsPairs.get(i).getValue() + "&");
		}
		return url.toString();
	}

	public static ShopCenter getInstance() {
		// The first call constructs the shared instance, and with it the Handler, on the calling
		// thread.
		if (sharedInstance == null) {
			sharedInstance = new ShopCenter();
		}
		return sharedInstance;
	}

	public ShopCenter() {
	}

	/**
	 * requestProductInfo
	 * 
	 * @param productType
	 * @param roleName
	 * @param requestType
	 */
	private void requestProductInfo(String productType, String roleName,
			int requestType) {
		OGSdkLogUtil.d("OGSDKShopCenter-->combinationProductInfoUrl GETPRODUCTINFO = "
				+ OGSdkConstant.GETPRODUCTINFO);
		if (!OGSdkStringUtil.isEmpty(OGSdkConstant.GETPRODUCTINFO)) {
			try {
				Map<String, String> paramsMap = new HashMap<String, String>();

				// An empty productType falls back to "baoyue", and an empty roleName to "".
				paramsMap
						.put("ptype",
								OGSdkStringUtil.isEmpty(productType) ? "baoyue"
										: productType);
				paramsMap.put("appId", OGSdkData.getInstance().getAppID());
				paramsMap.put("rolename", OGSdkStringUtil.isEmpty(roleName) ? ""
						: roleName);
				String imsi = OGSdkPub.getImsi(activity);
				paramsMap.put("imsi", imsi);
				// The signed text is the fixed "baoyue" plus the IMSI, whatever ptype holds; its
				// UTF-8 bytes are hashed with MD5.
				String MD5data = "baoyue" + imsi;
				paramsMap.put("sign",
						OGSdkSecretUtil.getMD5(MD5data.getBytes("UTF-8")));

				// requestType is the id the listener methods match on; fetchProductInfo passes
				// 41002.
				OGSdkHttp http = new OGSdkHttp(this, requestType);
				http.postData(activity, OGSdkConstant.GETPRODUCTINFO, paramsMap,
						15000, 15000);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while building or posting reports result 23 through the callback; a
				// missing URL reports 25 below.
				if (callback != null) {
					OGSdkJsonBuilder jsonBuilder = new OGSdkJsonBuilder(null);
					jsonBuilder.append("result", 23);
					callback.onFinished(jsonBuilder.toString());
				}
			}
		} else {
			OGSdkLogUtil.w("OGSDKShopCenter-->combinationProductInfoUrl Url");
			if (callback != null) {
				OGSdkJsonBuilder jsonBuilder = new OGSdkJsonBuilder(null);
				jsonBuilder.append("result", 25);
				callback.onFinished(jsonBuilder.toString());
			}
		}
	}

	/*******************************************************************
	 * shop request
	 */
	private void requestShopList(ShopRequest shopRequest, int requestType) {
		OGSdkLogUtil.d("OGSDKShopCenter-->combinationShopUrl GETSHOPURL = "
				+ OGSdkConstant.GETSHOPURL);
		if (!OGSdkStringUtil.isEmpty(OGSdkConstant.GETSHOPURL)) {

			// Names and values must stay in the same order, as buildShopUrl and the post pair them
			// by index.
			List<String> params = new CopyOnWriteArrayList<String>();
			params.add("appId");
			params.add("userId");
			params.add("channelId");
			params.add("verId");
			params.add("packageId");
			params.add("sdkPackageKeys");
			params.add("iccid");
			params.add("imei");
			params.add("imsi");
			params.add("phoneNum");
			params.add("mac");
			params.add("extendStr");
			params.add("screenPixel");
			params.add("devModel");
			params.add("devBrand");
			params.add("iszip");
			params.add("provider");
			params.add("smsCenter");
			params.add("netType");
			params.add("userIp");
			params.add("providerCode");
			params.add("providerName");
			params.add("bscLac");
			params.add("bscCid");
			params.add("shopType");

			List<String> values = new CopyOnWriteArrayList<String>();
			values.add(OGSdkData.getInstance().getAppID());
			values.add(shopRequest.getUserId());
			values.add(OGSdkData.getInstance().getAppChannel());
			values.add(OGSdkPub.getAppVersionName(activity));
			values.add(OGSdkPub.getAppPkName(activity));
			values.add(OGSdkConstant.SDKPACKAGEKEYS);
			values.add(OGSdkPub.getIccid(activity));
			values.add(OGSdkPub.getImei(activity));
			values.add(OGSdkPub.getImsi(activity));
			values.add(OGSdkPub.getPhoneNumber(activity));
			values.add(OGSdkPub.getUniqueID(5));
			values.add(shopRequest.getExtendStr());
			values.add(OGSdkPub.getPhonePixel(activity));
			values.add(OGSdkPub.getIphone());
			values.add(OGSdkPub.getPhoneType());
			values.add(OGSdkConstant.isZip);
			values.add(OGSdkPub.getMobileID(activity) + "");
			values.add(OGSdkShareDataUtil.getString(activity, "SmsCenter", ""));
			values.add(OGSdkPub.getNetworkStatus() + "");
			values.add(OGSdkConstant.LOCAL_IP);
			values.add(OGSdkPub.getProviderCode(activity));
			values.add(OGSdkPub.getProviderName(activity));
			values.add(OGSdkConstant.BSC_LAC + "");
			values.add(OGSdkConstant.BSC_CID + "");
			// getShopList leaves the shop type at its default, EShopType.SHOP.
			values.add(shopRequest.getShopType().value());

			// Only the recorded URL is lost if building fails; the post still goes out.
			try {
				OGSDKShopData.getInstance().setShopUrlString(
						buildShopUrl(params, values));
			} catch (Exception e) {
			}
			OGSdkHttp http = new OGSdkHttp(this, requestType);
			http.postData(activity, OGSdkConstant.GETSHOPURL, null, params, values,
					15000, 15000);
		} else {
			// Without a URL, status 1005 is stored and the client is notified by the same path as
			// a network error.
			OGSdkLogUtil.w("OGSDKShopCenter-->combinationShopUrl params transfer error!");
			OGSDKShopData.getInstance().setData(buildStatusMsg(1005));
			notifyShopListResult(false);
		}
	}

	/**
	 * BasicNameValuePair
	 */
	private List<NameValuePair> toNameValuePairs(List<String> paramKeys,
			List<String> paramValues) {
		List<NameValuePair> nameValuePairs = new CopyOnWriteArrayList<NameValuePair>();
		for (int i = 0; i < paramKeys.size(); i++) {
			nameValuePairs.add(new BasicNameValuePair(paramKeys.get(i),
					paramValues.get(i)));
		}
		return nameValuePairs;
	}

	public void fetchProductInfo(Activity activity, String specifiedType,
			String roleName, OGSdkCallback callback) {
		// Replaces the stored activity and callback, so a product-info reply reaches the latest
		// callback.
		this.activity = activity;
		this.callback = callback;
		requestProductInfo(specifiedType, roleName, productInfoRequestId);
	}
	/*****************************************************************************************
	 * get Shop data --[the SDK's public interface]
	 */
	public void getShopList(Activity activity, String userId, String extendStr,
			OGSdkIShopCenter shopCenter) {
		OGSdkLogUtil.d("OGSDKShopCenter-->getShopList userId = " + userId);
		this.activity = activity;
		// Reset so that the next notifyShopListResult call can reach the client.
		isNotice = false;
		// Stored on the shared instance, while notifyShopListResult reads this object's field; the
		// two match only when called on getInstance().
		getInstance().shopCenter = shopCenter;
		isShop = true;

		// If cached new data is delivered here, isNotice becomes true and the network reply that
		// follows is stored but not delivered.
		notifyShopListResult(true);

		ShopRequest shopRequest = new ShopRequest();
		shopRequest.setShopCenter(shopCenter);
		shopRequest.setExtendStr(extendStr);
		shopRequest.setUserId(userId);
		/**
		 * Send handler to perform a network request
		 */
		Message message = new Message();
		message.what = msgGetShopList;
		message.obj = shopRequest;
		// The request itself is built later in handleMessage.
		handler.sendMessage(message);
	}

	/**
	 * handleMessage
	 * 
	 * @param msg
	 */
	@Override
	protected void handleMessage(Message msg) {
		OGSdkLogUtil.d("OGSDKShopCenter[handleMessage]msg.what = " + msg.what);
		switch (msg.what) {
		case msgGetShopList:
			ShopRequest _shopRequest = (ShopRequest) msg.obj;
			try {
				requestShopList(_shopRequest, shopListRequestId);
			} catch (Exception e) {
				// Exceptions while building or posting are only printed; the client gets no
				// callback for that getShopList call.
				e.printStackTrace();
			}
			break;
		}
	}

	public void setSkipNewData(boolean skipNewData) {
		// Read only at the start of getShopList, so it must be set before that call to take
		// effect.
		this.skipNewData = skipNewData;
	}

	/****************************************************************************************
	 * netWork callBack
	 */
	@Override
	public void onError(int requestCode, int status) {
		if (requestCode == shopListRequestId) {
			// Shop-list errors store status 1005, as a missing URL does.
			OGSDKShopData.getInstance().setData(buildStatusMsg(1005));
			notifyShopListResult(false);
		} else if (requestCode == productInfoRequestId) {
			if (callback != null) {
				OGSdkJsonBuilder jsonBuilder = new OGSdkJsonBuilder(null);
				// Product-info errors pass the network status straight through as result.
				jsonBuilder.append("result", status);
				callback.onFinished(jsonBuilder.toString());
			}
		}
	}

	@Override
	public void onReceive(int requestCode, String dataString) {
		OGSdkLogUtil.d("OGSDKShopCenter-->onReceive id = " + dataString);
		if (requestCode == shopListRequestId) {
			if (!isShop) {
				// A reply arriving while isShop is false, for example after a product-info reply,
				// goes to setDataMsg and skips the new-data step.
				OGSdkLogUtil.i("限时,限购 商品列表数据" + " --> " + "状态:" + isShop);
				OGSDKShopData.getInstance().setDataMsg(dataString);
			} else {
				OGSdkLogUtil.i("Shop商品列表数据" + " --> " + "状态 \t\t\t:" + isShop);
				OGSDKShopData.getInstance().setData(dataString);
				// After setData, non-empty new data replaces the result JSON unless getStatus()
				// returns 1.
				if (!OGSDKShopData.getInstance().getNewData().equals("")) {
					if (OGSDKShopData.getInstance().getStatus() != 1) {
						OGSDKShopData.getInstance().setResultJson(
								OGSDKShopData.getInstance().getNewData());
					}
				}
			}
			// Notifies only if nothing was delivered yet for this getShopList call.
			notifyShopListResult(false);
		} else if (requestCode == productInfoRequestId) {
			// Clears the shop flag set by getShopList.
			isShop = false;
			if (callback != null) {
				callback.onFinished(dataString);
			}
		}
	}

	@Override
	public void onTimeOut(int requestCode) {
		if (requestCode == shopListRequestId) {
			OGSDKShopData.getInstance().setData(buildStatusMsg(1004));
			notifyShopListResult(false);
		} else if (requestCode == productInfoRequestId) {
			if (callback != null) {
				OGSdkJsonBuilder jsonBuilder = new OGSdkJsonBuilder(null);
				// Timeouts report 1004 for both request kinds.
				jsonBuilder.append("result", 1004);
				callback.onFinished(jsonBuilder.toString());
			}
		}
	}

	/*****************************************************************************************
	 * Call Client to handle callback
	 * 
	 * @param fromCache
	 */
	private void notifyShopListResult(boolean fromCache) {
		OGSdkLogUtil.d("OGSDKShopCenter-->onGetShopListResult isNotice = " + isNotice);
		OGSdkLogUtil.d("OGSDKShopCenter-->onGetShopListResult isShop = " + isShop);
		// fromCache is true only from getShopList; every network path passes false.
		if (fromCache) {

			// Delivers only when new data exists and skipNewData is false; otherwise isNotice
			// stays false so the network result can still be delivered.
			if (!OGSDKShopData.getInstance().getNewData().equals("")
					&& !skipNewData) {// Priority updata data
				OGSDKShopData.getInstance().setResultJson(
						OGSDKShopData.getInstance().getNewData());
				shopCenter.onGetShopListResult(OGSDKShopData.getInstance());
				isNotice = true;
			}

		} else {
			// shopCenter must be set before this point, which getShopList does before posting the
			// request.
			if (!isNotice) {// Control notice,notice only once,that is OverWrite
							// Data!
				shopCenter.onGetShopListResult(OGSDKShopData.getInstance());
				isNotice = true;
			}
		}
	}

}
