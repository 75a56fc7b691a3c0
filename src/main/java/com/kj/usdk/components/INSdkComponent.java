/*
 * Contract for a channel component: init with the loaded config, then account, payment, exit and
 * extension entry points, each taking the current activity.
 */
package com.kj.usdk.components;

import android.app.Activity;

import com.kj.usdk.bean.NSPayInfo;

import java.util.Map;

/**
 * 渠道组件
 */
public interface INSdkComponent {
	void init(Activity activity, Map<String, String> sdkconfig);

	void login(Activity activity);

	void accountSwitch(Activity activity);

	void logout(Activity activity);

	void exit(Activity activity);

	void pay(Activity activity, NSPayInfo payInfo);

	NSExtComponent getNSExtComponent();

	void showToolBar(Activity activity);

	void hideToolBar(Activity activity);

	void platform(Activity activity);
}
