/*
 * A recovery screen with one id field. Tapping next trims the id, classifies it, and opens the
 * reset-password proxy with the id, without closing this screen, so back returns here. Usernames
 * and unrecognised ids only show an error.
 */
package com.dalveren.app.ui.auth2.signup.existeduser.accountrecovery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity;
import com.dalveren.app.ui.auth2.password.reset.ResetPasswordProxyActivity_;
import com.dalveren.br.R;

/**
 * Recovery of an existing account: the user gives the account's email or phone number, and the
 * password reset opens for it. Any other id is refused.
 */
public class AccountRecoveryExistedUserActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_recovery_activity);
        EditText idView = findViewById(R.id.account_recovery_id);
        TextView errorView = findViewById(R.id.account_recovery_error);
        findViewById(R.id.account_recovery_next).setOnClickListener(v -> {
            String loginId = idView.getText().toString().trim();
            UserLoginData.LoginIdType type = LoginAccountActivity.loginIdTypeOf(loginId);
            // A USERNAME result is refused like null, since only an email or phone number can
            // carry a reset.
            if (type != UserLoginData.LoginIdType.EMAIL && type != UserLoginData.LoginIdType.PHONE) {
                errorView.setText(R.string.account_recovery_error);
                return;
            }
            // This clears an error left by an earlier refused attempt.
            errorView.setText(null);
            startActivity(new Intent(this, ResetPasswordProxyActivity_.class)
                    .putExtra(type == UserLoginData.LoginIdType.EMAIL ? "email" : "phone", loginId));
        });
    }
}
