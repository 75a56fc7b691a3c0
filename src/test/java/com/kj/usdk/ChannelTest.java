/*
 * Checks USdk's real-name, feature and launcher handling on a running host. Real name goes through
 * the channel component's ext component. The launcher results depend on NSConfig's channelId,
 * which one test swaps for YsdkTool's value and restores.
 */
package com.kj.usdk;

import android.app.Activity;
import android.content.Intent;

import com.cynefen.ysbys.mi.HostTest;
import com.cynefen.ysbys.mi.LYUnityContext;
import com.kj.usdk.bean.RealNameResult;
import com.kj.usdk.components.NSExtComponent;
import com.kj.usdk.exception.USdkException;
import com.kj.usdk.tool.YsdkTool;
import com.kj.usdk.xiaomi.v3_2_2.XiaoMiNSdk;
import com.tencent.ysdk.api.YSDKApi;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelTest extends HostTest {
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Records each state in call order, so codes.get(0) is the first verifyRealName's answer.
     */
    private final USdkListener<RealNameResult> listener = (state, result) -> codes.add(state);

    @Test
    public void realNameGoesThroughXiaomi() throws Exception {
        call("InitSdk", "");
        USdk.getInstance().verifyRealName(activity, "10901_10086", listener);
        // realNameVerify reads realNamed on every call, so flipping it between the two calls gives
        // 71 and then 70.
        MiCommplatform.realNamed = true;
        USdk.getInstance().verifyRealName(activity, "10901_10086", listener);
        shadowOf(getMainLooper()).idle();
        assertEquals(71, (int) codes.get(0));
        assertEquals(70, (int) codes.get(1));
        assertTrue(USdk.getInstance().isFuncSupported(FuncSupportType.REAL_NAME_SUPPORT));
        assertFalse(USdk.getInstance().isFuncSupported(FuncSupportType.ANTIADDICT_SUPPORT));
    }

    @Test
    public void realNameAccountLosesItsChannelAndMustBeGiven() throws Exception {
        call("InitSdk", "");
        final String[] reached = new String[1];
        // The replacement component's ext component records extInfo, which shows exactly what
        // reaches the channel.
        USdk.getInstance().component = new XiaoMiNSdk() {
            @Override
            public NSExtComponent getNSExtComponent() {
                return new NSExtComponent() {
                    @Override
                    public void realName(Activity activity, String extInfo) {
                        reached[0] = extInfo;
                    }
                };
            }
        };
        USdk.getInstance().verifyRealName(activity, "10901_x", listener);
        // The 10901_ prefix is dropped, so 10901_x arrives as x.
        assertEquals("x", reached[0]);
        // An empty uid throws USdkException.
        assertThrows(USdkException.class, () -> USdk.getInstance().verifyRealName(activity, "", listener));
    }

    @Test
    public void secondLauncherIsFinishedAndNewIntentsHandedOnOnlyOnChannel10888() {
        // On the default channel both launchers get true.
        assertTrue(USdk.getInstance().lancherOnCreate(activity));
        Activity second = Robolectric.buildActivity(LYUnityContext.class).setup().get();
        assertTrue(USdk.getInstance().lancherOnCreate(second));
        String channelId = NSConfig.getInstance().channelId;
        // channelId lives on the shared NSConfig instance, so the finally block restores it for
        // later tests.
        NSConfig.getInstance().channelId = YsdkTool.channelId;
        try {
            assertTrue(USdk.getInstance().lancherOnCreate(activity));
            // On YsdkTool's channel the second launcher gets false and is finished.
            assertFalse(USdk.getInstance().lancherOnCreate(second));
            assertTrue(second.isFinishing());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            USdk.getInstance().lancherOnNewIntent(activity, intent);
            // The intent is passed to YSDKApi.handleIntent, which keeps it in handled.
            assertSame(intent, YSDKApi.handled);
        } finally {
            NSConfig.getInstance().channelId = channelId;
        }
    }
}
