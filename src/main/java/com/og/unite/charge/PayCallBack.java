/*
 * Carries one payment outcome to payResult, which turns it into JSON for the caller's callback;
 * OGSdkPayCenter fills result, thranorder from the response statement, clientExData and fields
 * copied from the stored request.
 */
package com.og.unite.charge;

import org.json.JSONObject;

public class PayCallBack{
	/**
	 * Must be decimal integer text, since payResult parses it with Integer.valueOf before calling
	 * back; it starts null.
	 */
	private String result;			//返回码

	private String username;		//用户名

	private String product;			//计费名

	private String cost;			//价格

	private String orderid;			//客户定的订单号

	private String extendData;		//透传商户数据

	/**
	 * Replaced only when the server's clientExData is not the text null; otherwise it stays the
	 * empty object the constructor sets.
	 */
	private JSONObject clientExData;//扩展透传信息

	private String thranorder;		//平台订单号

	private String thirdResult;		//第三方返回码

	private String thirdInfo;		//第三方返回信息

	private String payType = "";		//支付方式

	/**
	 * Most strings start empty and clientExData starts as an empty object, so only result and cost
	 * can still be null when the outcome is sent.
	 */
	public PayCallBack() {
		this.username = "";
		this.product = "";
		this.orderid = "";
		this.extendData = "";
		this.clientExData = new JSONObject();
		this.thranorder = "";
		this.thirdResult = "";
		this.thirdInfo = "";
		this.payType = "";
	}

	public JSONObject getClientExData() {
		return clientExData;
	}

	public String getCost() {
		return cost;
	}

	public String getExtendData() {
		return extendData;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPayType() {
		return payType;
	}

	public String getProduct() {
		return product;
	}

	public String getResult() {
		return result;
	}

	public String getThirdInfo() {
		return thirdInfo;
	}

	public String getThirdResult() {
		return thirdResult;
	}
	public String getThranorder() {
		return thranorder;
	}
	public String getUsername() {
		return username;
	}
	public void setClientExData(JSONObject clientExData) {
		this.clientExData = clientExData;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public void setExtendData(String extendData) {
		this.extendData = extendData;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setResult(String result) {

		this.result = result;
	}

	public void setThirdInfo(String thirdInfo) {
		this.thirdInfo = thirdInfo;
	}

	public void setThirdResult(String thirdResult) {
		this.thirdResult = thirdResult;
	}
	public void setThranorder(String thranorder) {
		this.thranorder = thranorder;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * For logs: string fields are quoted, while result, cost and clientExData are printed bare.
	 */
	@Override
	public String toString() {
		return "PayCallBack{" +
				"result=" + result +
				", username='" + username + '\'' +
				", product='" + product + '\'' +
				", cost=" + cost +
				", orderid='" + orderid + '\'' +
				", extendData='" + extendData + '\'' +
				", clientExData=" + clientExData +
				", thranorder='" + thranorder + '\'' +
				", thirdResult='" + thirdResult + '\'' +
				", thirdInfo='" + thirdInfo + '\'' +
				", payType='" + payType + '\'' +
				'}';
	}
}
