package com.og.unite.shop;

/**
 * The kind of list a shop request asks for; value() is what the request sends as "shopType".
 */
public enum EShopType {
	/**
	 * Adding a kind widens what requests may send as shopType.
	 */
	SHOP("shop");

	private final String value;

	EShopType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
