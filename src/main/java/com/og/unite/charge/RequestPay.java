/*
 * Holds one payment request as pay() builds it: the caller's inputs, the callback and the starting
 * Activity. OGSdkPayCenter keeps the current request in a static field, reads it to build the
 * charge body, resends it on a timeout retry, copies fields from it into failure results and
 * passes it to third-party handlers.
 */
package com.og.unite.charge;

import android.app.Activity;

public class RequestPay {
		//支付是否成功
		private String result;
		//登陆名称
		private String username;
		//计费方式
		private String payType;
		//代码id（商品代码）
		private String product;
		//价格（金钱）
		private String cost;
		//订单号
		private String orderid;
		//透传参数
		private String extendData;
		//支付透传参数
		private String payExtendData;
		//支付回调
		private OGSdkIPayCenter payCallback;
		//发起支付的界面
		private Activity activity;
		//计费次数
		private int payCount = 1;

		/**
		 * Every field starts null except payCount, which starts at 1.
		 */
		public RequestPay() {
		}

		/**
		 * Becomes OGSdkPayCenter.mActivity once the request is accepted.
		 */
		public Activity getActivity() {
			return activity;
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

		/**
		 * payResult drops every result while this is null.
		 */
		public OGSdkIPayCenter getPayCallback() {
			return payCallback;
		}

		/**
		 * Sent as count in the charge body.
		 */
		public int getPayCount() {
			return payCount;
		}

		public String getPayExtendData() {
			return payExtendData;
		}

		/**
		 * Stored as given; it is upper-cased only when copied into the body.
		 */
		public String getPayType() {
			return payType;
		}

		public String getProduct() {
			return product;
		}

		public String getResult() {
			return result;
		}

		public String getUsername() {
			return username;
		}

		public void setActivity(Activity activity) {
			this.activity = activity;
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

		public void setPayCallback(OGSdkIPayCenter payCallback) {
			this.payCallback = payCallback;
		}

		public void setPayCount(int payCount) {
			this.payCount = payCount;
		}

		public void setPayExtendData(String payExtendData) {
			this.payExtendData = payExtendData;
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

		public void setUsername(String username) {
			this.username = username;
		}

		/**
		 * Leaves out the callback and the Activity.
		 */
		@Override
		public String toString() {
			return "RequestPay{" +
					"result='" + result + '\'' +
					", username='" + username + '\'' +
					", payType='" + payType + '\'' +
					", product='" + product + '\'' +
					", cost='" + cost + '\'' +
					", orderid='" + orderid + '\'' +
					", extendData='" + extendData + '\'' +
					", payExtendData='" + payExtendData + '\'' +
					", payCount=" + payCount +
					'}';
		}
	}
