/*
 * Runs the phone-ask page to send a code, then opens the verify page from the intent that page
 * started. A wrong code keeps the verify page open. The code read back from the log finishes the
 * page, with that code returned as vcodeToken. A destroyed verify page ignores the verified event.
 */
package com.dalveren.pluginaccount.ui.changepassword.phoneverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.br.R;
import com.dalveren.pluginaccount.PluginAccountApp;
import com.dalveren.pluginaccount.network.http.RequestManager;
import com.dalveren.pluginaccount.ui.changepassword.phoneask.PhoneAskActivity;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyActivityTest {

    @Test
    public void theCodeSentFromThePhonePageIsCheckedAndOnlyTheRightOneLeavesThePage() {
        ShopeeApplication.get(RuntimeEnvironment.getApplication()).appComponent.userStore().setUserInfo(new UserInfo());
        Intent askIntent = new Intent(RuntimeEnvironment.getApplication(), PhoneAskActivity.class)
                .putExtra("data", "{\"type\":1,\"purpose\":1725}");
        PhoneAskActivity ask = Robolectric.buildActivity(PhoneAskActivity.class, askIntent).setup().get();
        ((EditText) ask.findViewById(R.id.phone_number)).setText("+62 812-3456-789");
        ask.findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent verify = shadowOf(ask).getNextStartedActivity();
        assertEquals(PhoneVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // Takes the last "OTP " log line and keeps the six characters after that prefix, so a line
        // such as "OTP 123456" yields "123456".
        String code = ShadowLog.getLogsForTag("ApiService").stream().filter(log -> log.msg.startsWith("OTP "))
                .reduce((first, last) -> last).get().msg.substring(4, 10);

        PhoneVerifyActivity screen = Robolectric.buildActivity(PhoneVerifyActivity.class, verify).setup().get();
        EditText input = screen.findViewById(R.id.verification_code);
        // Chooses a six-digit code that is sure to differ from the real one.
        input.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        input.setText(code);
        // Moves the main looper clock on by two seconds, so tasks posted with delays up to then
        // run before the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        JsonObject popped = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("data")).getAsJsonObject();
        // In this setup, the token handed back equals the code that was typed.
        assertEquals(code, popped.get("vcodeToken").getAsString());
    }

    @Test
    public void aClosedPageNoLongerTakesACheckedCode() {
        // The page is set up with no intent and destroyed before OTP_VERIFIED is posted; no result
        // intent means the event is ignored once the page is gone.
        PhoneVerifyActivity screen = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().destroy().get();
        PluginAccountApp.INSTANCE.getMainApp().eventBus().post(RequestManager.OTP_VERIFIED, null);
        assertNull(shadowOf(screen).getResultIntent());
    }
}
