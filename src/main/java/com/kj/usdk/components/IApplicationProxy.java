/*
 * Application-level hooks a channel plugs in. USdkApplication calls the four onProxy methods, each
 * after the framework's own step.
 */
package com.kj.usdk.components;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Map;

/**
 * 渠道需要在 Application 中执行的接口，类名配置在 manifest 的 KJAppProxy
 */
public interface IApplicationProxy {
	void setSdkConfig(Map<String, String> sdkProperties);

	void onProxyCreate(Application application);

	void onProxyTerminate(Application application);

	void onProxyConfigurationChanged(Application application, Configuration configuration);

	void onProxyAttachBaseContext(Application application, Context base);
}
