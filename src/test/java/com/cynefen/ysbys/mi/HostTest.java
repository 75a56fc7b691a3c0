package com.cynefen.ysbys.mi;

import com.kj.usdk.USdk;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.PlatformServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Unity does: the platform stand-in on the config's port, a fresh USdk and LYSDK,
 * LYUnityContext started from the manifest, and what the game receives read from UnityPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected static final int PORT = 18741;
    private static final String LOGIN_APP_KEY = LYSDK.LoginappKey;
    protected PlatformServer server;
    protected LYUnityContext activity;
    private int read;

    @Before
    public void startHost() throws Exception {
        Field usdk = USdk.class.getDeclaredField("instance");
        usdk.setAccessible(true);
        usdk.set(null, null);
        LYSDK.instance = null;
        UnityPlayer.messages.clear();
        read = 0;
        MiCommplatform.loginCode = -102;
        MiCommplatform.account = null;
        MiCommplatform.payCode = -18003;
        MiCommplatform.realNamed = false;
        MiCommplatform.lastBuyInfo = null;
        server = new PlatformServer(PORT, LOGIN_APP_KEY);
        LYSDK.verifyUrl = "http://127.0.0.1:" + PORT + "/verifyToken";
        activity = Robolectric.buildActivity(LYUnityContext.class).setup().get();
    }

    @After
    public void stopHost() {
        server.stop();
        LYSDK.LoginappKey = LOGIN_APP_KEY;
    }

    /** Calls LYUnityContext's public method as Unity does and runs the posted work. */
    protected void call(String method, String param) throws Exception {
        LYUnityContext.class.getMethod(method, String.class).invoke(activity, param);
        shadowOf(getMainLooper()).idle();
    }

    protected void signIn(String uid) {
        MiCommplatform.loginCode = 0;
        MiCommplatform.account = new MiAccountInfo(uid, "session-" + uid);
    }

    protected void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next message the game receives with this event, after those already read. */
    protected JSONObject await(final int event) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            while (found[0] == null && read < UnityPlayer.messages.size()) {
                JSONObject message = new JSONObject(UnityPlayer.messages.get(read++));
                found[0] = message.optInt("event") == event ? message : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Messages the game has received that no await read. */
    protected int unread() {
        return UnityPlayer.messages.size() - read;
    }
}
