/*
 * Downloads and installs an update APK through the system DownloadManager and shows its progress
 * in a shared dialog. startDownload must run first, since it stores the context, handler and
 * update info. It then either hands the URL to downloadByChrome (Android N and later, or when
 * checkDownloadState fails) or reads the saved download id and acts on its status. downloadApk
 * checks network and free space, queues the request, saves the id and starts polling, and each
 * poll posts a HANDLE_DOWNLOAD message to MyHandler. onPause and onResume hide and re-show the
 * static dialog, and stopQuery ends polling.
 */
package com.kj.usdk.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.kj.usdk.bean.NSUpdateInfo;
import com.kj.usdk.tool.NSLog;
import com.kj.usdk.tool.NSdkTools;

public class NSDownloadManger {
	// 下载的路径地址
	private String DOWNLOADPATH = "/NSDKDownload/";
	/**
	 * Replaced on every startDownload call; downloadApk writes downPath back into it.
	 */
	public static NSUpdateInfo updateInfo = null;
	private DownloadManager nsdkDownloadManager;
	/**
	 * 标记下载管理器的id值
	 */
	private long lastDownloadId;
	static NSDownloadManger instance;
	/**
	 * Static, so it outlives an instance's context; startDownload drops it when the context
	 * changes.
	 */
	static ProgressDialog progressDialog;
	final QueryRunnable mQueryProgressRunnable = new QueryRunnable(this);
	/**
	 * Set true when a download is queued; onResume re-shows the dialog only while it is true.
	 */
	static boolean isLoading = false;
	/**
	 * Means "no row found"; DownloadManager status codes are 1, 2, 4, 8 and 16, so 0 cannot be
	 * confused with them.
	 */
	private static final int STATUS_UN_FIND = 0;
	public static final int HANDLE_DOWNLOAD = 1001;
	private Context downloadContext;
	MyHandler downLoadHandler;

	private NSDownloadManger() {
	}

