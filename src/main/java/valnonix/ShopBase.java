/*
 * Sends the shop-list request and passes result data to the client listener carried in the
 * ShopRequest. requestShopList keeps the request, builds two parallel lists of 25 query names and
 * values from app, device and request data, records them as a URL string in shopUrl, and posts
 * them through OGSdkHttp with this object as listener. Replies arrive through the
 * OGSdkIHttpListener methods, which this abstract class leaves to its subclasses; they can call
 * notifyResult to deliver an OGSDKShopData.
 */
package valnonix;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;
import com.og.unite.shop.bean.OGSDKShopData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class ShopBase implements OGSdkIHttpListener {
    /**
     * Android context used for every device lookup and for the HTTP post.
     */
    private Activity activity;
    /**
     * Replaced on each requestShopList call and read by notifyResult, so results go to the
     * listener of the latest request.
     */
    private ShopRequest shopParams;
    /**
     * Holds the last built URL; stays empty when GETSHOPURL is empty or building fails.
     */
    protected String shopUrl = "";

    public ShopBase(Activity activity){
        this.activity = activity;
    }

    /**
     * Builds the shop URL string from the parameter keys and values.
     */
    private String buildShopUrl(List<String> params, List<String> values) {
        // Appends each pair as name=value& after GETSHOPURL and "?", without encoding, so the
        // string ends with "&": keys [appId, userId] with values [7, u1] give
        // GETSHOPURL?appId=7&userId=u1&.
        List<NameValuePair> paramsPairs = toNameValuePairs(params, values);
        StringBuffer url = new StringBuffer(OGSdkConstant.GETSHOPURL + "?");
        for (int i = 0; i < paramsPairs.size(); i++) {
            url.append(paramsPairs.get(i).getName() + "="
                    + paramsPairs.get(i).getValue() + "&");
        }
        return url.toString();
    }

    /**
     * BasicNameValuePair
     */
    private List<NameValuePair> toNameValuePairs(List<String> paramKeys, List<String> paramValues) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Pairs keys with values by index; values must hold at least as many items as keys, or get
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < paramKeys.size(); i++) {
            nameValuePairs.add(new BasicNameValuePair(paramKeys.get(i), paramValues.get(i)));
        }
        return nameValuePairs;
    }

    /**
     * combination msg
     */
    protected String buildStatusMsg(int status) {
        // The status is written as a quoted string, so 1005 becomes {"Status":"1005"}.
        String msg = "{\"Status\":\"" + status + "\"}";
        OGSdkLogUtil.d("[ShopBase combinationMsg]msg = " + msg);
        return msg;
    }
    
    protected void notifyResult(OGSDKShopData data){
    	// Without a request or listener nothing is delivered; an exception from the client's
    	// handler is logged and dropped so it does not reach the caller.
    	if (shopParams != null && shopParams.getShopCenter() != null){
    		try {
    			shopParams.getShopCenter().onGetShopListResult(data);
    		} catch (Exception e) {
    			OGSdkLogUtil.w("ShopBase--> Client processing error！！！");
    		}
    	}
    }
    /**************************************************************************
     * shop request
     */
    public void requestShopList(ShopRequest shopParams) {
        // Stored before the null check, so a null request clears the previous one and later
        // notifyResult calls stay silent.
        this.shopParams = shopParams;
        if (shopParams != null){
            OGSdkLogUtil.d("ShopBase-->combinationShopUrl GETSHOPURL = "
                    + OGSdkConstant.GETSHOPURL);
            if (!OGSdkStringUtil.isEmpty(OGSdkConstant.GETSHOPURL)) {
                try {
                    // Names and values are matched by position; a new parameter must go at the
                    // same index in both lists.
                    List<String> params = new ArrayList<String>();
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

                    List<String> values = new ArrayList<String>();
                    values.add(OGSdkData.getInstance().getAppID());
                    values.add(shopParams.getUserId());
                    values.add(OGSdkData.getInstance().getAppChannel());
                    values.add(OGSdkPub.getAppVersionName(activity));
                    values.add(OGSdkPub.getAppPkName(activity));
                    values.add(OGSdkConstant.SDKPACKAGEKEYS);
                    values.add(OGSdkPub.getIccid(activity));
                    values.add(OGSdkPub.getImei(activity));
                    values.add(OGSdkPub.getImsi(activity));
                    values.add(OGSdkPub.getPhoneNumber(activity));
                    values.add(OGSdkPub.getUniqueID(5));
                    values.add(shopParams.getExtendStr());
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
                    values.add(shopParams.getShopType().value());

                    try {
                        // A failure here only leaves shopUrl unchanged; the post below still goes
                        // out.
                        shopUrl = buildShopUrl(params, values);
                    } catch (Exception e) {
                    }

                    // The transport type comes from the request's ShopConfig, which defaults to 1;
                    // both timeout arguments are 15000.
                    OGSdkHttp http = new OGSdkHttp(this,shopParams.getConfig().httpType);
                    http.postData(activity, OGSdkConstant.GETSHOPURL, null, params,
                            values, 15000, 15000);
                } catch (Exception e) {
                    // Failures while gathering values or starting the post are only printed; the
                    // listener is not told.
                    e.printStackTrace();
                }
            } else {
                // With no shop URL configured, a fresh OGSDKShopData carrying status 1005 is
                // delivered at once instead of a network call.
                OGSDKShopData data = new OGSDKShopData();
                data.setData(buildStatusMsg(1005));
                notifyResult(data);
                OGSdkLogUtil.w("ShopBase-->combinationShopUrl params transfer error!");
            }
        }
    }

}
