/*
 * Holds one rewarded-video ad for a code id and tracks its load state in AdState: 1 from
 * construction until the load result, 4 after success and 2 after failure. Loading starts in the
 * constructor, and LYSDK.showAd plays the ad only in state 4. When playback ends or fails, the
 * interaction listener reports event 4 to Unity with the code id. It then asks LYSDK to replace
 * this holder with a newly loading one.
 */
package com.cynefen.ysbys.mi;

import android.util.Log;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class MIAdManage {

    public static String TAG="MIAdManage";

    public String codeid;
    /**
     * Stays 0 only until the constructor sets it to 1.
     */
    public int AdState = 0;
    public RewardVideoAd mRewardVideoAd;

    MIAdManage(String codeid){
        this.AdState = 1;
        this.codeid = codeid;
        // Loading starts immediately, so LYUnityContext.getInstance() must already be set.
        this.LoadAd();
    }
    private void LoadAd(){

        mRewardVideoAd = new RewardVideoAd(LYUnityContext.getInstance());
        mRewardVideoAd.loadAd(codeid, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                AdState = 4;
            }
            @Override
            public void onAdLoadFailed(int errorcode, String errorMsg) {
                AdState = 2;
                Log.e(TAG,"errorcode = " + errorcode + ", errorMsg = " + errorMsg);
            }
        });
    }
    public void showAd() {

        // The null check keeps a call from failing if no ad object exists.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.showAd(mRewardVideoInteractionListener);
        }
    }
    private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener
            = new RewardVideoAd.RewardVideoInteractionListener() {

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.i(TAG, "onAdDismissed");
        }

        @Override
        public void onAdFailed(String msg) {
            Log.i(TAG, "onAdFailed");
            // A failure sends data 0; both end callbacks below send data 1. Each path then
            // reloads.
            LYUnityContext.getInstance().sedCallbackWithCodeid(4, 0,codeid);
            LYSDK.getInstance().LoadSingleAd(codeid);
        }

        @Override
        public void onAdPresent() {
            Log.i(TAG, "onAdPresent");
        }

        @Override
        public void onPicAdEnd() {
            Log.i(TAG, "onPicAdEnd");
            // Both the picture-end and the video-complete callbacks report success and reload; if
            // both fire for one ad, Unity receives two results.
            LYUnityContext.getInstance().sedCallbackWithCodeid(4, 1,codeid);
            LYSDK.getInstance().LoadSingleAd(codeid);
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
            LYUnityContext.getInstance().sedCallbackWithCodeid(4, 1,codeid);
            LYSDK.getInstance().LoadSingleAd(codeid);
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause");
        }

        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
        }
    };
}
