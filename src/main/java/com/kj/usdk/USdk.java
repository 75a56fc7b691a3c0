/*
 * Provides the single entry point a game calls for SDK setup, login, payment, account switching,
 * exit, real-name checks and anti-addiction reporting, and forwards each request to an
 * INSdkComponent built by ComponentFactory. init loads NSConfig and creates the component, which
 * answers later through onInitCallback; only code 10 there sets hasInit, and login, pay,
 * accountSwitch and the gated lifecycle hooks do nothing until then. Each request stores its
 * caller's listener in a field, and the matching on*Callback method reads that field when the
 * component reports back. A code 20 login result is first re-verified against the server with an
 * MD5-signed POST on a worker thread. The isLogining flag, shared by login and accountSwitch,
 * blocks repeated clicks.
 */
package com.kj.usdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.kj.usdk.bean.GameAntiAddictResult;
import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSLoginResult;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.bean.NSRoleInfo;
import com.kj.usdk.bean.NSUpdateInfo;
import com.kj.usdk.bean.RealNameResult;
import com.kj.usdk.components.IApplicationProxy;
import com.kj.usdk.components.INSdkComponent;
import com.kj.usdk.components.NSExtComponent;
import com.kj.usdk.exception.USdkException;
import com.kj.usdk.tool.HttpProgressAsyncTask;
import com.kj.usdk.tool.MD5Tool;
import com.kj.usdk.tool.NSLog;
import com.kj.usdk.tool.NSdkTools;
import com.kj.usdk.tool.YsdkTool;
import com.kj.usdk.update.NSDownloadManger;
import com.kj.usdk.update.NSUpdateDialog;
import com.kj.usdk.update.NSUpdateUtils;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import cn.dalrabex.h5.model.HttpResult;
import cn.dalrabex.h5.utils.HttpsUtils;

/**
 * Holds the listeners, the component and the flags as plain fields of one shared instance, so each
 * new call to a request method replaces the listener stored by the previous call.
 */
public final class USdk {
	/**
	 * {@link  getInstance}方法拿实例
	 */
	private static USdk instance = null;
	/**
	 * USDK配置文件获取
	 */
	NSConfig config = null;
	/**
	 * 日志提示
	 */
	NSLog log = null;
	/**
	 * 单机登录接口
	 */
	INSdkComponent component = null;
	/**
	 * 计费 登录 分享登录状态回调
	 */
	private USdkListener<String> paylistener = null;
	/**
	 * Set by login and read both by onLoginCallback and by the verification thread in doNsdkLogin.
	 */
	USdkListener<NSLoginResult> loginlistener = null;
	/**
	 * Replaced on every init call; onInitCallback calls it without a null check, so init must have
	 * run before the component reports.
	 */
	private USdkListener<String> initlistener = null;
	private USdkListener<String> switchlistener = null;
	private USdkListener<Void> exitlistener = null;
	/**拓展接口**/
	NSExtComponent extComponent = null;
	/**实名认证回调**/
	private USdkListener<RealNameResult> realNamelistener = null;//实名认证
	/**防沉迷回调**/
	private USdkListener<GameAntiAddictResult> antiAddictlistener = null;//防沉迷
	/**
	 * 登录的APP需要实现的一些接口
	 */
	IApplicationProxy proxyApp = null;
	/**
	 * 组件工厂
	 */
	private ComponentFactory factory = null;
	/**
	 * 声明Activity代理SDK
	 */
	private USdkActivityProxy activityProxy = null;
	/**
	 * 登录状态，避免重复点击，所以用标记防止
	 */
	boolean isLogining = false;
	/**
	 * 是否初始化
	 */
	private boolean hasInit = false;
	/**
	 * Filled by checkUpdate only when the server answers that an update is needed with a data
	 * object.
	 */
	NSUpdateInfo updateInfo;
	
	private Context myContext;
	
	private static final int REQUEST_CODE = 100;
	private PermissionsChecker mPermissionChecker;
	
	private final String[] PREMISSIONS={
			"android.permission.READ_PHONE_STATE"
	};

