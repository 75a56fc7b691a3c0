/*
 * Drives exits and payments through LYUnityContext's Unity-facing methods and checks what the game
 * receives. Most tests call InitSdk first, then a method through HostTest.call. They read the
 * answer with await: event 5 after an exit and event 3 after a pay. MiCommplatform's static fields
 * choose the billing code and keep the order that reached billing.
 */
package com.cynefen.ysbys.mi;

import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExitPayTest extends HostTest {

    private static String order(String productId, int price) throws Exception {
        return new JSONObject().put("gameName", "ysbys").put("productId", productId).put("productName", "60钻石")
                .put("productDesc", "60钻石").put("uid", "10901_10086").put("roleId", "r1").put("roleName", "hero")
                .put("serverId", 1).put("price", price).put("roleLevel", 10).toString();
    }

    @Test
    public void backKeyAndExitGameEachExitThroughXiaomi() throws Exception {
        call("InitSdk", "");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // dispatchKeyEvent does not go through call, so the main looper is idled here to run the
        // work it posts.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, await(5).getInt("data"));
        assertTrue(activity.isFinishing());

        // Stopping first frees PORT for the new PlatformServer. startHost also clears the USdk and
        // LYSDK singletons, the messages and the read count, and builds a new activity, because
        // the first one is already finishing.
        stopHost();
        startHost();
        call("InitSdk", "");
        call("ExitGame", "");
        assertEquals(1, await(5).getInt("data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitGameBeforeInitStillExits() throws Exception {
        call("ExitGame", "");
        assertEquals(1, await(5).getInt("data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderGoesToXiaomiBillingWhichAnswersUnpaid() throws Exception {
        call("InitSdk", "");
        call("Pay", order("gem_60", 600));
        assertEquals(31, await(3).getInt("data"));
        // A price of 600 reaches billing as an amount of 6.
        assertEquals(6, MiCommplatform.lastBuyInfo.getAmount());
    }

    @Test
    public void billingCodesMapToPayCodes() throws Exception {
        call("InitSdk", "");
        int[][] codes = {{0, 30}, {-18006, 33}, {-18004, 32}, {-18003, 31}, {-1, 34}};
        for (int[] code : codes) {
            // miUniPay reads payCode on each call, so each Pay gets the code set just before it.
            MiCommplatform.payCode = code[0];
            call("Pay", order("gem_60", 600));
            assertEquals(code[1], await(3).getInt("data"));
        }
    }

    @Test
    public void underOneYuanOrNoProductIdNeverReachesBilling() throws Exception {
        call("InitSdk", "");
        call("Pay", order("gem_60", 99));
        assertEquals(31, await(3).getInt("data"));
        call("Pay", order("", 600));
        assertEquals("productId不能为空", ShadowToast.getTextOfLatestToast());
        // The empty productId sent no message to the game; the toast is its only answer.
        assertEquals(0, unread());
        assertNull(MiCommplatform.lastBuyInfo);
    }
}
