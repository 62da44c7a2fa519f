package com.og.unite.shop.bean;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkStringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import valnonix.MallDataParser;

/**
 * The shop-list answer: its JSON ({"Status":1,"CheckMd5":..,"ProductList":[..]}; Status 1 is a
 * good list, other values such as 1004 and 1005 say why there is none), the "ProductList" rows
 * that MallDataParser reads into mall_list, and the lookups the pay screen makes on them. The
 * shared instance holds the SDK's list; ShopDataCenter keeps instances of its own.
 */
public class OGSDKShopData {
	public static final int STATUS_OK = 1;

	/**
	 * Created on first getInstance, under the class lock.
	 */
	private static OGSDKShopData instance;

	/** The rows of the current list; MallDataParser fills the shared instance's. */
	public List<OGSDKMall> mall_list = new ArrayList<OGSDKMall>();
	private String resultJson = "";
	private String newData = "";
	private String dataMsg = "";
	private String shopUrlString = "";
	private String check_md5_shopdata = "";
	/**
	 * -1 until an answer is read, and for text that is not JSON or has no Status.
	 */
	private int status = -1;

	public static synchronized OGSDKShopData getInstance() {
		if (instance == null) {
			instance = new OGSDKShopData();
		}
		return instance;
	}

	/**
	 * Takes a server answer as the current data. A good list (Status 1) is also kept as the newest
	 * data, which later requests answer with first and fall back to when a fresh answer fails.
	 */
	public void setData(String data) {
		OGSdkLogUtil.d("OGSDKShopData-->setData data = " + data);
		// Null is kept as "", which does not parse, so status falls to -1.
		resultJson = data == null ? "" : data;
		JSONObject json = parse(resultJson);
		status = json == null ? -1 : json.optInt("Status", -1);
		// Only a good list replaces newData, the rows and the md5; any other answer leaves the
		// last good ones in place for a fallback.
		if (status == STATUS_OK) {
			newData = resultJson;
			readList(json);
		}
	}

	/** Makes the given list answer the current data (its status, rows and check md5). */
	public void setResultJson(String json) {
		resultJson = json == null ? "" : json;
		JSONObject obj = parse(resultJson);
		status = obj == null ? -1 : obj.optInt("Status", -1);
		// Unlike setData, any status with a ProductList refills the rows, and newData stays as it
		// was.
		if (obj != null && obj.has("ProductList")) {
			readList(obj);
		}
	}

	/** The answer of a limited-offer list, kept apart from the shop list. */
	public void setDataMsg(String dataMsg) {
		this.dataMsg = dataMsg == null ? "" : dataMsg;
	}

	public String getDataMsg() {
		return dataMsg;
	}

	private static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSDKShopData-->not a JSON answer: " + text);
			return null;
		}
	}

	private void readList(JSONObject json) {
		// A missing CheckMd5 gives "", not the previous md5.
		check_md5_shopdata = json.optString("CheckMd5", "");
		// Locked on the class so two instances never swap the shared list at once; the finally
		// restores the shared rows even when parsing throws.
		synchronized (OGSDKShopData.class) {
			OGSDKShopData shared = getInstance();
			if (shared == this) {
				MallDataParser.parseMallList(json.toString());
			} else {
				// MallDataParser fills the shared instance's list: it fills this one's meanwhile.
				List<OGSDKMall> sharedList = shared.mall_list;
				shared.mall_list = mall_list;
				try {
					MallDataParser.parseMallList(json.toString());
				} finally {
					shared.mall_list = sharedList;
				}
			}
		}
	}

	public String getResultJson() {
		return resultJson;
	}

	public String getNewData() {
		return newData;
	}

	public int getStatus() {
		return status;
	}

	public String getCheck_md5_shopdata() {
		return check_md5_shopdata;
	}

	public List<OGSDKMall> getMallList() {
		return mall_list;
	}

	/** The request the list was asked with (address and parameters), for the record. */
	public void setShopUrlString(String shopUrlString) {
		this.shopUrlString = shopUrlString;
	}

	public String getShopUrlString() {
		return shopUrlString;
	}

	/** The rows of a product in the current list. */
	public List getMallByPid(String pid) {
		return getMallByPid(mall_list, pid);
	}

	/** The rows of a product in the given rows, or in the current list when none are given. */
	public List getMallByPid(List malls, String pid) {
		// Empty rows count as none given, so the search runs on the current list.
		if (malls == null || malls.isEmpty()) {
			malls = mall_list;
		}
		List<OGSDKMall> found = new ArrayList<OGSDKMall>();
		for (Object o : malls) {
			OGSDKMall mall = (OGSDKMall) o;
			// Compared with equals, so a null pid finds nothing; rows of one id under different
			// pay methods all come back.
			if (mall.getProductId().equals(pid)) {
				found.add(mall);
			}
		}
		return found;
	}

	/** The order-number group of the first row, or "" for no rows. */
	public String getGroup(List malls) {
		if (malls == null || malls.isEmpty()) {
			return "";
		}
		// A first row with orderNum 7 gives "7".
		return String.valueOf(((OGSDKMall) malls.get(0)).getOrderNum());
	}

	/** The order-number group of the first row that belongs to a pay group, or "". */
	public String getShopBySdkPackageGroupKey(List malls) {
		if (malls != null) {
			for (Object o : malls) {
				OGSDKMall mall = (OGSDKMall) o;
				if (!OGSdkStringUtil.isEmpty(mall.getSdkPackageGroupKey())) {
					return String.valueOf(mall.getOrderNum());
				}
			}
		}
		return "";
	}

	/**
	 * The pay methods of an order-number group, one row per pay group (the first of the list's
	 * order); rows without a pay group are each kept.
	 */
	public List getPayTypeMerge(String group) {
		ArrayList<OGSDKMall> merged = new ArrayList<OGSDKMall>();
		if (OGSdkStringUtil.isEmpty(group)) {
			return merged;
		}
		Set<String> groupKeys = new HashSet<String>();
		for (OGSDKMall mall : mall_list) {
			// Compared as text, so group must be the decimal form of orderNum, e.g. "7".
			if (!group.equals(String.valueOf(mall.getOrderNum()))) {
				continue;
			}
			String key = mall.getSdkPackageGroupKey();
			// Set.add is false for a key already seen, so only the first row of each pay group is
			// kept, in list order.
			if (OGSdkStringUtil.isEmpty(key) || groupKeys.add(key)) {
				merged.add(mall);
			}
		}
		return merged;
	}

	/** The pay methods the pay screen lists for an order-number group (as getPayTypeMerge). */
	public List getShopByOrderNum(String orderNum) {
		return getPayTypeMerge(orderNum);
	}
}
