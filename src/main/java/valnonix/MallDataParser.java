/*
 * Turns a shop-list JSON reply into OGSDKMall beans held in the shared OGSDKShopData mall list.
 * parseMallList reads the "ProductList" array, empties OGSDKShopData.getInstance().mall_list, then
 * appends one bean per entry in array order, so callers should read that list only after the call
 * returns. Most keys are read with getString, getInt or getLong and so are required; a missing one
 * throws, and the outer catch ends the parse. Two optional key groups are switched on by the
 * presence of "SdkPackageTag" and "DiscountRate".
 */
package valnonix;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.shop.bean.OGSDKMall;
import com.og.unite.shop.bean.OGSDKShopData;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallDataParser {

	/**
	 * Reports failure only through a stack trace, never to the caller. Example: {"ProductList":[]}
	 * clears the shared list and logs that the data is empty.
	 */
	public static void parseMallList(String json){
		OGSdkLogUtil.d("OGSDKShopData-->initMallData json = " + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getJSONArray throws when "ProductList" is absent or not an array; that happens
			// before the clear, so the previous list survives such a reply.
			JSONArray jsonArray = jsonObject.getJSONArray("ProductList");
			// The clear runs before any entry is parsed, so a failure in entry k leaves entries 0
			// to k-1 in the list.
			if (!OGSDKShopData.getInstance().mall_list.isEmpty()) {
				OGSDKShopData.getInstance().mall_list.clear();
			}
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					OGSDKMall mall = new OGSDKMall();
					String productId = jsonArray.getJSONObject(i).getString(
							"ProductId");
					String productName = jsonArray.getJSONObject(i)
							.getString("ProductName");
					String productDesc = jsonArray.getJSONObject(i)
							.getString("ProductDesc");
					String productDetails = jsonArray.getJSONObject(i)
							.getString("ProductDetails");
					String productQuick = jsonArray.getJSONObject(i)
							.getString("ProductQuick");
					int productIndex = jsonArray.getJSONObject(i).getInt(
							"ProductIndex");
					String productCustom = jsonArray.getJSONObject(i)
							.getString("ProductCustom");
					// Price is read as a double and narrowed to float, so a value such as 9.99 is
					// stored as the nearest float.
					float price = (float) jsonArray.getJSONObject(i).getDouble(
							"Price");
					long chargeNum = jsonArray.getJSONObject(i).getLong(
							"ChargeNum");
					int chargeType = jsonArray.getJSONObject(i).getInt(
							"ChargeType");
					int isQuickPay = jsonArray.getJSONObject(i).getInt(
							"IsQuickPay");
					String imgUrl = jsonArray.getJSONObject(i)
							.getString("ImgUrl");
					int sdkPackageId = jsonArray.getJSONObject(i).getInt(
							"SdkPackageId");
					String sdkPackageKey = jsonArray.getJSONObject(i)
							.getString("SdkPackageKey");
					String sdkPackageTitle = jsonArray.getJSONObject(i)
							.getString("SdkPackageTitle");
					String sdkPackageNote = jsonArray.getJSONObject(i)
							.getString("SdkPackageNote");
					int sdkPackageIndex = jsonArray.getJSONObject(i).getInt(
							"SdkPackageIndex");
					// optString gives an empty string when the key is absent, so this key may be
					// missing without aborting the parse, unlike the getString reads above.
					String sdkPackageImgUrl = jsonArray.getJSONObject(i)
							.optString("SdkPackageImgUrl");
					// isNull is true both for a missing key and for JSON null; either way the bean
					// keeps its own default for this field.
					if (!jsonArray.getJSONObject(i).isNull("IsSecondConfirm")) {
						mall.setIsSecondConfirm(jsonArray.getJSONObject(i)
								.getInt("IsSecondConfirm"));
					}
					// Once SdkPackageTag exists, all seventeen keys read below are required, and
					// any one missing throws and ends the whole parse.
					if (jsonArray.getJSONObject(i).has("SdkPackageTag")) {
						
						int orderNum = jsonArray.getJSONObject(i).getInt("OrderNum");
						String sdkPackageGroupTitle = jsonArray.getJSONObject(i).getString("SdkPackageGroupTitle");
						int sdkPackageTag = jsonArray.getJSONObject(i).getInt("SdkPackageTag");
						int productTag = jsonArray.getJSONObject(i).getInt("ProductTag");
						boolean isSpecificSdkPackage = jsonArray.getJSONObject(i).getBoolean("IsSpecificSdkPackage");
						String ptExtraPresentedDesc = jsonArray.getJSONObject(i).getString("SdkPackageExtraPresentedDesc");
						String pdExtraPresentedDesc = jsonArray.getJSONObject(i).getString("ProductExtraPresentedDesc");
						int menu = jsonArray.getJSONObject(i).getInt("Menu");
						String secondMenu = jsonArray.getJSONObject(i).getString("SecondMenu");
						int secondMenuOrder = jsonArray.getJSONObject(i).getInt("SecondMenuOrder");
						int codeRatio = jsonArray.getJSONObject(i).getInt("CodeRatio");
						String roomNum = jsonArray.getJSONObject(i).getString("RoomNum");
						String sdkPackageGroupKey = jsonArray.getJSONObject(i).getString("SdkPackageGroupKey");
						String descSeven = jsonArray.getJSONObject(i).getString("DescSeven");
						String descEight = jsonArray.getJSONObject(i).getString("DescEight");
						String descNine = jsonArray.getJSONObject(i).getString("DescNine");
						String descTen = jsonArray.getJSONObject(i).getString("DescTen");

						mall.setDescEight(descEight);
						mall.setDescNine(descNine);
						mall.setDescSeven(descSeven);
						mall.setDescTen(descTen);
						mall.setProductTag(productTag);
						mall.setPdExPreDesc(pdExtraPresentedDesc);
						mall.setMenu(menu);
						mall.setSecondMenu(secondMenu);
						mall.setSecondMenuOrder(secondMenuOrder);
						mall.setSdkPackageGroupTitle(sdkPackageGroupTitle);
						mall.setSdkPackageTag(sdkPackageTag);
						mall.setPtExPreDesc(ptExtraPresentedDesc);
						mall.setIsSpecificSdkPackage(isSpecificSdkPackage);
						mall.setOrderNum(orderNum);
						mall.setCodeRatio(codeRatio);
						mall.setRoomNum(roomNum);
						mall.setSdkPackageGroupKey(sdkPackageGroupKey);
					}
					if (jsonArray.getJSONObject(i).has("DiscountRate")) {
						// DiscountFee falls back to "0" when absent. Both values pass through
						// optString and Float.valueOf, so "DiscountRate":0.8 gives 0.8f, while
						// non-numeric text throws NumberFormatException into the outer catch.
						float discountFee = Float.valueOf(jsonArray.getJSONObject(i).optString("DiscountFee", "0"));
						float discountRate = Float.valueOf(jsonArray.getJSONObject(i).optString("DiscountRate"));
						mall.setDiscountFee(discountFee);
						mall.setDiscountRate(discountRate);
					}
					// These setters run only after every read above succeeded, so an entry is
					// either fully filled and added or not added at all.
					mall.setProductId(productId);
					mall.setProductName(productName);
					mall.setProductDesc(productDesc);
					mall.setProductDetails(productDetails);
					mall.setProductQuick(productQuick);
					mall.setProductIndex(productIndex);
					mall.setProductCustom(productCustom);
					mall.setPrice(price);
					mall.setChargeNum(chargeNum);
					mall.setChargeType(chargeType);
					mall.setIsQuickPay(isQuickPay);
					mall.setImgUrl(imgUrl);
					mall.setSdkPackageId(sdkPackageId);
					mall.setSdkPackageKey(sdkPackageKey);
					mall.setSdkPackageTitle(sdkPackageTitle);
					mall.setSdkPackageNote(sdkPackageNote);
					mall.setSdkPackageIndex(sdkPackageIndex);
					mall.setSdkPackageImgUrl(sdkPackageImgUrl);
					mall.setProductCustom(productCustom);
					OGSDKShopData.getInstance().mall_list.add(mall);
				}

			} else {
				OGSdkLogUtil.d("GetShopList MallData is Empty!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
