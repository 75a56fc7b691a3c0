/*
 * Stand-in for Xiaomi's game-centre SDK (sign-in, billing, real name and exit are not rebuilt here).
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
