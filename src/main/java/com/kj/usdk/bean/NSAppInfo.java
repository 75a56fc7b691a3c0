package com.kj.usdk.bean;

/**
 * 游戏在 USDK 的应用信息
 */
public class NSAppInfo {
	public String appId;
	public String appKey;
}
