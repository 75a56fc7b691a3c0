/*
 * Checks the dialogs that Login brings up from the update check. PlatformServer's /update/check
 * answers with an update newer than the versionCode the app sends, otherwise with tips, otherwise
 * with nothing. loginShows waits for the resulting AlertDialog by its title.
 */
package com.kj.usdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.cynefen.ysbys.mi.HostTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends HostTest {

    /** Logs in and waits for the dialog with this title. */
    private ShadowAlertDialog loginShows(String title) throws Exception {
        call("InitSdk", "");
        call("Login", "");
        // Both the dialog and its title are polled with waitFor, which idles the main looper
        // between tries.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionOffersItsDownloadInTheBrowser() throws Exception {
        String url = "http://127.0.0.1:" + PORT + "/pkg/ysbys-1.1.apk";
        // versionCode 2 is offered only because it is above the versionCode the app sends.
        server.setUpdate(2, "1.1", "修复已知问题", url);
        assertEquals("修复已知问题", loginShows("发现新版本 1.1").getMessage().toString());
        // The positive button opens downloadUrl as an ACTION_VIEW intent, which is read back from
        // the activity's started intents.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
    }

    @Test
    public void tipsAreShownAsANotice() throws Exception {
        server.setTips("今晚维护");
        assertEquals("今晚维护", loginShows("公告提示").getMessage().toString());
    }

    @Test
    public void noNetworkIsSaid() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Login shows the network notice in a dialog titled 提示.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络不可用，请检查网络设置", loginShows("提示").getMessage().toString());
    }
}
