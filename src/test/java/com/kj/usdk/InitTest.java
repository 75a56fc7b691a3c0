/*
 * Checks that the Xiaomi app info and InitSdk's answer to the game come from the config. It also
 * checks that a component class that cannot be made turns init's data into 0.
 */
package com.kj.usdk;

import com.cynefen.ysbys.mi.HostTest;
import com.kj.usdk.xiaomi.v3_2_2.XiaoMiApplication;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InitTest extends HostTest {

    @Test
    public void appStartsAndInitSdkReachesTheGame() throws Exception {
        assertEquals("YOUR_MI_APP_ID", XiaoMiApplication.appInfo.getAppId());
        assertEquals("YOUR_MI_APP_KEY", XiaoMiApplication.appInfo.getAppKey());
        call("InitSdk", "");
        JSONObject init = await(1);
        assertEquals(1, init.getInt("data"));
        assertEquals("xiaomi", init.getString("codestr"));
        assertEquals("10901@0@YOUR_USDK_APP_ID", USdk.getInstance().getChannel());
    }

    @Test
    public void componentThatCannotBeMadeFailsInit() throws Exception {
        // put hands back the previous class name, which the finally block restores so later tests
        // keep the working component.
        String sdk = NSConfig.getInstance().sdkconfig.put("sdk", "com.kj.usdk.NoSuchComponent");
        try {
            call("InitSdk", "");
            assertEquals(0, await(1).getInt("data"));
        } finally {
            NSConfig.getInstance().sdkconfig.put("sdk", sdk);
        }
    }
}
