/*
 * Tests the set-password screens. V0 needs a verification token in resetPasswordToken and a typed
 * password, V1 needs a logged-in user, and the proxy turns a verification into a token and opens
 * V0 with it. Each screen test builds the screen once without its precondition to check the
 * disabled button, then again with it. The proxy either forwards an emailOtpToken directly or
 * waits for a verification result under request code 1021, whose nested value becomes the token.
 */
package com.dalveren.app.ui.auth2.password.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity;
import com.dalveren.app.ui.auth2.password.set.proxy.SetPasswordProxyActivity_;
import com.dalveren.app.ui.auth2.password.set.v0.SetPasswordV0Activity_;
import com.dalveren.app.ui.auth2.password.set.v1.SetPasswordV1Activity_;
import com.dalveren.app.ui.auth2.signin.SignInService;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void v0SetsThePasswordOnlyWithAVerificationAndAPassword() {
        SetPasswordV0Activity_ unverified = Robolectric.buildActivity(SetPasswordV0Activity_.class,
                new Intent(context, SetPasswordV0Activity_.class)).setup().get();
        assertFalse(unverified.findViewById(R.id.set_password_button).isEnabled());

        // forcePageTitle replaces the screen's title text; the scenario extra is passed in but not
        // asserted on.
        SetPasswordV0Activity_ activity = Robolectric.buildActivity(SetPasswordV0Activity_.class,
                new Intent(context, SetPasswordV0Activity_.class).putExtra("resetPasswordToken", "t1")
                        .putExtra("forcePageTitle", "New password").putExtra("scenario", 2)).setup().get();
        assertEquals("New password", ((TextView) activity.findViewById(R.id.set_password_title)).getText().toString());
        // The first click, with an empty field, shows the password error; the second, after
        // "secret" is typed, finishes with RESULT_OK.
        activity.findViewById(R.id.set_password_button).performClick();
        assertEquals(context.getString(R.string.login_error_password),
                ((TextView) activity.findViewById(R.id.set_password_error)).getText().toString());
        ((EditText) activity.findViewById(R.id.set_password_input)).setText("secret");
        activity.findViewById(R.id.set_password_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void v1SetsThePasswordOfTheLoggedInUserOnly() {
        SetPasswordV1Activity_ loggedOut = Robolectric.buildActivity(SetPasswordV1Activity_.class,
                new Intent(context, SetPasswordV1Activity_.class)).setup().get();
        assertFalse(loggedOut.findViewById(R.id.set_password_button).isEnabled());

        // startSession logs ana in, so V1 enables its button.
        LoginAccountActivity.startSession(context,
                SignInService.signIn(UserLoginData.LoginIdType.USERNAME, "ana", "x"), "ana");
        SetPasswordV1Activity_ activity = Robolectric.buildActivity(SetPasswordV1Activity_.class,
                new Intent(context, SetPasswordV1Activity_.class).putExtra("shouldHidePasswordFiled", true)
                        .putExtra("fromMethod", "sms")).setup().get();
        EditText password = activity.findViewById(R.id.set_password_input);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits and drops the class and
        // flag bits, so the check sees the password variation set for shouldHidePasswordFiled
        // true.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        password.setText("secret");
        activity.findViewById(R.id.set_password_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void proxyOpensTheSetPasswordWithTheVerifiedToken() {
        SetPasswordProxyActivity_ otp = Robolectric.buildActivity(SetPasswordProxyActivity_.class,
                new Intent(context, SetPasswordProxyActivity_.class).putExtra("emailOtpToken", "e1")).setup().get();
        // The emailOtpToken is forwarded unchanged as resetPasswordToken, and the proxy finishes
        // at once.
        assertEquals("e1", shadowOf(otp).getNextStartedActivity().getStringExtra("resetPasswordToken"));
        assertTrue(otp.isFinishing());

        SetPasswordProxyActivity_ proxy = Robolectric.buildActivity(SetPasswordProxyActivity_.class,
                new Intent(context, SetPasswordProxyActivity_.class).putExtra("scenario", 3)).setup().get();
        // With only a scenario the proxy stays open, waiting for the verification result.
        assertFalse(proxy.isFinishing());
        proxy.onActivityResult(1021, Activity.RESULT_OK, new Intent()
                .putExtra("popData", "{\"count\":1,\"data\":\"{\\\"value\\\":\\\"v1\\\"}\"}"));
        Intent setPassword = shadowOf(proxy).getNextStartedActivity();
        assertEquals(SetPasswordV0Activity_.class.getName(), setPassword.getComponent().getClassName());
        assertEquals("v1", setPassword.getStringExtra("resetPasswordToken"));
        // The popData value v1 becomes the token. assertEquals here compares objects with 3 boxed
        // to an Integer, so the scenario must be passed on as an Integer, not a Long.
        assertEquals(3, setPassword.getSerializableExtra("scenario"));
    }
}
