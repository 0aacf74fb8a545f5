/*
 * Tests that the IVS login proxy turns the verification result returned under request code 1021
 * into its own result for the login. The popData extra holds JSON whose data field is itself a
 * JSON string, and the value inside it becomes ivsSignature. The loginMethod and ivsFlowNo given
 * at start are copied back as ivsMethod and ivsFlowNo.
 */
package com.dalveren.app.ui.auth2.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IvsLoginProxyActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private IvsLoginProxyActivity_ open() {
        return Robolectric.buildActivity(IvsLoginProxyActivity_.class, new Intent(context, IvsLoginProxyActivity_.class)
                .putExtra("loginMethod", 1).putExtra("ivsFlowNo", "f1").putExtra("ivsToken", "t1")).setup().get();
    }

    @Test
    public void verificationSignatureGoesBackToTheLoginAndAnUnreadableResultCancels() {
        IvsLoginProxyActivity_ activity = open();
        // Parsing the outer JSON yields the data string, and parsing that string yields the value
        // "sig".
        activity.onActivityResult(1021, Activity.RESULT_OK, new Intent()
                .putExtra("popData", "{\"count\":1,\"data\":\"{\\\"value\\\":\\\"sig\\\"}\"}"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("sig", result.getStringExtra("ivsSignature"));
        assertEquals(1, result.getIntExtra("ivsMethod", 0));
        assertEquals("f1", result.getStringExtra("ivsFlowNo"));

        IvsLoginProxyActivity_ broken = open();
        // The truncated "{" cannot be parsed, so the proxy finishes with RESULT_CANCELED and
        // passes no signature.
        broken.onActivityResult(1021, Activity.RESULT_OK, new Intent().putExtra("popData", "{"));
        assertTrue(broken.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(broken).getResultCode());
    }
}
