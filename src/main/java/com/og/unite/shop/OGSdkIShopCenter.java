package com.og.unite.shop;

import com.og.unite.shop.bean.OGSDKShopData;

/**
 * The game's shop-list callback.
 */
public interface OGSdkIShopCenter {
	/**
	 * The data's status tells whether rows came with it.
	 */
	void onGetShopListResult(OGSDKShopData shopData);
}
