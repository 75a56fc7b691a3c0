/*
 * Stand-in for the Mimo ad service's start (the ad service is not rebuilt here): it logs.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {

    public static void init(Context context, String appId) {
        Log.i("MimoSdk", "init " + appId + " (stand-in)");
    }
}
