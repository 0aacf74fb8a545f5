/*
 * Lets a logged-in user turn on biometric login. A click records a fresh request id and a result
 * callback in BiometricCallbackHolder, then starts BiometricPromptActivity with prompt type 1 for
 * that user. The callback parses the JSON result, finishes with RESULT_OK on the success code and
 * otherwise shows the code.
 */
package com.dalveren.app.ui.auth2.biometric;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.addon.biometricauth2.proto.BiometricAuthResponse;
import com.dalveren.addon.common.GsonHolder;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.br.R;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import java.util.UUID;

/**
 * Turns on biometric login for the logged-in user (with nobody logged in the screen refuses): it
 * hands over to the biometric prompt's encrypt flow, and closes with RESULT_OK once the prompt has
 * stored the user's secret; another result shows its code.
 */
public class EnableBiometricActivity extends AppCompatActivity {
    protected String fromSource;
    protected Integer entryPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enable_biometric_activity);
        final TextView messageView = findViewById(R.id.enable_biometric_message);
        final UserInfo user = ShopeeApplication.get(this).appComponent.userStore().getUserInfo();
        // With nobody logged in, the button is disabled and gets no listener, so the prompt cannot
        // start.
        if (!user.isLoggedIn()) {
            messageView.setText(R.string.enable_biometric_not_logged_in);
            findViewById(R.id.enable_biometric_button).setEnabled(false);
            return;
        }
        findViewById(R.id.enable_biometric_button).setOnClickListener(v -> {
            // A new random UUID for each click ties the prompt to this request.
            final String requestId = UUID.randomUUID().toString();
            // The holder is set before startActivity, so a second click replaces the earlier
            // request id and callback.
            BiometricCallbackHolder.setRequestId(requestId);
            BiometricCallbackHolder.setCallback(result -> {
                int code = GsonHolder.GsonUtil.fromJson(result, BiometricAuthResponse.class).getCode();
                if (code == BiometricPromptActivity.DEFAULT_CODE) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    messageView.setText(getString(R.string.enable_biometric_failed, code));
                }
                // The callback is a Kotlin function type, so the Java lambda must return
                // Unit.INSTANCE.
                return kotlin.Unit.INSTANCE;
            });
            startActivity(new Intent(this, BiometricPromptActivity.class)
                    .putExtra("KEY_INPUT_PROMPT_TYPE", 1)
                    .putExtra("KEY_INPUT_REQUEST_ID", requestId)
                    .putExtra("KEY_INPUT_USER_ID", user.userId)
                    .putExtra("KEY_ENTRY_POINT", entryPoint != null ? entryPoint : 8));
        });
    }
}
