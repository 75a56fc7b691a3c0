/*
 * Builds the Xiaomi game-center app descriptor and starts that platform's initialization when the
 * host application is created. setSdkConfig must run first, because onProxyCreate copies the
 * stored appId and appKey into a new MiAppInfo marked as an online app and keeps it in the static
 * appInfo field. The init listener only logs its events, so no init result reaches the caller.
 */
package com.kj.usdk.xiaomi.v3_2_2;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.kj.usdk.components.IApplicationProxy;
import com.kj.usdk.tool.NSLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

import java.util.List;
import java.util.Map;

public class XiaoMiApplication implements IApplicationProxy {
    private String appId;
    private String appKey;
    public static MiAppInfo appInfo;
    public static NSLog log;

    @Override
    public void setSdkConfig(Map<String, String> sdkProperties) {
        appId = sdkProperties.get("appId");
        appKey = sdkProperties.get("appKey");
    }

    @Override
    public void onProxyCreate(Application application) {
        Log.d("onProxyCreate", "app");
        // Static, so each call replaces the descriptor seen by any other code reading appInfo.
        appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        appInfo.setAppType(MiAppType.online);
        MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
            @Override
            public void onMiSplashEnd() {
                NSLog.getInstance().i("onMiSplashEnd");
            }

            @Override
            public void finishInitProcess(List<String> list, int code) {
                NSLog.getInstance().i("finishInitProcess");
            }
        });
    }

    @Override
    public void onProxyTerminate(Application application) {

    }

    @Override
    public void onProxyConfigurationChanged(Application application, Configuration configuration) {

    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {

    }
}
