/*
 * Tests the screens shown when a phone number already belongs to another account.
 * ExistedUserActivity_ names the number and the account, and either reclaims the number or, when
 * reclaim is not allowed, hides that option and opens the login with the number.
 * ReclaimPhoneFailureActivity_ opens the login by the account's username. The account recovery
 * screen accepts only an email or a phone before opening the reset proxy.
 */
package com.dalveren.app.ui.auth2.signup.existeduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity_;
import com.dalveren.app.ui.auth2.password.reset.ResetPasswordProxyActivity_;
import com.dalveren.app.ui.auth2.signup.existeduser.accountrecovery.AccountRecoveryExistedUserActivity_;
import com.dalveren.app.ui.auth2.signup.existeduser.reclaimfailed.ReclaimPhoneFailureActivity_;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExistedUserActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds username ana first and phone 5511987654321 second; the first two tests share it and
     * check how the screens print and forward each part.
     */
    private final UserData user = new UserData("ana", "5511987654321");

    @Test
    public void existedUserLogsInToTheAccountOrReclaimsTheNumber() {
        ExistedUserActivity_ activity = Robolectric.buildActivity(ExistedUserActivity_.class,
                new Intent(context, ExistedUserActivity_.class).putExtra("userData", user)).setup().get();
        assertEquals("5511987654321 is already linked to the account ana",
                ((TextView) activity.findViewById(R.id.existed_user_account)).getText().toString());
        activity.findViewById(R.id.existed_user_reclaim).performClick();
        // Reclaiming sets RESULT_OK on the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        ExistedUserActivity_ notAllowed = Robolectric.buildActivity(ExistedUserActivity_.class,
                new Intent(context, ExistedUserActivity_.class).putExtra("userData", user)
                        .putExtra("isReclaimNotAllowed", true)).setup().get();
        assertEquals(View.GONE, notAllowed.findViewById(R.id.existed_user_reclaim).getVisibility());
        notAllowed.findViewById(R.id.existed_user_login).performClick();
        Intent login = shadowOf(notAllowed).getNextStartedActivity();
        assertEquals(LoginAccountActivity_.class.getName(), login.getComponent().getClassName());
        // The login receives the phone under phoneNumber, and the existed-user screen finishes
        // behind it.
        assertEquals("5511987654321", login.getStringExtra("phoneNumber"));
        assertTrue(notAllowed.isFinishing());
    }

    @Test
    public void reclaimFailureOffersTheLoginOfTheAccountThatKeepsTheNumber() {
        ReclaimPhoneFailureActivity_ activity = Robolectric.buildActivity(ReclaimPhoneFailureActivity_.class,
                new Intent(context, ReclaimPhoneFailureActivity_.class).putExtra("userData", user)).setup().get();
        activity.findViewById(R.id.reclaim_failure_login).performClick();
        // The failure screen passes the username, not the phone, to the login.
        assertEquals("ana", shadowOf(activity).getNextStartedActivity().getStringExtra("username"));
    }

    @Test
    public void accountRecoveryOpensTheResetForAnEmailOrPhoneOnly() {
        AccountRecoveryExistedUserActivity_ activity = Robolectric.buildActivity(
                AccountRecoveryExistedUserActivity_.class).setup().get();
        EditText id = activity.findViewById(R.id.account_recovery_id);
        id.setText("ana");
        activity.findViewById(R.id.account_recovery_next).performClick();
        // A plain name is neither an email nor a phone, so no screen starts and the recovery error
        // is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.account_recovery_error),
                ((TextView) activity.findViewById(R.id.account_recovery_error)).getText().toString());
        id.setText("ana@example.com");
        activity.findViewById(R.id.account_recovery_next).performClick();
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPasswordProxyActivity_.class.getName(), reset.getComponent().getClassName());
        // A full email passes the check and is forwarded to the reset proxy under email.
        assertEquals("ana@example.com", reset.getStringExtra("email"));
    }
}
