package valnonix;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.shop.bean.OGSDKMall;

import java.util.ArrayList;
import java.util.List;

public class MallFilter {

	/**
	 * Filter out the specific channel data
	 */
	public static List<OGSDKMall> filterBySdkPackageKeys(List<OGSDKMall> mall_list ,String ...sdkPackageKeys) {
		List<OGSDKMall> beefEnergyMall_list = new ArrayList<OGSDKMall>();
		try {
			if (null != mall_list && mall_list.size() > 0) {
				OGSdkLogUtil.i("CheckShopData： getDataBySdkPackageKey  before size:" + mall_list.size());
				for (int i = 0; i < mall_list.size(); i++) {
					for(String key:sdkPackageKeys){
						if(mall_list.get(i).getSdkPackageKey().equals(key)){
							OGSdkLogUtil.i("CheckShopData： getDataBySdkPackageKey  add:" + mall_list.get(i).getProductId() + "--payType:" + mall_list.get(i).getSdkPackageKey());
							beefEnergyMall_list.add(mall_list.get(i));
							break;
						}
					}
				}
				OGSdkLogUtil.i("CheckShopData： getDataBySdkPackageKey  after size:" + beefEnergyMall_list.size());
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return beefEnergyMall_list;
	}

}
