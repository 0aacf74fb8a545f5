/*
 * Drives the login proxy activity under Robolectric and checks the result it hands back to its
 * caller. When the hand-off does not go ahead, the activity finishes cancelled and carries the
 * WhatsApp install state. Once the login request returns, a token becomes an OK result and a
 * missing token becomes a cancel. Both tests build the activity through open() and read the
 * install-state extra through installState().
 */
package com.dalveren.app.ui.auth2.whatsapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalveren.app.ui.auth2.whatsapp.model.WhatsappInstallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhatsappLoginProxyActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so any finish the activity calls during start-up has
     * already happened when it is returned.
     */
    private WhatsappLoginProxyActivity_ open() {
        return Robolectric.buildActivity(WhatsappLoginProxyActivity_.class,
                new Intent(context, WhatsappLoginProxyActivity_.class)).setup().get();
    }

    /**
     * The int extra is read from the result intent the activity set; -1 comes back when the extra
     * is absent.
     */
    private static int installState(Activity activity) {
        return shadowOf(activity).getResultIntent().getIntExtra("whatsappInstallState", -1);
    }

    @Test
    public void withoutWhatsappTheLoginIsCancelledWithItsInstallState() {
        // No package is registered with the shadow package manager here, so the activity sees
        // WhatsApp as not installed.
        WhatsappLoginProxyActivity_ activity = open();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(WhatsappInstallState.NOT_INSTALLED.getIntValue(), installState(activity));
    }

    @Test
    public void handedBackTokenGoesToTheLoginAndNoTokenCancels() {
        // Registering a package under this name with the shadow package manager is what makes the
        // activity count WhatsApp as installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsapp);
        WhatsappLoginProxyActivity_ activity = open();
        // The hand-off can't start here (stand-in): cancelled, WhatsApp counted as installed.
        assertEquals(WhatsappInstallState.INSTALLED.getIntValue(), installState(activity));

        // Calling onActivityResult directly replays the login's return: the value under "token" is
        // handed on under "whatsappToken" with RESULT_OK.
        activity.onActivityResult(WhatsappLoginProxyActivity.REQUEST_WHATSAPP_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra("token", "wa-token"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("wa-token", shadowOf(activity).getResultIntent().getStringExtra("whatsappToken"));

        // A second result with no token extra replaces the earlier OK with RESULT_CANCELED, so
        // each callback decides the result afresh.
        activity.onActivityResult(WhatsappLoginProxyActivity.REQUEST_WHATSAPP_LOGIN, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
