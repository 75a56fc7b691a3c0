/*
 * Stand-in for Xiaomi's game-centre SDK (sign-in, billing, real name and exit are not rebuilt here).
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void onMiSplashEnd();

    void finishInitProcess(List<String> list, int code);
}
