package com.dalveren.app.ui.auth2.password.set.v0;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.ui.auth2.signin.SignInService;
import com.dalveren.app.util.tracker.TrackerManager;
import com.dalveren.br.R;

/**
 * Sets a new password once the account has been verified: by the reset-password token, else by the
 * identity verification's signature. With neither the screen refuses; an empty password is
 * refused. The title is the one it is given, else "Set Password"; once set it closes with RESULT_OK.
 */
public class SetPasswordV0BaseActivity extends AppCompatActivity {
    protected String forcePageTitle;
    protected String fromSource;
    protected boolean fromSmsFlowWithError;
    protected Integer scenario;
    protected String resetPasswordToken;
    protected String ivsSignature;
    protected Integer ivsMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_activity);
        TextView titleView = findViewById(R.id.set_password_title);
        if (!TextUtils.isEmpty(forcePageTitle)) {
            titleView.setText(forcePageTitle);
        }
        TextView errorView = findViewById(R.id.set_password_error);
        final String credential = !TextUtils.isEmpty(resetPasswordToken) ? resetPasswordToken : ivsSignature;
        if (TextUtils.isEmpty(credential)) {
            errorView.setText(R.string.set_password_not_verified);
            findViewById(R.id.set_password_button).setEnabled(false);
            return;
        }
        EditText passwordView = findViewById(R.id.set_password_input);
        findViewById(R.id.set_password_button).setOnClickListener(v -> {
            String password = passwordView.getText().toString();
            if (password.isEmpty()) {
                errorView.setText(R.string.login_error_password);
                return;
            }
            SignInService.setPassword(credential, password);
            TrackerManager.logger().log("set_password", scenario + " " + ivsMethod + " " + fromSource);
            setResult(RESULT_OK);
            finish();
        });
    }
}
