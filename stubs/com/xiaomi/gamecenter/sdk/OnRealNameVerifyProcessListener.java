/*
 * Stand-in for Xiaomi's game-centre SDK (sign-in, billing, real name and exit are not rebuilt here).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
