/*
 * Carries the payment parameters returned for one order, with a getter and setter for each of the
 * ten fields and no logic between them. Values are stored and returned exactly as given, so any
 * formatting or checking happens wherever the object is filled or read.
 */
package com.ralderio.chaoshi.json;

/**
 * [简要描述]:返回通联支付的各种参数<br>
 */
public class AllinPayParaSC {

	/**
	 * Two order identifiers sit side by side, OrdID_g as a string and OrderId as an int; nothing
	 * here links or checks one against the other.
	 */
	private String OrdID_g;
	private int OrderId;
	private String AllinPayOrderNO;
	private String AllinPayReceiveUrl;
	private String AllinPayMerchantId;
	/**
	 * The only long field; its unit is not fixed here, so the code that sets it and the code that
	 * reads it must agree on it.
	 */
	private long AllinPayOrderAmount;
	private String OrderDateTime;
	private String AllinPayPayType;
	private String AllinPayMobileMD5;
	/**
	 * The spelling Proudct carries into the accessor names, so callers must use
	 * getAllinPayProudctName and setAllinPayProudctName as written.
	 */
	private String AllinPayProudctName;



	public String getOrdID_g() {
		return OrdID_g;
	}

	public void setOrdID_g(String ordID_g) {
		this.OrdID_g = ordID_g;
	}

	public int getOrderId() {
		return OrderId;
	}

	public void setOrderId(int orderId) {
		this.OrderId = orderId;
	}

	public String getAllinPayOrderNO() {
		return AllinPayOrderNO;
	}

	public void setAllinPayOrderNO(String allinPayOrderNO) {
		this.AllinPayOrderNO = allinPayOrderNO;
	}

	public String getAllinPayReceiveUrl() {
		return AllinPayReceiveUrl;
	}

	public void setAllinPayReceiveUrl(String allinPayReceiveUrl) {
		this.AllinPayReceiveUrl = allinPayReceiveUrl;
	}

	public String getAllinPayMerchantId() {
		return AllinPayMerchantId;
	}

	public void setAllinPayMerchantId(String allinPayMerchantId) {
		this.AllinPayMerchantId = allinPayMerchantId;
	}

	public long getAllinPayOrderAmount() {
		return AllinPayOrderAmount;
	}

	public void setAllinPayOrderAmount(long allinPayOrderAmount) {
		this.AllinPayOrderAmount = allinPayOrderAmount;
	}

	public String getOrderDateTime() {
		return OrderDateTime;
	}

	public void setOrderDateTime(String orderDateTime) {
		this.OrderDateTime = orderDateTime;
	}

	public String getAllinPayPayType() {
		return AllinPayPayType;
	}

	public void setAllinPayPayType(String allinPayPayType) {
		this.AllinPayPayType = allinPayPayType;
	}

	public String getAllinPayMobileMD5() {
		return AllinPayMobileMD5;
	}

	public void setAllinPayMobileMD5(String allinPayMobileMD5) {
		this.AllinPayMobileMD5 = allinPayMobileMD5;
	}

	public String getAllinPayProudctName() {
		return AllinPayProudctName;
	}

	public void setAllinPayProudctName(String allinPayProudctName) {
		this.AllinPayProudctName = allinPayProudctName;
	}

}
