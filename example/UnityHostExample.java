/*
 * The start: plays the Unity engine's part and no more. It starts the platform stand-in on the
 * config's port, has Robolectric start LYApplication and LYUnityContext from the manifest, signs
 * the Xiaomi stand-in in as -Duid, then calls LYUnityContext's public methods as Unity's scripts do,
 * one line "Method param" of the file -Dcalls at a time ("back" presses the back key).
 *
 *   mvn -q test -Dtest=UnityHostExample -Dcalls=example/calls.txt -Duid=10086
 */
import android.os.Looper;
import android.view.KeyEvent;

import com.cynefen.ysbys.mi.LYSDK;
import com.cynefen.ysbys.mi.LYUnityContext;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import server.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/kjsdk_config.properties")) {
            config.load(in);
        }
        int port = URI.create(config.getProperty("url")).getPort();
        PlatformServer server = new PlatformServer(port, LYSDK.LoginappKey);
        LYSDK.verifyUrl = "http://127.0.0.1:" + port + "/verifyToken";
        String uid = System.getProperty("uid", "10086");
        MiCommplatform.account = new MiAccountInfo(uid, "session-" + uid);
        MiCommplatform.loginCode = 0;
        try {
            LYUnityContext activity = Robolectric.buildActivity(LYUnityContext.class).setup().get();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
                String[] call = line.trim().split(" ", 2);
                if (call[0].isEmpty()) {
                    continue;
                }
                System.out.println("> " + line.trim());
                if ("back".equals(call[0])) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                } else {
                    LYUnityContext.class.getMethod(call[0], String.class)
                            .invoke(activity, call.length > 1 ? call[1] : "");
                }
                runUntilQuiet();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until no message reaches the game for a second (ten at most). */
    private static void runUntilQuiet() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int seen = UnityPlayer.messages.size();
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (UnityPlayer.messages.size() != seen) {
                seen = UnityPlayer.messages.size();
                quietSince = System.currentTimeMillis();
            }
        }
    }
}
