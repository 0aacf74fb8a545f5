/*
 * Robolectric tests of IsAuthProxyActivity, which the n/PLUGIN_CHANGE_PASSWORD_PAGE route opens
 * with flowType 2 and callbackId cb. open() stores a user in the app's user store, then builds the
 * proxy from the intent the navigator started. For a user with a password, the proxy is expected
 * to start CheckPasswordActivity and pass its token on to SetNewPasswordActivity as oldPassword.
 * Once the new password is saved, it is expected to finish with RESULT_OK and the callbackId. A
 * cancelled step, an answer with an unexpected purpose, or a failed OTP answer is expected to end
 * the flow.
 */
package com.dalveren.pluginaccount.ui.changepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.pluginaccount.ui.changepassword.checkpassword.CheckPasswordActivity;
import com.dalveren.pluginaccount.ui.changepassword.setnewpassword.SetNewPasswordActivity;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IsAuthProxyActivityTest {

    /**
     * The user goes into the application-wide store before the proxy is built, since the proxy is
     * expected to read it.
     */
    private static IsAuthProxyActivity open(boolean hasPassword) {
        UserInfo user = new UserInfo();
        user.userId = 7;
        user.phone = "6281234567";
        // true is used for the password-check tests, and false for the OTP answer test.
        user.hasPassword = hasPassword;
        ShopeeApplication.get(RuntimeEnvironment.getApplication()).appComponent.userStore().setUserInfo(user);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("flowType", 2);
        data.addProperty("callbackId", "cb");
        // flowType and callbackId travel in the route data, and cb must come back in the final
        // result intent.
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_CHANGE_PASSWORD_PAGE"), data);
        return Robolectric.buildActivity(IsAuthProxyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Steps pass a JSON string under the data extra; this parses it back into an object.
     */
    private static JsonObject data(Intent intent) {
        return JsonParser.parseString(intent.getStringExtra("data")).getAsJsonObject();
    }

    /**
     * Feeds a step's result to the proxy as if the started activity had finished; a null popData
     * means no result intent at all.
     */
    private static void handBack(IsAuthProxyActivity proxy, Intent started, int resultCode, String popData) {
        shadowOf(proxy).receiveResult(started, resultCode, popData == null ? null : new Intent().putExtra("data", popData));
    }

    @Test
    public void thePasswordIsCheckedThenSetAndTheCallerToldWithItsCallback() {
        IsAuthProxyActivity proxy = open(true);
        Intent check = shadowOf(proxy).getNextStartedActivity();
        assertEquals(CheckPasswordActivity.class.getName(), check.getComponent().getClassName());
        // The check step is started with purpose 1772, and the answer below echoes it so the flow
        // goes on.
        assertEquals(1772, data(check).get("purpose").getAsInt());

        // The answer names the check page, the same purpose and token t1, which must reappear as
        // oldPassword.
        handBack(proxy, check, Activity.RESULT_OK, "{\"page\":\"n/PLUGIN_CHECK_PASSWORD_PAGE\",\"purpose\":1772,\"token\":\"t1\"}");
        Intent set = shadowOf(proxy).getNextStartedActivity();
        assertEquals(SetNewPasswordActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("t1", data(set).get("oldPassword").getAsString());

        // Built from the proxy's intent, so the screen gets the same data the proxy sent.
        SetNewPasswordActivity screen = Robolectric.buildActivity(SetNewPasswordActivity.class, set).setup().get();
        ((EditText) screen.findViewById(R.id.new_password)).setText("New12345");
        ((EditText) screen.findViewById(R.id.new_password_confirm)).setText("New12345");
        // Both fields hold the same value; the click is expected to show a dialog, which is
        // confirmed below.
        screen.findViewById(R.id.reset_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled after each click so that posted work and the dialog's action run before results
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Hands the screen's own result code and intent back to the proxy, as the framework would
        // on finish.
        shadowOf(proxy).receiveResult(set, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(proxy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(proxy).getResultCode());
        // The callbackId given at navigation comes back in the proxy's result.
        assertEquals("cb", shadowOf(proxy).getResultIntent().getStringExtra("callbackId"));
    }

    @Test
    public void aCancelledOrUnknownStepEndsTheFlow() {
        IsAuthProxyActivity proxy = open(true);
        // Purpose 5 does not match the 1772 the check step was started with, so the proxy is
        // expected to finish rather than go on.
        handBack(proxy, shadowOf(proxy).getNextStartedActivity(), Activity.RESULT_OK,
                "{\"page\":\"n/PLUGIN_CHECK_PASSWORD_PAGE\",\"purpose\":5}");
        assertTrue(proxy.isFinishing());

        proxy = open(true);
        // A fresh proxy, because the first one has already finished.
        handBack(proxy, shadowOf(proxy).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void theOtpPagesAnswerGoesOnToTheNewPasswordOnlyOnSuccess() {
        // Template for the OTP page's answer, where %s is the status.
        String answer = "{\"page\":\"rn/otp/ENTRY_PAGE\",\"status\":\"%s\",\"phone\":\"628\",\"vcodeToken\":\"v1\",\"seed\":\"s1\"}";
        IsAuthProxyActivity proxy = open(false);
        JsonObject popData = new JsonObject();
        popData.addProperty("count", 1);
        popData.addProperty("data", String.format(answer, "success"));
        // Calls onActivityResult directly with request code 1021. The answer is nested as a JSON
        // string inside popData, next to count 1.
        proxy.onActivityResult(1021, Activity.RESULT_OK, new Intent().putExtra("popData", popData.toString()));
        JsonObject set = data(shadowOf(proxy).getNextStartedActivity());
        // phone, vcodeToken and seed from a successful answer become phoneNumber, token and otp
        // for the new-password step.
        assertEquals("628", set.get("phoneNumber").getAsString());
        assertEquals("v1", set.get("token").getAsString());
        assertEquals("s1", set.get("otp").getAsString());

        popData.addProperty("data", String.format(answer, "failed"));
        // The same envelope with status failed starts no new step, and the proxy finishes.
        proxy.onActivityResult(1021, Activity.RESULT_OK, new Intent().putExtra("popData", popData.toString()));
        assertTrue(proxy.isFinishing());
    }
}
