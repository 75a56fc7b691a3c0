/*
 * Main-thread handler for download progress messages. It updates the shared progress dialog with
 * arg1 out of arg2. Once the status reports success, it closes the dialog, clears the loading
 * flag, stops polling and installs the download whose id was saved locally.
 */
package com.kj.usdk.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程显示下载进度，下载成功后安装
 */
public class MyHandler extends Handler {
	private final Activity activity;

	public MyHandler(Activity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != NSDownloadManger.HANDLE_DOWNLOAD) {
			return;
		}
		if (NSDownloadManger.progressDialog != null) {
			NSDownloadManger.progressDialog.setMax(msg.arg2);
			NSDownloadManger.progressDialog.setProgress(msg.arg1);
		}
		// obj must be a non-null Integer download status, or the unboxing fails.
		if ((Integer) msg.obj == DownloadManager.STATUS_SUCCESSFUL) {
			if (NSDownloadManger.progressDialog != null) {
				NSDownloadManger.progressDialog.dismiss();
			}
			NSDownloadManger.isLoading = false;
			NSDownloadManger.getInstance().stopQuery();
			NSUpdateUtils.installApk(activity, NSUpdateUtils.getLocalDownloadId(activity));
		}
	}
}