	/**
	 * Only reachable through getInstance; it picks up the log, config, factory and activity-proxy
	 * singletons once.
	 */
	private USdk() {
		log = NSLog.getInstance();
		config = NSConfig.getInstance();
		factory = ComponentFactory.getInstance();
		activityProxy = USdkActivityProxy.getInstance();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static USdk getInstance() {
		if (instance == null) {
			instance = new USdk();
		}
		return instance;
	}

	/**
	 * 初始化sdk
	 *
	 * @param activity
	 * @param config
	 */
	public void init(final Activity activity, final NSAppInfo config, final USdkListener<String> listener)
			throws USdkException {
		this.myContext=activity;
		log.i("接入接口|初始化");
		if (activity == null) {
			throw new USdkException("传入activity 参数为空");
		}
		if (config == null) {
			throw new USdkException("配置信息为空");
		}
		if (listener == null) {
			throw new USdkException("回调侦听器为空");
		}

		// The listener is stored before the hasInit test, so a repeated init after success still
		// reports code 10 to the newest listener.
		this.initlistener = listener;
		if (hasInit){
			this.initlistener.callback(10, "初始化成功");
			return;
		}
		// C.appinfo supplies the appId and appKey used later to sign the login and update
		// requests.
		C.appinfo = config;

		this.config.init(activity);

		log.i("直接初始化");
		// Success is not reported here; it arrives later through onInitCallback once the component
		// finishes.
		sdkInit(activity);
	}

	/**
	 * 简化sdk逻辑
	 *
	 * @param activity
	 */
	public void sdkInit(final Activity activity) {
		log.i("初始化开始");
		// The cached IP becomes the first field of the string built by getExt.
		C.deviceIp = NSdkTools.getDeviceIP(activity);
		try {
			config.init(activity);
			config.initUrl(activity);

			// The component is created only once, so calling sdkInit again after a failure reuses
			// the existing one.
			if (component==null){
				component = (INSdkComponent) factory.initComponent(
						ComponentFactory.Component.sdk.toString().toLowerCase(Locale.getDefault()));
			}

			activityProxy.init();
			// component.init is posted to the UI thread, so it runs after this method returns and
			// outside the catch below.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					component.init(activity, config.sdkconfig);
				}
			});

		} catch (Exception e) {
			// Any exception from config loading or component creation reports code 11 to the
			// caller.
			hasInit = false;
			log.w("加载配置文件异常：", e);
			initlistener.callback(11, "初始化失败");
		}
	}

	/**
	 * 初始化回调，10 表示初始化成功
	 *
	 * @param code
	 * @param message
	 */
	public void onInitCallback(int code, String message, SDKState state) {
		log.i("[init MMM] 信息:" + message);
		// Only code 10 marks the SDK ready; other codes are passed on and leave hasInit unchanged.
		if (code == 10) {
			hasInit = true;
		}
		initlistener.callback(code, message);
	}

	/**
	 * 登录结果回调
	 *
	 * @param code 20 登录成功
	 * @param result
	 */
	public void onLoginCallback(int code, NSLoginResult result, SDKState state) {
		// Clearing the guard first lets a new login start after any result, whether it succeeded
		// or failed.
		isLogining = false;
		log.i("=====登录回调信息====" + code + "@uid=" + (result != null ? result.uid : null)
				+ " sid:>" + (result != null ? result.sid : null));
		if (loginlistener != null) {
			// A component success (20) is not forwarded as is; doNsdkLogin verifies it with the
			// server and reports the server's own user id and token instead.
			if (code == 20) {
				doNsdkLogin(code, result, state);
			} else {
				loginlistener.callback(code, result);
			}
		}
	}

	private void doNsdkLogin(int code, NSLoginResult result, SDKState state) {
		if (result == null) {
			log.i("=====登录====失败======");
			// A success code with no result object is reported as failure code 21.
			loginlistener.callback(21, new NSLoginResult(null, null, "登陆失败", false));
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			JSONObject reqObj = new JSONObject();
			try {
				// The sign is the MD5 of uid|sid|appId|channel|appKey; for example uid "u1", sid
				// "s1", appId 7, channel "10@2@7" and key "k" hash "u1|s1|7|10@2@7|k". The key
				// enters only the digest and is not sent.
				StringBuffer rqString = new StringBuffer(512);
				rqString.append(result.uid).append("|");
				rqString.append(result.sid).append("|");
				rqString.append(C.appinfo.appId).append("|");
				rqString.append(getChannel()).append("|");

				rqString.append(C.appinfo.appKey);
				String sign = MD5Tool.calcMD5(rqString.toString().getBytes());
				reqObj.put("gameId", C.appinfo.appId);
				reqObj.put("userId", result.uid);
				reqObj.put("channel", getChannel());
				reqObj.put("sid", result.sid);
				reqObj.put("sign", sign);
				log.i("=====组装请求====");
			} catch (JSONException e) {
				NSLog.getInstance().e("Json异常：", e);
				loginlistener.callback(21, new NSLoginResult(null, null, "登陆失败", false));
				return;
			}

			// The POST blocks, so it runs on a new thread, and the loginlistener callbacks below
			// are therefore made from that thread and not the UI thread.
			new Thread() {
				public void run() {
					try {
						log.i("=====请求==验证==");
						final HttpResult result = HttpsUtils.post(C.getBeUrl(), reqObj.toString());
						log.i("=====请求==结果==" + result.getStats());
						if (result.isOk()) {
							JSONObject ob = new JSONObject(result.getResponse());
							String code = ob.optString("code");
							if (C.VERIFIED.equals(code)) {
								// 验证成功
								if (state == SDKState.Login) {
									NSLoginResult loginResult = new NSLoginResult(ob.optString("usdkUserId"),
											ob.optString("usdkToken"), "", true);
									loginlistener.callback(20, loginResult);
								}
							} else if (C.NOTVERIFY.equals(code)) {
								String content = ob.optString("content");
								loginlistener.callback(3, new NSLoginResult(null, null, content, false));
							} else if (C.VERIFYERROR.equals(code)) {
								loginlistener.callback(4, new NSLoginResult(null, null, "账号异常", false));
							}
						} else {
							// A non-OK HTTP result is reported as code 21.
							loginlistener.callback(21, new NSLoginResult(null, null, "登陆失败", false));
						}
						sleep(1000);
					} catch (Exception e) {
						loginlistener.callback(21, new NSLoginResult(null, null, "登陆失败", false));
						NSLog.getInstance().e("登录异常:", e);
					}
				}
			}.start();

		}
	}

	/**
	 * 支付
	 *
	 * @param code
	 * @param response
	 */
	public void onPayCallback(int code, String response) {
		log.i("[BBBB支付回调] stats:> " + code + " response:> " + response);
		// The listener exists only after pay has been called; before that the result is just
		// logged.
		if (paylistener != null) {
			paylistener.callback(code, response);
		}
	}

	/**
	 * activity 的 onActivityResult
	 *
	 * @param activity
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log.i("onActivityResult");
		// Lifecycle and result events reach the activity proxy only after init has succeeded.
		if (hasInit) {
			activityProxy.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/**
	 *
	 * 登陆
	 */
	public void login(final Activity activity, USdkListener<NSLoginResult> listener) throws USdkException {
		log.i("登录AA");
		// Returns without an exception or a callback when the SDK is not ready, so the caller's
		// listener never hears back.
		if (!hasInit) {
			log.i("登录A接口-未初始化。");
			return;
		}
		if (activity == null) {
			throw new USdkException("传入activity 参数为空");
		}
		if (listener == null) {
			throw new USdkException("回调侦听器不能为空");
		}
		// Each login call first starts an update check, or shows the no-network dialog; a failing
		// check is only logged and does not stop the login.
		if (NSdkTools.isNetworkAvailable(activity)) {
			try {
				checkUpdate(activity);
			} catch (Exception e) {
				NSLog.getInstance().e("check error:", e);
			}
		} else {
			NSUpdateDialog.getInstance().checkNoNetWork(activity);
		}

		loginlistener = listener;
		// While isLogining is set, a second click does not call component.login; onLoginCallback,
		// onResume, onStart or the timer below clear it.
		if (component != null && !isLogining) {
			isLogining = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					component.login(activity);
				}
			});
		}

		// Resets the guard 1000 ms after every call whatever the outcome, so a click more than a
		// second later can start another login.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isLogining = false;
			}
		}, 1000);
	}

	/**
	 * 更新管理
	 */
	public void checkUpdate(final Activity activity) {
		// Each branch in onHandleResult tests the response code by itself, in the order notice
		// first, then update.
		HttpProgressAsyncTask asyncUpdateTask = new HttpProgressAsyncTask(activity, C.getUpdate()) {
			@Override
			protected void onHandleResult(JSONObject jsonObject) throws JSONException {
				String code = jsonObject.optString("code");
				if (C.NoUpdate.equals(code)) {
					log.i("验证更新成功，无更新！");
				}
				// HAS_TIPS with a non-empty "tips" value shows a notice dialog that can only be
				// closed with its button.
				if (C.HAS_TIPS.equals(code) && jsonObject.has("tips")) {
					String content = jsonObject.optString("tips");
					if (!TextUtils.isEmpty(content)) {
						// 公告页面
						AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
						builder.setMessage(content);
						builder.setTitle("公告提示");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
						builder.setCancelable(false);
						builder.show();
					} else {
						log.i("登录公告内容为空！");
					}
				}
				// NeedUpdate with a "data" object copies the version, package, size, notes, URL,
				// code and MD5 into updateInfo and opens the update dialog.
				if (C.NeedUpdate.equals(code) && jsonObject.has("data")) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						updateInfo = new NSUpdateInfo();
						// 赋值
						updateInfo.verName = data.optString("versionName");
						updateInfo.pkgName = data.optString("packageName");
						updateInfo.pkgSize = data.optString("packageSize");
						updateInfo.updateInfos = data.optString("updateInfo");
						updateInfo.downloadUrl = data.optString("downloadUrl");
						updateInfo.setVerCode(data.optString("versionCode"));
						updateInfo.setPkgMd5(data.optString("packageMd5"));
						updateInfo.setChannelId(config.channelId);

						// The saved APK name is derived by NSUpdateUtils from the app id, the
						// channel id and the download URL.
						String apkName = NSUpdateUtils.saveApkName("" + C.appinfo.appId, "" + config.channelId,
								updateInfo.downloadUrl);
						updateInfo.setApkName(apkName);
						NSUpdateDialog.getInstance().showUpdateInfo(activity, updateInfo);
					}
				}
			}

			@Override
			protected void onHandleError(String error) {
				log.e("dError： " + error);
			}
		};

		JSONObject object = new JSONObject();
		try {

			// The sign is the MD5 of
			// appId|channelId|subChannelId|package|versionCode|versionName|imei|appKey, in the
			// same order as the fields sent; the key comes last and is not sent.
			StringBuffer rqString = new StringBuffer(512);
			rqString.append(C.appinfo.appId).append("|");
			rqString.append(config.channelId).append("|");
			rqString.append(config.subChannelId).append("|");
			rqString.append(activity.getPackageName()).append("|");
			rqString.append(NSdkTools.getVerCode(activity)).append("|");
			rqString.append(NSdkTools.getVerName(activity)).append("|");
			rqString.append(NSdkTools.getDeviceImei(activity)).append("|");

			rqString.append(C.appinfo.appKey);
			String sign = MD5Tool.calcMD5(rqString.toString().getBytes());
			object.put("gameId", C.appinfo.appId);
			object.put("channelId", config.channelId);
			object.put("subChannel", config.subChannelId);
			object.put("packageName", activity.getPackageName());
			object.put("versionCode", NSdkTools.getVerCode(activity));
			object.put("versionName", NSdkTools.getVerName(activity));
			object.put("imei", NSdkTools.getDeviceImei(activity));
			object.put("sign", sign);

		} catch (JSONException e) {
			NSLog.getInstance().e("Json异常：", e);
			// When the body cannot be built, no request is made.
			return;
		}

		// A new cached pool is created on each call and the task runs on it with the JSON body as
		// its argument.
		Executor exec = Executors.newCachedThreadPool();
		asyncUpdateTask.executeOnExecutor(exec, object.toString());

	}

	/**
	 * 用户需要在登录设置的切换账号接口
	 *
	 * @param activity
	 */
	public void accountSwitch(final Activity activity) {
		log.i("============切换账号AA接口============");
		if (!hasInit) {
			log.i("come in 登录接口-未初始化。");
			return;
		}
		// Uses the same isLogining guard and one-second reset as login; the result arrives through
		// onAccountSwitchCallBack.
		if (component != null && !isLogining) {
			isLogining = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					component.accountSwitch(activity);
				}
			});
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isLogining = false;
			}
		}, 1000);
	}
	
	/**
	 * 注销前 合作方可处理自己的
	 */
	@Deprecated
	public void logout(Activity activity) {
		log.i("准备退出|logout");
		// Unlike login, this forwards without checking hasInit.
		if (component != null) {
			component.logout(activity);
		}
	}

	/**
	 * 切换账号回调
	 *
	 * @param code
	 * @param response
	 */
	public void onAccountSwitchCallBack(int code, String response) {
		log.i("[CCCClogout] stats:> " + code + " response:> " + response);
		// Clears the shared guard so login or a further switch can start.
		isLogining = false;
		if (switchlistener != null) {
			switchlistener.callback(code, response);
		}
	}

	/**
	 * 退出接口
	 *
	 * @param activity
	 */
	public void exit(final Activity activity, USdkListener<Void> listener) throws USdkException {
		log.i("=====exit=====");
		if (activity == null) {
			throw new USdkException("当前上下文不能为空");
		}
		if (listener == null) {
			throw new USdkException("退出回调侦听器不能为空");
		}
		this.exitlistener = listener;
		// Runs on the UI thread; without a component it reports code 50 directly, so the caller
		// still gets an exit callback.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (component != null) {
					component.exit(activity);
				} else {
					onExitCallBack(50, null);
				}
			}
		});
	}

	/**
	 * 退出回调
	 *
	 * @param response
	 */
	public void onExitCallBack(int code, Void response) {
		log.i("[ZZZ exit] stats:> " + code + " response:> " + response);
		if (exitlistener != null) {
			exitlistener.callback(code, response);
		}
	}

	/**
	 * 初始化application
	 * 
	 * @param application
	 */
	void newApplication(Application application) {
		// Runs only while no proxy exists; the class named in the "KJAppProxy" meta-data is
		// created through its no-argument constructor.
		if (proxyApp == null) {
			String appClassName = NSdkTools.getMetaData(application, "KJAppProxy");
			if (!TextUtils.isEmpty(appClassName)) {
				try {
					Class<?> clazz = Class.forName(appClassName);
					proxyApp = (IApplicationProxy) clazz.newInstance();
					proxyApp.setSdkConfig(NSConfig.getInstance().sdkconfig);
				} catch (ClassNotFoundException e) {
					// On any failure the error is only logged and proxyApp stays null, so a later
					// call retries.
					log.i("The class named " + appClassName + " is not found:", e);
				} catch (java.lang.InstantiationException e) {
					log.i(appClassName + "no such a constructor():", e);
				} catch (Exception e) {
					log.i("new application instance exception:", e);
				}
			}
		}
	}

	/**
	 * 拓展服务管理
	 * 
	 * @return
	 */
	NSExtComponent newNSExtComp() {
		// Needs the component created by sdkInit; it has no null check.
		return component.getNSExtComponent();
	}
	
	public String getExt(Activity activity) {
		// Joins IP, IMEI, MAC address, model and system version with "|", e.g.
		// "ip|imei|mac|model|version".
		StringBuilder sb = new StringBuilder();
		sb.append(C.deviceIp).append("|");
		sb.append(NSdkTools.getDeviceImei(activity)).append("|");
		sb.append(NSdkTools.getMacAddress(activity)).append("|");
		sb.append(NSdkTools.getSystemModel()).append("|");
		sb.append(NSdkTools.getSystemVersion());
		return sb.toString();
	}

	/**
	 * 悬浮球显示
	 *
	 * @param activity
	 */
	public void showToolBar(Activity activity) {
		log.i("======show=============");
		// The toolbar, platform and hide calls check only that a component exists, not hasInit.
		if (component != null) {
			component.showToolBar(activity);
		}
	}

	/** 
	 * 悬浮窗显示
	 * @param activity
	 */
	public void platform(Activity activity) {
		if (component != null) {
			component.platform(activity);
		}
	}
	
	/**
	 * 悬浮球隐藏
	 *
	 * @param activity
	 */
	public void hideToolBar(Activity activity) {
		log.i("======hide=====");
		if (component != null) {
			component.hideToolBar(activity);
		}
	}

	/**
	 * 事件通知
	 */
	@Deprecated
	public void onBackPressed(Activity activity) {
		log.i("usdk  onBackPressed");
		if (hasInit) {
			activityProxy.onBackPressed(activity);
		}
	}

	public void onDestroy(Activity activity) {
		log.i("usdk onDestroy=====");
		if (hasInit) {
			activityProxy.onDestroy(activity);
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		log.i("usdk onNewIntent=====");
		if (hasInit) {
			activityProxy.onNewIntent(activity, intent);
		}
	}

	public void onPause(Activity activity) {
		log.i("usdk  onPause");
		if (hasInit) {
			activityProxy.onPause(activity);
		}
		// The download manager is paused even before init, as it is resumed in onResume.
		NSDownloadManger.onPause();
	}

	public void onRestart(Activity activity) {
		log.i("usdk onRestart=====");
		if (hasInit) {
			activityProxy.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		log.i("usdk onResume=====");
		// Coming back to the foreground clears the guard, so login is unblocked even if no login
		// callback arrived.
		isLogining = false;
		if (hasInit) {
			activityProxy.onResume(activity);
		}
		NSDownloadManger.onResume();
	}

	public void onStart(Activity activity) {
		log.i("usdk onStart");
		isLogining = false;
		if (hasInit) {
			activityProxy.onStart(activity);
		}
	}

	public void onStop(Activity activity) {
		log.i("usdk onStop=====");
		if (hasInit) {
			activityProxy.onStop(activity);
		}
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		log.i("usdk onConfigurationChanged=====");
		if (hasInit) {
			activityProxy.onConfigurationChanged(activity, newConfig);
		}
	}

	/**
	 * 获取appId
	 * 
	 * @return
	 */
	public String getAppId() {
		if (config != null) {
			// Until init succeeds, the short-circuit keeps the component from being touched and
			// "appid" from sdkconfig is used; afterwards the ext component's current app id wins
			// when it is not null.
			if (!hasInit || component.getNSExtComponent() == null
					|| component.getNSExtComponent().getCurrentAppId() == null) {
				return config.sdkconfig.get("appid");
			} else {
				return component.getNSExtComponent().getCurrentAppId();
			}
		} else {
			return "";
		}
	}

	/**
	 * 获取channel
	 * 
	 * @return
	 */
	public String getChannel() {
		if (config != null) {
			// Builds channelId@subChannelId@appid, e.g. channel "10", sub "2" and app id "7" give
			// "10@2@7"; this string is both signed and sent in doNsdkLogin.
			StringBuilder sb = new StringBuilder();
			sb.append(config.channelId).append("@");
			sb.append(config.subChannelId).append("@");
			if (!hasInit || component.getNSExtComponent() == null
					|| component.getNSExtComponent().getCurrentAppId() == null) {
				sb.append(config.sdkconfig.get("appid"));
				return sb.toString();
			} else {
				sb.append(component.getNSExtComponent().getCurrentAppId());
				return sb.toString();
			}
		} else {
			return "";
		}
	}

	/**
	 * 获取channel
	 * 
	 * @return
	 */
	public String getChannelId() {
		if (config != null) {
			return config.channelId;
		} else {
			return "";
		}
	}

	public String getSubChannelId() {
		if (config != null) {
			return config.subChannelId;
		} else {
			return "";
		}
	}

	/**
	 * 获取sdkVersion
	 * 
	 * @return
	 */
	public String getSdkVersion() {
		return C.sdkversion;
	}

	/**
	 * 是否功能实现
	 * @param funcId 功能Id
	 * @return
	 */
	public boolean isFuncSupported(int funcId) {
		// Stores the ext component in the shared field; the component must already exist.
		extComponent = component.getNSExtComponent();
		if (extComponent != null) {
			return extComponent.isFuncSupported(funcId);
		} else {
			return false;
		}
	}
	
	/**
	 * launcherActivity在onCreate方法调用
	 * @param activity
	 * @return
	 */
	public boolean lancherOnCreate(Activity activity) {
		try {
			// Loads the config itself, since the launcher activity can run this before init; a
			// config failure is only printed and the channel check still runs.
			config.init(activity);
		} catch (USdkException e) {
			e.printStackTrace();
		}
		// Only the channel matching YsdkTool.channelId defers to YsdkTool; every other channel
		// returns true.
		if (YsdkTool.channelId.equals(getChannelId())) {
			return YsdkTool.onCreate(activity);
		}
		return true;
	}
	
	/**
	 * launcherActivity在onNewIntent方法调用
	 * @param activity
	 * @param intent
	 */
	public void lancherOnNewIntent(Activity activity, Intent intent) {
		try {
			config.init(activity);
		} catch (USdkException e) {
			e.printStackTrace();
		}
		if (YsdkTool.channelId.equals(getChannelId())) {
			log.i("lancherOnNewIntent 被调用");
			YsdkTool.onNewIntent(activity, intent);
		}
	}

	/**
	 * 设置防沉迷监听
	 * USdkListener<GameAntiAddictResult> antiAddictlistener 防沉迷回调监听
	 */
	public void setAntiAddictListener(USdkListener<GameAntiAddictResult> antiAddictlistener){
		log.i("==============防沉迷监听================");
		this.antiAddictlistener = antiAddictlistener;
	}
	/**
	 * 实名认证
	 * USdkListener<RealNameResult> realNamelistener 实名认证回调监听
	 * account String 账号id
	 */
	public void verifyRealName(Activity activity,String account,USdkListener<RealNameResult> realNamelistener) throws USdkException {
		log.i("=====verifyRealName=====account:>"+account);
		if (activity == null) {
			throw new USdkException("当前上下文不能为空");
		}
		if (realNamelistener == null) {
			throw new USdkException("实名认证回调侦听器不能为空");
		}
		if(account ==null || "".equals(account)){
			throw new USdkException("输入账号不能为空");
		}
		// Strips a "channel_" prefix: with channel "10", account "10_abc" becomes "abc"; an
		// account without that prefix is kept whole.
		if (account.startsWith(getChannelId()+"_")) {
			account = account.substring(account.indexOf("_")+1);
		}
		final String uid = account;
		
		this.realNamelistener = realNamelistener;
		// realName runs on the UI thread, and its result reaches the listener through
		// onRealNameCallBack.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				extComponent = component.getNSExtComponent();
				if (extComponent != null) {
					extComponent.realName(activity,uid);
				}
			}
		});
	}
	/**实名认证回调**/
	public void onRealNameCallBack(int code,Activity activity,RealNameResult result) {
		// The result must not be null, because its fields are read for the log line before the
		// listener check.
		log.i("====实名回调信息===="+code +"@age="+result.age+" isRealName:>"+result.isRealName);
		if(realNamelistener!=null){
			realNamelistener.callback(code, result);
		}
	}
	/**防沉迷回调**/
	public void onAntiAddictCallBack(int code,GameAntiAddictResult data) {
		// data must not be null, since toString is called on it before the listener check.
		log.i("====防沉迷回调信息===="+data.toString());
		if(antiAddictlistener!=null){
			antiAddictlistener.callback(code, data);
		}
	}
	/**拓展服务上传接口**/
	/*role角色信息*/
	public void submitGameInfo(final Activity activity, NSRoleInfo roleInfo) {
		log.i("角色相关:>"+roleInfo.toJson()+"|roleInfo");
		// An empty uid sends nothing; otherwise everything up to the first "_" is dropped, e.g.
		// "10_abc" becomes "abc", and the caller's roleInfo object is changed in place.
		if (!TextUtils.isEmpty(roleInfo.uid)) {
			int posindex = roleInfo.uid.indexOf("_");
			if (posindex>=0) {
				roleInfo.uid = roleInfo.uid.substring(posindex+1);
			}
			extComponent = component.getNSExtComponent();
			if (extComponent != null) {
				extComponent.submitLoginGameRole(activity, roleInfo);
			}
		}
	}
	/*防沉迷游戏开始时间接口*/
	public void setAntiAddictGameStart() throws USdkException {
		log.i("=====setAntiAddictGameStart=====");
		// Each of these anti-addiction calls does nothing when the component has no ext component.
		extComponent = component.getNSExtComponent();
		if (extComponent != null) {
			extComponent.setAntiAddictGameStart();
		}
	}
	/*防沉迷游戏结束时间接口*/
	public void setAntiAddictGameEnd() throws USdkException {
		log.i("=====setAntiAddictGameEnd=====");
		extComponent = component.getNSExtComponent();
		if (extComponent != null) {
			extComponent.setAntiAddictGameEnd();
		}
	}
	/*防沉迷游戏退出回调*/
	public void reportAntiAddictExecute(GameAntiAddictResult result) throws USdkException {
		log.i("=====reportAntiAddictExecute=====");
		extComponent = component.getNSExtComponent();
		if (extComponent != null) {
			extComponent.reportAntiAddictExecute(result);
		}
	}

	/**
	 * 支付，结果通过 paylistener 回调
	 *
	 * @param payInfo
	 */
	public void pay(final Activity activity, final NSPayInfo payInfo, final USdkListener<String> listener)
			throws USdkException {
        log.i("====pay===kkk====");
        // Like login, this returns silently when the SDK is not ready.
        if (!hasInit) {
            log.i("开始支付-未初始化。");
            return;
        }
        if (activity == null) {
            throw new USdkException("传入activity 参数为空");
        }
        if (payInfo == null) {
            throw new USdkException("支付信息不能为空");
        } else {
            // Each missing field shows a toast and returns without any callback; the fields are
            // checked before the listener, so a missing field with a null listener gives a toast
            // instead of an exception.
            if (TextUtils.isEmpty(payInfo.gameName)) {
                Toast.makeText(activity, "gameName不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(payInfo.productId)) {
                Toast.makeText(activity, "productId不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(payInfo.productName)) {
                Toast.makeText(activity, "productName不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(payInfo.productDesc)) {
                Toast.makeText(activity, "productDesc不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(payInfo.uid)) {
                Toast.makeText(activity, "uid不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(payInfo.roleId)) {
                Toast.makeText(activity, "roleId不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // serverId must be positive; 0 and negative values are both rejected.
            if (payInfo.serverId <= 0) {
                Toast.makeText(activity, "serverId传值不能为0", Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener == null) {
                throw new USdkException("支付回调侦听为空");
            }

            this.paylistener = listener;
            // The listener is stored even when there is no component, in which case no payment
            // starts and no callback follows.
            if (component != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        component.pay(activity, payInfo);
                    }
                });
            }
        }

    }

	/**
	 * 设置切换账号监听器
	 *
	 * @param listener
	 */
	public void setAccountSwitchListener(USdkListener<String> listener) {
		log.i("==============注销监听B================");
		// Stored for onAccountSwitchCallBack; it may be set before or after accountSwitch is
		// called.
		this.switchlistener = listener;
	}
}
