package com.og.unite.shop.bean;

/**
 * One row of the shop list's "ProductList": a product offered through one pay method (its
 * SdkPackageKey), with the pay group the pay screen shows it under. MallDataParser fills it.
 */
public class OGSDKMall {
	/**
	 * Text fields start as "" so a field the answer lacks reads as empty, not null.
	 */
	private String productId = "";
	private String productName = "";
	private String productDesc = "";
	private String productDetails = "";
	private String productQuick = "";
	/**
	 * Number fields start at 0 and the flag at false until the parser sets them, so 0 is also what
	 * a missing value reads as.
	 */
	private int productIndex;
	private String productCustom = "";
	/**
	 * Price, discount fee and discount rate are stored as given; none is derived from another
	 * here.
	 */
	private float price;
	private long chargeNum;
	private int chargeType;
	private int isQuickPay;
	private String imgUrl = "";
	private int sdkPackageId;
	/**
	 * One product can have several rows, one per key; getMallByPid returns all of them.
	 */
	private String sdkPackageKey = "";
	private String sdkPackageTitle = "";
	private String sdkPackageNote = "";
	private int sdkPackageIndex;
	private String sdkPackageImgUrl = "";
	private int isSecondConfirm;
	/**
	 * The order-number group: OGSDKShopData compares its decimal text, so orderNum 12 matches
	 * group "12" but not "012".
	 */
	private int orderNum;
	private String sdkPackageGroupTitle = "";
	private int sdkPackageTag;
	private int productTag;
	private boolean isSpecificSdkPackage;
	private String ptExPreDesc = "";
	private String pdExPreDesc = "";
	private int menu;
	private String secondMenu = "";
	private int secondMenuOrder;
	private int codeRatio;
	private String roomNum = "";
	/**
	 * Within one order-number group, rows with the same non-empty key merge into the first of them
	 * in getPayTypeMerge; rows with an empty key stay separate.
	 */
	private String sdkPackageGroupKey = "";
	private String descSeven = "";
	private String descEight = "";
	private String descNine = "";
	private String descTen = "";
	private float discountFee;
	private float discountRate;

	public String getProductId() {
		return productId;
	}

	/**
	 * Keep this non-null: getMallByPid calls equals on it.
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductDetails() {
		return productDetails;
	}

	public void setProductDetails(String productDetails) {
		this.productDetails = productDetails;
	}

	public String getProductQuick() {
		return productQuick;
	}

	public void setProductQuick(String productQuick) {
		this.productQuick = productQuick;
	}

	public int getProductIndex() {
		return productIndex;
	}

	public void setProductIndex(int productIndex) {
		this.productIndex = productIndex;
	}

	public String getProductCustom() {
		return productCustom;
	}

	public void setProductCustom(String productCustom) {
		this.productCustom = productCustom;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public long getChargeNum() {
		return chargeNum;
	}

	public void setChargeNum(long chargeNum) {
		this.chargeNum = chargeNum;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getIsQuickPay() {
		return isQuickPay;
	}

	public void setIsQuickPay(int isQuickPay) {
		this.isQuickPay = isQuickPay;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getSdkPackageId() {
		return sdkPackageId;
	}

	public void setSdkPackageId(int sdkPackageId) {
		this.sdkPackageId = sdkPackageId;
	}

	public String getSdkPackageKey() {
		return sdkPackageKey;
	}

	public void setSdkPackageKey(String sdkPackageKey) {
		this.sdkPackageKey = sdkPackageKey;
	}

	public String getSdkPackageTitle() {
		return sdkPackageTitle;
	}

	public void setSdkPackageTitle(String sdkPackageTitle) {
		this.sdkPackageTitle = sdkPackageTitle;
	}

	public String getSdkPackageNote() {
		return sdkPackageNote;
	}

	public void setSdkPackageNote(String sdkPackageNote) {
		this.sdkPackageNote = sdkPackageNote;
	}

	public int getSdkPackageIndex() {
		return sdkPackageIndex;
	}

	public void setSdkPackageIndex(int sdkPackageIndex) {
		this.sdkPackageIndex = sdkPackageIndex;
	}

	public String getSdkPackageImgUrl() {
		return sdkPackageImgUrl;
	}

	public void setSdkPackageImgUrl(String sdkPackageImgUrl) {
		this.sdkPackageImgUrl = sdkPackageImgUrl;
	}

	public int getIsSecondConfirm() {
		return isSecondConfirm;
	}

	public void setIsSecondConfirm(int isSecondConfirm) {
		this.isSecondConfirm = isSecondConfirm;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getSdkPackageGroupTitle() {
		return sdkPackageGroupTitle;
	}

	public void setSdkPackageGroupTitle(String sdkPackageGroupTitle) {
		this.sdkPackageGroupTitle = sdkPackageGroupTitle;
	}

	public int getSdkPackageTag() {
		return sdkPackageTag;
	}

	public void setSdkPackageTag(int sdkPackageTag) {
		this.sdkPackageTag = sdkPackageTag;
	}

	public int getProductTag() {
		return productTag;
	}

	public void setProductTag(int productTag) {
		this.productTag = productTag;
	}

	public boolean isSpecificSdkPackage() {
		return isSpecificSdkPackage;
	}

	public void setIsSpecificSdkPackage(boolean isSpecificSdkPackage) {
		this.isSpecificSdkPackage = isSpecificSdkPackage;
	}

	public String getPtExPreDesc() {
		return ptExPreDesc;
	}

	public void setPtExPreDesc(String ptExPreDesc) {
		this.ptExPreDesc = ptExPreDesc;
	}

	public String getPdExPreDesc() {
		return pdExPreDesc;
	}

	public void setPdExPreDesc(String pdExPreDesc) {
		this.pdExPreDesc = pdExPreDesc;
	}

	public int getMenu() {
		return menu;
	}

	public void setMenu(int menu) {
		this.menu = menu;
	}

	public String getSecondMenu() {
		return secondMenu;
	}

	public void setSecondMenu(String secondMenu) {
		this.secondMenu = secondMenu;
	}

	public int getSecondMenuOrder() {
		return secondMenuOrder;
	}

	public void setSecondMenuOrder(int secondMenuOrder) {
		this.secondMenuOrder = secondMenuOrder;
	}

	public int getCodeRatio() {
		return codeRatio;
	}

	public void setCodeRatio(int codeRatio) {
		this.codeRatio = codeRatio;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getSdkPackageGroupKey() {
		return sdkPackageGroupKey;
	}

	public void setSdkPackageGroupKey(String sdkPackageGroupKey) {
		this.sdkPackageGroupKey = sdkPackageGroupKey;
	}

	public String getDescSeven() {
		return descSeven;
	}

	public void setDescSeven(String descSeven) {
		this.descSeven = descSeven;
	}

	public String getDescEight() {
		return descEight;
	}

	public void setDescEight(String descEight) {
		this.descEight = descEight;
	}

	public String getDescNine() {
		return descNine;
	}

	public void setDescNine(String descNine) {
		this.descNine = descNine;
	}

	public String getDescTen() {
		return descTen;
	}

	public void setDescTen(String descTen) {
		this.descTen = descTen;
	}

	public float getDiscountFee() {
		return discountFee;
	}

	public void setDiscountFee(float discountFee) {
		this.discountFee = discountFee;
	}

	public float getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(float discountRate) {
		this.discountRate = discountRate;
	}
}
