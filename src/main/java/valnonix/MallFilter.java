/*
 * Builds a new list of the malls whose sdkPackageKey equals one of the given keys, keeping input
 * order; a null or empty input list gives an empty result.
 */
package valnonix;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.shop.bean.OGSDKMall;

import java.util.ArrayList;
import java.util.List;

public class MallFilter {

	/**
	 * Filter out the specific channel data
	 */
	public static List<OGSDKMall> filterBySdkPackageKeys(List<OGSDKMall> mallList ,String ...sdkPackageKeys) {
		List<OGSDKMall> filteredList = new ArrayList<OGSDKMall>();
		try {
			if (null != mallList && mallList.size() > 0) {
				OGSdkLogUtil.i("CheckShopData： getDataBySdkPackageKey  before size:" + mallList.size());
				for (int i = 0; i < mallList.size(); i++) {
					for(String key:sdkPackageKeys){
						// The break stops at the first matching key, so repeated keys never add a
						// mall twice; a mall with a null key throws, and the catch returns the
						// matches collected so far.
						if(mallList.get(i).getSdkPackageKey().equals(key)){
							OGSdkLogUtil.i("CheckShopData： getDataBySdkPackageKey  add:" + mallList.get(i).getProductId() + "--payType:" + mallList.get(i).getSdkPackageKey());
							filteredList.add(mallList.get(i));
							break;
						}
					}
				}
				OGSdkLogUtil.i("CheckShopData： getDataBySdkPackageKey  after size:" + filteredList.size());
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return filteredList;
	}

}
