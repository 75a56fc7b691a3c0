/*
 * Static helpers for the update download. They build the saved file name, check external storage,
 * remember the DownloadManager id in private preferences, check that the system download provider
 * is enabled, and launch the installer or a view of the url.
 */
package com.kj.usdk.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

/**
 * 更新下载的工具方法
 */
public class NSUpdateUtils {
	private static final String PREFS_NAME = "kjsdk_update";
	private static final String KEY_DOWNLOAD_ID = "downloadId";
	private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";

	/** 安装包文件名：appId_channelId_下载地址的文件名 */
	public static String saveApkName(String appId, String channelId, String url) {
		// Keeps everything after the last slash of the url, so app, ch and dl/v2/game.apk give
		// app_ch_game.apk. A url with no slash is used whole, because lastIndexOf returns -1.
		return appId + "_" + channelId + "_" + url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean sdExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long getAvailableExternalMemorySize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Free bytes are the free blocks times the block size, for example 1000 blocks of 4096
		// bytes give 4096000.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static void saveDownloadId(Context context, long downloadId) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_DOWNLOAD_ID, downloadId)
				.apply();
	}

	/** @return 本地保存的下载 id，没有则为 -1 */
	public static long getLocalDownloadId(Context context) {
		// Reads the same file and key that saveDownloadId writes, so the id survives restarts.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_DOWNLOAD_ID, -1);
	}

	/** 交给浏览器下载 */
	public static void downloadByChrome(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 系统下载管理器是否可用 */
	public static boolean checkDownloadState(Context context) {
		try {
			// Only the three disabled states count as unusable. Default or enabled passes, and an
			// unknown package throws and is reported as false.
			int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOADS_PACKAGE);
			return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					&& state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					&& state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** 安装下载管理器中该 id 的安装包 */
	public static void installApk(Context context, long downloadId) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = manager.getUriForDownloadedFile(downloadId);
		// A null uri means the id has no completed download, so nothing is launched.
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