	private void displayProgressDialog() {

		if (progressDialog == null) {
			// Built once per context and then reused; it is not cancelable, so the user cannot
			// close it while a download runs.
			progressDialog = new ProgressDialog(downloadContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("正在获取下载内容...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public static NSDownloadManger getInstance() {
		if (instance == null) {
			instance = new NSDownloadManger();
		}
		return instance;
	}

	/**
	 * Only dismisses the dialog and keeps the object, so onResume can show it again.
	 */
	public static void onPause() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	public static void onResume() {
		// 判断进度条是否存在，下载中则重新显示
		if (progressDialog != null) {
			if (isLoading) {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
					Log.i("USdk", "progressDialog show onResume");
				}
			}
		}
	}

	/**
	 * 查询暂停原因
	 */
	final int queryPausedReson() {
		// Filters by paused status only, not by lastDownloadId, so the reason comes from the first
		// paused download the cursor returns, or 0 when none is paused.
		final DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterByStatus(DownloadManager.STATUS_PAUSED);
		final Cursor c = nsdkDownloadManager.query(query);
		int status;
		final int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
		if (c.moveToNext()) {
			status = c.getInt(reasonIdx);
		} else {
			status = STATUS_UN_FIND;
		}
		c.close();
		return status;
	}

	final void queryState() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(lastDownloadId);
		Cursor c = null;
		try {
			c = nsdkDownloadManager.query(query);

			// If the cursor is null or has no row for the id, this poll sends nothing to the
			// handler.
			if (c != null && c.moveToFirst()) {
				log.i("c.moveToFirst");
				int downloadedBytes = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				int fileSize = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				Message msg = Message.obtain();
				// DownloadManager reports -1 while the total size is unknown, so nothing is sent
				// then; for example, 3,145,728 of 10,485,760 bytes goes out as arg1 and arg2,
				// which is 30%.
				if (fileSize > 0) {
					msg.what = HANDLE_DOWNLOAD;
					msg.arg1 = downloadedBytes;
					msg.arg2 = fileSize;
					msg.obj = status;
					downLoadHandler.sendMessage(msg);
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	final void showToast(String text) {
		Toast.makeText(downloadContext, text, Toast.LENGTH_SHORT).show();

	}

	private void startQuery() {
		// 0 is the field's default, so the dialog and polling start only after this instance has
		// queued a download.
		if (lastDownloadId != 0) {
			displayProgressDialog();
			downLoadHandler.post(mQueryProgressRunnable);
			log.i("startQuery download running ");
		}
	}

	@SuppressLint("NewApi")
	public void downloadApk() {
		try {
			if (!NSdkTools.isNetworkAvailable(downloadContext)) {
				NSUpdateDialog.getInstance().checkNoNetWork(downloadContext);
			} else if (NSUpdateUtils.sdExist()) {
				long size = NSUpdateUtils.getAvailableExternalMemorySize();
				// pkgSize is in megabytes: "50" gives 50 * 1024 * 1024 = 52,428,800 bytes. A value
				// that is not a number throws, and the catch below shows the download-failed
				// toast.
				long downloadPkgSzie = Integer.parseInt(updateInfo.pkgSize) * 1024 * 1024;
				log.i("可用sd内存=" + (size / 1024 / 1024) + " 包体大小="
						+ updateInfo.pkgSize);
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(updateInfo.downloadUrl));
				// 设置在什么网络情况下进行下载
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
				// Free space must be strictly larger than the package; equal space also counts as
				// too little.
				if (size <= downloadPkgSzie) {
					NSUpdateDialog.getInstance().outOfMemory(downloadContext);
				} else {
					// 使用自定义已存在目录，此方式需要写文件的读写权限<uses-permission
					// android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
					Environment.getExternalStoragePublicDirectory(
							DOWNLOADPATH).mkdir();
					request.setDestinationInExternalPublicDir(DOWNLOADPATH,
							updateInfo.getApkName());
					// Built the same way as the request's public destination (external storage
					// root, then DOWNLOADPATH, then the APK name), so updateInfo records where the
					// file will land.
					updateInfo.downPath=Environment.getExternalStorageDirectory()
							.getAbsolutePath() + DOWNLOADPATH
							+ updateInfo.getApkName();
					log.i("文件下载路径位置"+updateInfo.downPath);
					request.allowScanningByMediaScanner();
					// * 设置通知栏是否显示下载通知（三种选项）
					// * Request.VISIBILITY_VISIBLE: 下载过程中可见, 下载完后自动消失 (默认)
					// * Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED: 下载过程中和下载完成后均可见
					// * Request.VISIBILITY_HIDDEN: 始终不显示通知
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

					request.setTitle(NSUpdateUtils.getAppName(downloadContext));
					request.setDescription(updateInfo.updateInfos);

					request.setVisibleInDownloadsUi(true);
					// 加入下载队列
					lastDownloadId = nsdkDownloadManager.enqueue(request);
					isLoading = true;
					// Saved so that a later startDownload finds this download by id instead of
					// queuing a new one.
					NSUpdateUtils.saveDownloadId(downloadContext,lastDownloadId);
					log.i("加入下载队列，保存下载id" + lastDownloadId);

					startQuery();
				}
			} else {
				Toast.makeText(downloadContext, "sd卡不存在", Toast.LENGTH_SHORT)
						.show();
				log.e("sdcard 没有正常挂载");
			}
		} catch (Exception ex) {
			log.e("DownloadManager downloading error" + ex);
			ex.printStackTrace();
			showToast("下载失败");

		}
	}

	/**
	 * Returns the DownloadManager status for posId, or STATUS_UN_FIND when the id has no row.
	 */
	public int getDownloadStatus(long posId) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(posId);
		Cursor c = null;
		try {
			c = nsdkDownloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				return c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return STATUS_UN_FIND;
	}

	// 已下载完成则执行安装，未找到或失败则重新下载
	@SuppressLint("NewApi")
	public void startDownload(Context context, NSUpdateInfo info) {
		// A dialog built for the previous context is dropped, so displayProgressDialog makes a new
		// one for this context.
		if (downloadContext != context) {
			progressDialog = null;
		}
		downloadContext = context;
		// The context must be an Activity; otherwise this cast throws before any download starts.
		downLoadHandler = new MyHandler((Activity) downloadContext);
		updateInfo = info;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			NSUpdateUtils.downloadByChrome(context, updateInfo.downloadUrl);
		} else {
			NSLog.getInstance().i(
					"startDownload NSUpdateInfo =" + updateInfo.toString());
			if (!NSUpdateUtils.checkDownloadState(context)) {
				NSUpdateUtils.downloadByChrome(context, updateInfo.downloadUrl);
			} else {
				if (nsdkDownloadManager == null) {
					nsdkDownloadManager = (DownloadManager) context
							.getApplicationContext().getSystemService(
									Context.DOWNLOAD_SERVICE);
				}

				long downloadId = NSUpdateUtils.getLocalDownloadId(context);
				log.i("下载前 获取本地保存 downloadId = " + downloadId);
				// -1 means no id was saved, so a new download is queued.
				if (downloadId == -1) {
					downloadApk();
				} else {
					int status = getDownloadStatus(downloadId);
					switch (status) {
					case STATUS_UN_FIND:
						log.i("downloadId=" + downloadId
								+ " 无任何状态, status = STATUS_UN_FIND");
						downloadApk();
						break;
					// Paused, pending and running downloads are left alone: no new request is
					// queued and no progress polling starts.
					case DownloadManager.STATUS_PAUSED:
						log.i("downloadI 暂停d=" + downloadId
								+ " ,status = STATUS_PAUSED");
						break;
					case DownloadManager.STATUS_PENDING:
						log.i("downloadId 延时=" + downloadId
								+ " ,status = STATUS_PENDING");
						break;
					case DownloadManager.STATUS_RUNNING:
						log.i("downloadId 进行=" + downloadId
								+ " ,status = STATUS_RUNNING");
						break;
					// If the row is successful but no file URI is returned, a fresh download is
					// queued instead of an install.
					case DownloadManager.STATUS_SUCCESSFUL:
						log.i("downloadId=" + downloadId
								+ "获取到有已下载的包 ,status = STATUS_SUCCESSFUL");
						// 获取下载到的安装包地址
						if (nsdkDownloadManager
								.getUriForDownloadedFile(downloadId) != null) {
							log.i("init start install apk");
							NSUpdateUtils.installApk(context, downloadId);
						} else {
							downloadApk();
						}
						break;
					case DownloadManager.STATUS_FAILED:
						log.i("download failed " + downloadId);
						downloadApk();
						break;
					default:
						log.i("downloadId=" + downloadId + " ,status = "
								+ status);
						break;
					}
				}

			}
		}
	}

	public void stopQuery() {
		if (downLoadHandler != null) {
			// Passing null removes every pending callback and message, including the posted
			// mQueryProgressRunnable and any progress updates not yet handled.
			downLoadHandler.removeCallbacksAndMessages(null);
		}
		log.i(" handler 清空消息");
	}

	/**
	 * Declared last, but as an instance field initializer it is set during construction, before
	 * any method can use it.
	 */
	NSLog log = NSLog.getInstance();
}
