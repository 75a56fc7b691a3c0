/*
 * Default extension services: isFuncSupported is false for every type, getCurrentAppId is null,
 * and every action does nothing, so a channel overrides only the features it supports.
 */
package com.kj.usdk.components;

import android.app.Activity;

import com.kj.usdk.bean.GameAntiAddictResult;
import com.kj.usdk.bean.NSRoleInfo;

/**
 * 渠道拓展服务，渠道重写其支持的功能
 */
public class NSExtComponent {

	public boolean isFuncSupported(int funcType) {
		return false;
	}

	public String getCurrentAppId() {
		return null;
	}

	public void realName(Activity activity, String extInfo) {
	}

	public void submitLoginGameRole(Activity activity, NSRoleInfo roleInfo) {
	}

	public void setAntiAddictGameStart() {
	}

	public void setAntiAddictGameEnd() {
	}

	public void reportAntiAddictExecute(GameAntiAddictResult result) {
	}
}
