/*
 * On app start, runs the USdk application setup first, then starts Bugly crash reporting with
 * debug mode off and the Mimo SDK with LYSDK.AppID.
 */
package com.cynefen.ysbys.mi;

import com.kj.usdk.USdkApplication;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 说明：USDK的游戏的Application类
 */
public class LYApplication extends USdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Mimo SDK
        MimoSdk.init(this, LYSDK.AppID);
    }
}
