/*
 * Covers the phone-ask page in the change-password flow. The route first opens
 * IsAuthProxyActivity, which starts this page. A valid phone sends a one-time code, and a
 * verification reply carrying a token finishes the page with that token. Feeding that result back
 * to the proxy makes it start SetNewPasswordActivity. The tests also check that a logged-out
 * user's last logout id fills the field, and that a page destroyed while the code is sent starts
 * nothing.
 */
package com.dalveren.pluginaccount.ui.changepassword.phoneask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.pluginaccount.ui.changepassword.IsAuthProxyActivity;
import com.dalveren.pluginaccount.ui.changepassword.setnewpassword.SetNewPasswordActivity;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.pluginaccount.util.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PhoneAskActivityTest {

    /**
     * A code counts as sent when any log line under the ApiService tag starts with "OTP ".
     */
    private static boolean codeSent() {
        return ShadowLog.getLogsForTag("ApiService").stream().anyMatch(log -> log.msg.startsWith("OTP "));
    }

    @Test
    public void aUserWithNoPhoneAddsOneThenGoesOnToTheNewPassword() {
        // Only the user id is set, and the user is stored before navigating so the proxy and the
        // page both see it.
        UserInfo user = new UserInfo();
        user.userId = 7;
        ShopeeApplication.get(RuntimeEnvironment.getApplication()).appComponent.userStore().setUserInfo(user);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("flowType", 2);
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_CHANGE_PASSWORD_PAGE"), data);
        IsAuthProxyActivity proxy =
                Robolectric.buildActivity(IsAuthProxyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Intent ask = shadowOf(proxy).getNextStartedActivity();
        assertEquals(PhoneAskActivity.class.getName(), ask.getComponent().getClassName());

        PhoneAskActivity screen = Robolectric.buildActivity(PhoneAskActivity.class, ask).setup().get();
        EditText phone = screen.findViewById(R.id.phone_number);
        // "12ab" is not a phone, so the tap sets a field error and no code log appears.
        phone.setText("12ab");
        screen.findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(phone.getError());
        assertFalse(codeSent());

        phone.setText("+62 812-3456-789");
        screen.findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(phone.getError());
        assertTrue(codeSent());

        // Request code 1021 with a reply naming the verify page and carrying a token; the page
        // finishes and passes the token on in its own result.
        screen.onActivityResult(1021, Activity.RESULT_OK, new Intent().putExtra("data",
                "{\"page\":\"n/PLUGIN_PHONE_VERIFY_PAGE\",\"nextPage\":6,\"token\":\"v1\",\"seed\":\"seed_change_password\"}"));
        assertTrue(screen.isFinishing());
        JsonObject popped = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertEquals("v1", popped.get("token").getAsString());

        // The proxy receives what the page returned and then starts the new-password page.
        shadowOf(proxy).receiveResult(ask, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Intent set = shadowOf(proxy).getNextStartedActivity();
        assertEquals(SetNewPasswordActivity.class.getName(), set.getComponent().getClassName());
    }

    @Test
    public void aLoggedOutUsersLastPhoneIsOfferedAndOnlyAVerifiedPhoneLeavesThePage() {
        ShopeeApplication.get(RuntimeEnvironment.getApplication()).appComponent.userStore().setUserInfo(new UserInfo());
        // An empty user stands for a logged-out user; lastLogoutId is committed before the page is
        // built so the page can fill the phone field from it.
        PreferenceUtil.INSTANCE.getPrefs().edit().putString("lastLogoutId", "6281234567").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAskActivity.class)
                .putExtra("data", "{\"type\":1,\"purpose\":1725}");
        PhoneAskActivity screen = Robolectric.buildActivity(PhoneAskActivity.class, intent).setup().get();
        assertEquals("6281234567", ((EditText) screen.findViewById(R.id.phone_number)).getText().toString());

        // A reply with only nextPage 5, and no page or token, leaves the page open.
        screen.onActivityResult(1021, Activity.RESULT_OK, new Intent().putExtra("data", "{\"nextPage\":5}"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPageClosedWhileTheCodeIsSentOpensNoVerification() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAskActivity.class)
                .putExtra("data", "{\"type\":1,\"purpose\":1725}");
        ActivityController<PhoneAskActivity> page =
                Robolectric.buildActivity(PhoneAskActivity.class, intent).setup();
        ((EditText) page.get().findViewById(R.id.phone_number)).setText("+62 812-3456-789");
        page.get().findViewById(R.id.continue_btn).performClick();
        // The page is destroyed before the main looper runs, so the code request still completes
        // but the gone page starts no verification screen.
        page.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(codeSent());
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }
}
