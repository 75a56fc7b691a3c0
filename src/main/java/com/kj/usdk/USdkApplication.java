/*
 * Application base that loads the channel config and passes each application lifecycle step to the
 * channel's IApplicationProxy, which USdk exposes as proxyApp. Each step calls the framework's own
 * version first and skips the proxy when it is null.
 */
package com.kj.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.kj.usdk.exception.USdkException;
import com.kj.usdk.tool.NSLog;

/**
 * USDK 的 Application，把生命周期转给渠道的 {@link com.kj.usdk.components.IApplicationProxy}
 */
public class USdkApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The config is loaded before newApplication runs. A read failure is only logged, so
		// startup goes on with an empty sdkconfig.
		try {
			NSConfig.getInstance().init(this);
		} catch (USdkException e) {
			NSLog.getInstance().e("加载配置文件异常：", e);
		}
		USdk.getInstance().newApplication(this);
		if (USdk.getInstance().proxyApp != null) {
			USdk.getInstance().proxyApp.onProxyAttachBaseContext(this, base);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (USdk.getInstance().proxyApp != null) {
			USdk.getInstance().proxyApp.onProxyCreate(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (USdk.getInstance().proxyApp != null) {
			USdk.getInstance().proxyApp.onProxyConfigurationChanged(this, newConfig);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (USdk.getInstance().proxyApp != null) {
			USdk.getInstance().proxyApp.onProxyTerminate(this);
		}
	}
}
