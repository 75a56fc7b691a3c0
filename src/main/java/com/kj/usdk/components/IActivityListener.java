/*
 * The activity lifecycle events a channel component can receive. USdkActivityProxy forwards each
 * one only when the component implements this interface.
 */
package com.kj.usdk.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道需要的 Activity 生命周期
 */
public interface IActivityListener {
	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	void onConfigurationChanged(Activity activity, Configuration newConfig);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onBackPressed(Activity activity);
}
