/*
 * Tests the biometric enable screen together with the biometric prompt. Once a user is logged in,
 * the enable screen starts the prompt with its type and entry point, and the prompt's outcome
 * comes back as a message on that screen. The second test covers a decrypt prompt with nothing
 * stored, whose result reaches BiometricCallbackHolder only when the holder's request id matches.
 * Both tests log a user in through LoginAccountActivity.startSession before building the screens
 * that need one.
 */
package com.dalveren.app.ui.auth2.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.widget.TextView;

import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity;
import com.dalveren.app.ui.auth2.signin.SignInService;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BiometricActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void enableHandsTheLoggedInUserToThePromptAndShowsItsResult() {
        EnableBiometricActivity_ loggedOut = Robolectric.buildActivity(EnableBiometricActivity_.class,
                new Intent(context, EnableBiometricActivity_.class)).setup().get();
        // Built before any session, so the enable button starts disabled; only the second build,
        // made after startSession, can start the prompt.
        assertFalse(loggedOut.findViewById(R.id.enable_biometric_button).isEnabled());

        LoginAccountActivity.startSession(context,
                SignInService.signIn(UserLoginData.LoginIdType.USERNAME, "ana", "x"), "ana");
        EnableBiometricActivity_ activity = Robolectric.buildActivity(EnableBiometricActivity_.class,
                new Intent(context, EnableBiometricActivity_.class).putExtra("entryPoint", 5)).setup().get();
        activity.findViewById(R.id.enable_biometric_button).performClick();
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(BiometricPromptActivity.class.getName(), prompt.getComponent().getClassName());
        // The entry point 5 given to the enable screen is forwarded unchanged as KEY_ENTRY_POINT.
        assertEquals(1, prompt.getIntExtra("KEY_INPUT_PROMPT_TYPE", 0));
        assertEquals(5, prompt.getIntExtra("KEY_ENTRY_POINT", 0));

        // A device without biometric hardware ends the prompt with error 2, handed back to the screen.
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        // The prompt is built from the very intent the enable screen started, so its result
        // reaches that screen: the prompt finishes at once with a toast, and the screen shows the
        // failure text with the code and stays open.
        BiometricPromptActivity promptActivity = Robolectric.buildActivity(BiometricPromptActivity.class, prompt).setup().get();
        assertTrue(promptActivity.isFinishing());
        assertEquals(context.getString(R.string.sp_error_internal_unsupported_biometric), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.enable_biometric_failed, 2),
                ((TextView) activity.findViewById(R.id.enable_biometric_message)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decryptWithNoStoredSecretEndsWithError3ForItsOwnRequestOnly() {
        // A one-element array lets the lambda, which can capture only effectively final locals,
        // record what the callback receives.
        String[] delivered = new String[1];
        // The id "other" does not match the request's r1, so the first run must deliver nothing.
        BiometricCallbackHolder.setRequestId("other");
        BiometricCallbackHolder.setCallback(result -> {
            delivered[0] = result;
            return kotlin.Unit.INSTANCE;
        });
        Intent decrypt = new Intent(context, BiometricPromptActivity.class).putExtra("KEY_INPUT_PROMPT_TYPE", 2)
                .putExtra("KEY_INPUT_REQUEST_ID", "r1").putExtra("KEY_INPUT_USER_ID", 42L);
        LoginAccountActivity.startSession(context,
                SignInService.signIn(UserLoginData.LoginIdType.USERNAME, "bo", "x"), "bo");
        // With no stored secret for user 42, the prompt finishes immediately with the
        // no-encrypted-data toast.
        BiometricPromptActivity activity = Robolectric.buildActivity(BiometricPromptActivity.class, decrypt).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.sp_error_internal_no_encrypted_data), ShadowToast.getTextOfLatestToast());
        assertNull(delivered[0]);

        // Once the holder's id is r1, the same request delivers the JSON string {"code":3} to the
        // callback.
        BiometricCallbackHolder.setRequestId("r1");
        Robolectric.buildActivity(BiometricPromptActivity.class, decrypt).setup();
        assertEquals("{\"code\":3}", delivered[0]);
    }
}
