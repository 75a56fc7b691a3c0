/*
 * A lazily created holder for the update dialogs: two one-button notices and the update offer.
 */
package com.kj.usdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.kj.usdk.bean.NSUpdateInfo;

/**
 * 更新相关的提示框
 */
public class NSUpdateDialog {
	private static NSUpdateDialog instance = null;

	private NSUpdateDialog() {
	}

	public static NSUpdateDialog getInstance() {
		if (instance == null) {
			instance = new NSUpdateDialog();
		}
		return instance;
	}

	public void checkNoNetWork(Context context) {
		showMessage(context, "网络不可用，请检查网络设置");
	}

	public void outOfMemory(Context context) {
		showMessage(context, "存储空间不足，无法下载更新包");
	}

	/**
	 * Shared one-button notice with a fixed title; the button only closes it.
	 */
	private void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确认", null).show();
	}

	public void showUpdateInfo(final Activity activity, final NSUpdateInfo info) {
		// The offer cannot be cancelled. Its positive button starts the download of this same
		// info, and its negative button only closes the dialog.
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + info.verName).setMessage(info.updateInfos)
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NSDownloadManger.getInstance().startDownload(activity, info);
					}
				}).setNegativeButton("稍后再说", null).show();
	}
}
