/*
 * Carries one shop-list request's user id, extra string, shop type, client listener and config to
 * ShopBase; defaults are empty strings, EShopType.SHOP and a new ShopConfig.
 */
package valnonix;

import com.og.unite.shop.EShopType;
import com.og.unite.shop.OGSdkIShopCenter;

public class ShopRequest {
	
	private String userId = "";
	private String extendStr = "";
	private EShopType shopType = EShopType.SHOP;
	/**
	 * Null until setShopCenter is called; ShopBase delivers no result while it is null.
	 */
	private OGSdkIShopCenter shopCenter;
    private ShopConfig config;

    public ShopRequest(){
        config = new ShopConfig();
    }

	public String getUserId() {
		return userId;
	}
	
	public void setShopType(EShopType shopType) {
		this.shopType = shopType;
	}
	
	public void setShopCenter(OGSdkIShopCenter shopCenter) {
		this.shopCenter = shopCenter;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getExtendStr() {
		return extendStr;
	}

	public void setExtendStr(String extendStr) {
		this.extendStr = extendStr;
	}
	
	public EShopType getShopType() {
		return shopType;
	}
	
	public OGSdkIShopCenter getShopCenter() {
		return shopCenter;
	}

    public ShopConfig getConfig(){
        return config;
    }

}
