/*
 * Stand-in for Bugly's crash reporting (served only as an AAR whose start reaches Tencent's
 * servers, which no run here may do): initCrashReport logs and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "initCrashReport " + appId + " (stand-in, nothing is sent)");
    }
}
