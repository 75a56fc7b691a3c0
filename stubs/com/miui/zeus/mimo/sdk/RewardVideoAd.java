/*
 * Stand-in for the Mimo reward-video ad (the ad service is not rebuilt here). loadAd succeeds for
 * a non-empty ad id and fails otherwise; showAd plays present, video start, video complete and
 * dismissed in turn.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

public class RewardVideoAd {

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onAdPresent();

        void onPicAdEnd();

        void onVideoComplete();

        void onVideoPause();

        void onVideoStart();
    }

    public RewardVideoAd(Context context) {
    }

    public void loadAd(String adId, RewardVideoLoadListener listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.onAdLoadFailed(-1, "ad id is empty");
        } else {
            listener.onAdLoadSuccess();
        }
    }

    public void showAd(RewardVideoInteractionListener listener) {
        listener.onAdPresent();
        listener.onVideoStart();
        listener.onVideoComplete();
        listener.onAdDismissed();
    }
}
