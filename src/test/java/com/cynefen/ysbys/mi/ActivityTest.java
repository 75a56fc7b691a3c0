/*
 * Robolectric tests of the host activity provided by HostTest. They cover the version name
 * reaching the game, picture sharing through a chooser, and the startup permission request when
 * phone-state access is refused.
 */
package com.cynefen.ysbys.mi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityTest extends HostTest {

    @Test
    public void versionNameReachesTheGame() throws Exception {
        // GetVersionName takes no parameter, and the reply from await(7) must carry 1.0 in data.
        call("GetVersionName", "");
        assertEquals("1.0", await(7).getString("data"));
    }

    @Test
    public void sharePicOffersTheImageToAChooser() throws Exception {
        call("SharePic", "content://pics/1.jpg");
        // The started intent must be a chooser that wraps a JPEG send whose stream is the exact
        // uri passed in.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://pics/1.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingPermissionsAreAskedForAndRefusedPhoneStateLeaves() {
        // The request made at startup must list exactly these three permissions, in this order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        // Refuses only the first permission. That alone must produce a toast naming it, open this
        // package's settings page and finish the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.cynefen.ysbys.mi"), settings.getData());
        assertTrue(activity.isFinishing());
    }
}
