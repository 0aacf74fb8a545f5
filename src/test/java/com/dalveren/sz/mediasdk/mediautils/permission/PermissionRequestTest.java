/*
 * Drives PermissionRequest's flow for the camera permission on a Robolectric activity. A requestor
 * is configured and request2 asks the system; the static onRequestPermissionsResult and
 * onOpenPermissionSettingReturn then feed the outcomes back. Callbacks append strings to a list,
 * so each test can check which callback fired and with what argument.
 */
package com.dalveren.sz.mediasdk.mediautils.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void aPermanentDenialOpensSettingsAndCompletesWhenGrantedThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcome = new ArrayList<>();
        PermissionRequest.PermissionRequestor request = PermissionRequest.newRequest(activity);
        request.setRequestedPermissions(PermissionRequest.CAMERA);
        // With settings enabled, a denial leads to the app's details page in system settings
        // instead of to the reject callback.
        request.setSettingEnabled(true);
        request.setCompleteCallback(() -> outcome.add("complete"));
        request.setRejectCallback(openSetting -> outcome.add("denied " + openSetting));

        request.request2();
        assertEquals(PermissionRequest.PERMISSION_REQUEST_CODE,
                shadowOf(activity).getLastRequestedPermission().requestCode);

        // Robolectric's shadow never answers a permission request by itself, so the result is
        // delivered by hand, here as a denial of the camera.
        PermissionRequest.onRequestPermissionsResult(new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Neither callback has fired yet, because the flow is waiting for the return from
        // settings.
        assertTrue(outcome.isEmpty());

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // The shadow now reports the permission as granted, so returning from settings must
        // complete the request.
        PermissionRequest.onOpenPermissionSettingReturn();
        assertEquals(List.of("complete"), outcome);
    }

    @Test
    public void aCancelledRequestIsDeniedNotAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcome = new ArrayList<>();
        PermissionRequest.PermissionRequestor request = PermissionRequest.newRequest(activity);
        request.setRequestedPermissions(PermissionRequest.CAMERA);
        request.setCompleteCallback(() -> outcome.add("complete"));
        request.setRejectCallback(openSetting -> outcome.add("denied " + openSetting));

        request.request2();
        // Empty arrays stand for a cancelled dialog. Since settings were not enabled in this test,
        // the reject callback receives false.
        PermissionRequest.onRequestPermissionsResult(new String[0], new int[0]);
        assertEquals(List.of("denied false"), outcome);
    }
}
