/*
 * Forwards an activity's lifecycle callbacks to the channel component held by USdk, if that
 * component implements IActivityListener. init captures the listener. Every forwarding method does
 * nothing until init has found one, and calling init again picks up whatever component USdk holds
 * at that moment.
 */
package com.kj.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.kj.usdk.components.IActivityListener;

/**
 * 把 Activity 的生命周期转给渠道组件
 */
public class USdkActivityProxy {
	private static USdkActivityProxy instance = null;
	/**
	 * Stays null until init finds a component that implements the interface, and each forwarding
	 * method checks for that.
	 */
	private IActivityListener listener = null;

	private USdkActivityProxy() {
	}

	public static USdkActivityProxy getInstance() {
		if (instance == null) {
			instance = new USdkActivityProxy();
		}
		return instance;
	}

	/**
	 * A component that does not implement IActivityListener leaves listener null, which turns
	 * every forward into a no-op instead of a failed cast.
	 */
	public void init() {
		Object component = USdk.getInstance().component;
		listener = component instanceof IActivityListener ? (IActivityListener) component : null;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (listener != null) {
			listener.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onBackPressed(Activity activity) {
		if (listener != null) {
			listener.onBackPressed(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (listener != null) {
			listener.onDestroy(activity);
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		if (listener != null) {
			listener.onNewIntent(activity, intent);
		}
	}

	public void onPause(Activity activity) {
		if (listener != null) {
			listener.onPause(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (listener != null) {
			listener.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (listener != null) {
			listener.onResume(activity);
		}
	}

	public void onStart(Activity activity) {
		if (listener != null) {
			listener.onStart(activity);
		}
	}

	public void onStop(Activity activity) {
		if (listener != null) {
			listener.onStop(activity);
		}
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		if (listener != null) {
			listener.onConfigurationChanged(activity, newConfig);
		}
	}
}
