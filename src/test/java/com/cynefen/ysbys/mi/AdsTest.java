/*
 * Tests the rewarded-ad flow. After InitSdk, InitAdSdk builds one MIAdManage per code id and
 * PlayAd shows one. Each finished or failed play must replace that entry with a new instance and
 * report the outcome through await(4).
 */
package com.cynefen.ysbys.mi;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class AdsTest extends HostTest {

    /**
     * Searches LYSDK's ad list by code id, one entry at a time, and returns null when none
     * matches.
     */
    private MIAdManage ad(String codeid) {
        for (MIAdManage ad : LYSDK.getInstance().miobj) {
            if (ad.codeid.equals(codeid)) {
                return ad;
            }
        }
        return null;
    }

    @Test
    public void playedAdRewardsTheGameAndLoadsAgain() throws Exception {
        call("InitSdk", "");
        await(1);
        // The codeid value is itself a JSON array inside a string: the param decodes to codeid
        // holding the text ["a","b"].
        call("InitAdSdk", "{\"codeid\":\"[\\\"a\\\",\\\"b\\\"]\"}");
        assertEquals(4, ad("a").AdState);
        assertEquals(4, ad("b").AdState);
        MIAdManage played = ad("a");
        call("PlayAd", "{\"codeid\":\"a\"}");
        JSONObject reward = await(4);
        assertEquals(1, reward.getInt("data"));
        assertEquals("a", reward.getString("codeid"));
        // assertNotSame proves the played entry was swapped for a fresh instance, which has
        // reached state 4 again.
        assertNotSame(played, ad("a"));
        assertEquals(4, ad("a").AdState);
    }

    @Test
    public void adFailingWhileShownTellsTheGameAndLoadsAgain() throws Exception {
        call("InitSdk", "");
        await(1);
        call("InitAdSdk", "{\"codeid\":\"[\\\"a\\\"]\"}");
        MIAdManage shown = ad("a");
        // Swaps in an ad whose showAd reports failure at once, to drive the failure path.
        shown.mRewardVideoAd = new RewardVideoAd(activity) {
            @Override
            public void showAd(RewardVideoInteractionListener listener) {
                listener.onAdFailed("expired");
            }
        };
        call("PlayAd", "{\"codeid\":\"a\"}");
        JSONObject failed = await(4);
        assertEquals(0, failed.getInt("data"));
        assertEquals("a", failed.getString("codeid"));
        assertNotSame(shown, ad("a"));
    }

    @Test
    public void failedAdLoadsAgainWithoutRewardAndBadParamsDoNothing() throws Exception {
        call("InitSdk", "");
        await(1);
        call("InitAdSdk", "{\"codeid\":\"[\\\"\\\"]\"}");
        MIAdManage failed = ad("");
        assertEquals(2, failed.AdState);
        call("PlayAd", "{\"codeid\":\"\"}");
        assertNotSame(failed, ad(""));
        // Unparsable params must neither add entries nor leave unread() above zero.
        call("InitAdSdk", "not json");
        call("PlayAd", "not json");
        assertEquals(1, LYSDK.getInstance().miobj.size());
        assertEquals(0, unread());
    }
}
