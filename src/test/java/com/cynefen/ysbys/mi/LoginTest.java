/*
 * Covers sign-in from Login through to the game. MiCommplatform answers with the code and account
 * that signIn set. The result is checked by PlatformServer's /login/verify and by the game server
 * at LYSDK.verifyUrl, and the game gets event 2 carrying the joined uid, or an empty string when a
 * check fails.
 */
package com.cynefen.ysbys.mi;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class LoginTest extends HostTest {

    @Test
    public void signedInUserIsVerifiedByBothServers() throws Exception {
        signIn("10086");
        call("InitSdk", "");
        call("Login", "");
        JSONObject login = await(2);
        // The uid 10086 comes back prefixed with the channel's first field, so 10901@0@… gives
        // 10901_10086.
        assertEquals("10901_10086", login.getString("data"));
        assertEquals("ttt", login.getString("spid"));
        assertEquals("10901_10086", LYSDK.getInstance().uid);
    }

    @Test
    public void gameServerRefusingTheSignGivesEmptyLoginAndItsStatus() throws Exception {
        signIn("10086");
        call("InitSdk", "");
        // Set after InitSdk, the other key still leaves the platform sign valid but breaks the one
        // /verifyToken checks, so only the game server refuses and its KJYZ_101 status appears as
        // a toast.
        LYSDK.LoginappKey = "ANOTHER_KEY";
        call("Login", "");
        assertEquals("", await(2).getString("data"));
        waitFor(() -> "KJYZ_101".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gameServerNotAnsweringGivesEmptyLogin() throws Exception {
        signIn("10086");
        call("InitSdk", "");
        LYSDK.verifyUrl = "http://127.0.0.1:" + PORT + "/missing";
        call("Login", "");
        assertEquals("", await(2).getString("data"));
    }

    @Test
    public void platformServerRefusingTheSignGivesEmptyLogin() throws Exception {
        signIn("10086");
        // Set before InitSdk, the other key is taken up for the platform sign, so /login/verify
        // refuses.
        LYSDK.LoginappKey = "ANOTHER_KEY";
        call("InitSdk", "");
        call("Login", "");
        assertEquals("", await(2).getString("data"));
    }

    @Test
    public void failedSignInGivesEmptyLogin() throws Exception {
        call("InitSdk", "");
        call("Login", "");
        assertEquals("", await(2).getString("data"));
    }

    @Test
    public void cancelledOrPendingSignInAndLoginBeforeInitSendNothing() throws Exception {
        signIn("10086");
        call("Login", "");
        assertEquals(0, unread());
        call("InitSdk", "");
        // Init's event 1 is read so that unread counts only what Login sends.
        await(1);
        // Neither code sends a login message.
        for (int code : new int[] {-12, -18006}) {
            MiCommplatform.loginCode = code;
            call("Login", "");
            assertEquals(0, unread());
        }
    }

    @Test
    public void switchAccountTellsTheGameThenSignsInAgain() throws Exception {
        signIn("10086");
        call("InitSdk", "");
        call("Login", "");
        await(2);
        signIn("10010");
        call("SwitchAccount", "");
        // SwitchAccount sends event 6 first, then signs in again with the newly set account,
        // giving 10901_10010.
        assertEquals(1, await(6).getInt("data"));
        assertEquals("10901_10010", await(2).getString("data"));
    }
}
