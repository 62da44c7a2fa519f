/*
 * Turns a JSON order string into an OrderDataServer by reading each known key with org.json's opt
 * accessors and passing it through the matching setter, which also records the value in the
 * order's own JSON copy. Nested payInfos entries become PayInfos objects collected into a list.
 */
package com.og.unite.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDataParser {
    /**
     * Holds the most recent parse result; each getObject call replaces it.
     */
    private OrderDataServer orderData;

    /**
     * Missing keys fall back to the opt defaults: an empty string, 0, false, and NaN for cost.
     * Invalid top-level JSON throws JSONException before any setter runs.
     */
    public OrderDataServer getObject(String jsonData) throws JSONException {
        this.orderData = new OrderDataServer();
        JSONObject dataJson = new JSONObject(jsonData);
        this.orderData.setClientExData(dataJson.optString("clientExData"));
        this.orderData.setCoins(dataJson.optInt("coins"));
        this.orderData.setCost(dataJson.optDouble("cost"));
        this.orderData.setCount(dataJson.optInt("count"));
        this.orderData.setDialog(dataJson.optString("dialog"));
        this.orderData.setExtendData(dataJson.optString("extendData"));
        this.orderData.setGroup(dataJson.optBoolean("group"));
        this.orderData.setPayCode(dataJson.optString("payCode"));
        this.orderData.setPayCode2(dataJson.optString("payCode2"));
        // Only a present, non-empty array replaces the list; otherwise the empty list set by the
        // OrderDataServer constructor remains.
        if (!(dataJson.optJSONArray("payInfos") == null || dataJson.optJSONArray("payInfos").length() <= 0)) {
            JSONArray payInfosJson = dataJson.optJSONArray("payInfos");
            List payInfosList = new ArrayList();
            for (int i = 0; i < payInfosJson.length(); i++) {
                // Each element is read as a string and parsed anew, so an element whose text is
                // not a JSON object throws JSONException and aborts the whole parse.
                JSONObject payInfosObject = new JSONObject(payInfosJson.getString(i));
                // PayInfos is an inner class, so it must be created from the enclosing order
                // instance.
                OrderDataServer.PayInfos payInfos = this.orderData.new PayInfos();
                payInfos.setDelay(payInfosObject.optInt("delay"));
                payInfos.setIndex(payInfosObject.optInt("index"));
                payInfos.setPayCode(payInfosObject.optString("payCode"));
                payInfos.setSendCode(payInfosObject.optString("sendCode"));
                payInfos.setSendDataType(payInfosObject.optInt("sendDataType"));
                payInfos.setType(payInfosObject.optInt("type"));
                payInfosList.add(payInfos);
            }
            this.orderData.setPayInfos(payInfosList);
        }
        this.orderData.setPayType(dataJson.optString("payType"));
        this.orderData.setPrice(dataJson.optInt("price"));
        this.orderData.setResult(dataJson.optInt("result"));
        this.orderData.setSendCode(dataJson.optString("sendCode"));
        this.orderData.setSendCode2(dataJson.optString("sendCode2"));
        this.orderData.setStatement(dataJson.optString("statement"));
        this.orderData.setThirdAppId(dataJson.optString("thirdAppId"));
        this.orderData.setThirdStatement(dataJson.optString("thirdStatement"));
        this.orderData.setType(dataJson.optInt("type"));
        return this.orderData;
    }

    /**
     * Gives the same result as getObject, typed as Object.
     */
    public Object getParsedObject(String jsonData) throws JSONException {
        return getObject(jsonData);
    }
}
