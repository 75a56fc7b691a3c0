/*
 * Stand-in for Xiaomi's game-centre platform (sign-in, billing, real name and exit are not rebuilt
 * here). Each call answers through its listener with what a caller set beforehand: miLogin with
 * loginCode and account (none set: -102, failed), miUniPay with payCode (unpaid, -18003, unless a
 * test sets another), miAppExit with 10001 (exit), realNameVerify onFailure unless realNamed.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    public static int loginCode = -102;
    public static MiAccountInfo account;
    public static int payCode = -18003;
    public static boolean realNamed;
    /** The last order handed to miUniPay, null when none was. */
    public static MiBuyInfo lastBuyInfo;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        if (realNamed) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
