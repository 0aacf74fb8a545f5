package com.dalveren.app.ui.auth2.password.set.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.ui.auth2.password.set.v0.SetPasswordV0Activity_;

/**
 * Leads a verified account to the set-password screen: a one-time-code token it is opened with
 * (phone, else email) opens the screen at once; else the token that the verification page hands
 * back (request 1021) does. The proxy then closes.
 */
public class SetPasswordProxyBaseActivity extends AppCompatActivity {
    protected Integer scenario;
    protected String otpToken;
    protected String emailOtpToken;
    protected String routeParam;
    protected String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = !TextUtils.isEmpty(otpToken) ? otpToken : emailOtpToken;
        if (!TextUtils.isEmpty(token)) {
            onPopDataReceived(token, null);
        }
    }

    protected void onPopDataReceived(String value, String extra) {
        startActivity(new Intent(this, SetPasswordV0Activity_.class).putExtra("resetPasswordToken", value)
                .putExtra("scenario", scenario).putExtra("fromSource", fromSource));
        finish();
    }
}
