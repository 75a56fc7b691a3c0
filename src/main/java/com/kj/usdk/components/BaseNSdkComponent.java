/*
 * Base for channel components. It provides the shared log and USdk handles, turns pay into
 * startPay with a fresh order id, and gives empty toolbar and platform hooks for channels to
 * override.
 */
package com.kj.usdk.components;

import android.app.Activity;

import com.kj.usdk.SDKState;
import com.kj.usdk.USdk;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.tool.NSLog;

import java.util.UUID;

/**
 * 渠道组件的公共部分
 */
public abstract class BaseNSdkComponent implements INSdkComponent {
	protected NSLog log = NSLog.getInstance();
	protected USdk kjUsdk = USdk.getInstance();
	protected SDKState state = null;
	/**
	 * Stays null unless a subclass assigns it, so getNSExtComponent can return null.
	 */
	protected NSExtComponent extComponent = null;

	@Override
	public void pay(Activity activity, NSPayInfo payInfo) {
		// A random UUID without its four hyphens leaves 32 hex characters: the 8-4-4-4-12 groups
		// become one unbroken string.
		String orderId = UUID.randomUUID().toString().replace("-", "");
		log.i("订单号:" + orderId);
		startPay(activity, payInfo, orderId, payInfo.privateField);
	}

	/**
	 * 渠道支付
	 *
	 * @param orderId 唯一订单号
	 * @param extra 透传字段
	 */
	protected abstract void startPay(Activity activity, NSPayInfo payInfo, String orderId, String extra);

	@Override
	public NSExtComponent getNSExtComponent() {
		return extComponent;
	}

	@Override
	public void showToolBar(Activity activity) {
	}

	@Override
	public void hideToolBar(Activity activity) {
	}

	@Override
	public void platform(Activity activity) {
	}
}
