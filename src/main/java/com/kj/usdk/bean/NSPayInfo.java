/*
 * A mutable payment request. BaseNSdkComponent.pay reads privateField and passes it on to the
 * channel as the extra.
 */
package com.kj.usdk.bean;

/**
 * 支付信息，price 以分为单位
 */
public class NSPayInfo {
	public String gameName;
	public String productId;
	public String productName;
	public String productDesc;
	public String uid;
	public String roleId;
	public String roleName;
	/** 透传字段 */
	public String privateField;
	public int serverId;
	public int price;
	public int roleLevel;
}
