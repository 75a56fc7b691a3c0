package com.tencent.ysdk.api;

import android.content.Intent;

/** The YSDK entry point that YsdkTool looks up by name; it keeps the intent it is handed. */
public class YSDKApi {
    public static Intent handled;

    public static void handleIntent(Intent intent) {
        handled = intent;
    }
}
