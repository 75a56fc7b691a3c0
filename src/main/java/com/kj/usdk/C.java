/*
 * Holds USDK constants and shared runtime values: server result codes, slots for app and device
 * info, and the server base from which the login-verify and update-check addresses are built.
 */
package com.kj.usdk;

import com.kj.usdk.bean.NSAppInfo;

/**
 * USDK 的常量与运行时信息
 */
public class C {
	public static NSAppInfo appinfo;
	public static String deviceIp;
	public static String sdkversion = "1.0";
	/** USDK 服务器地址，由 {@link NSConfig#initUrl} 设置 */
	static String baseUrl = "";

	/** 登录验证的返回码 */
	public static final String VERIFIED = "KJYZ_000";
	public static final String NOTVERIFY = "KJYZ_001";
	public static final String VERIFYERROR = "KJYZ_002";
	/** 更新检查的返回码 */
	public static final String NoUpdate = "KJGX_000";
	public static final String NeedUpdate = "KJGX_001";
	public static final String HAS_TIPS = "KJGX_002";

	/** 登录验证地址 */
	public static String getBeUrl() {
		// The base and the path are joined with no separator, so a base of api/ gives
		// api/login/verify, and before initUrl runs the result is just login/verify.
		return baseUrl + "login/verify";
	}

	/** 更新检查地址 */
	public static String getUpdate() {
		return baseUrl + "update/check";
	}
}
