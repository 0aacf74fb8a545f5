package com.dalveren.app.ui.auth2.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity;
import com.dalveren.app.ui.auth2.password.reset.ResetPasswordProxyActivity_;
import com.dalveren.app.ui.auth2.signin.SignInService;
import com.dalveren.app.util.tracker.TrackerManager;
import com.dalveren.br.R;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * A third-party sign-in found an account with the same email (its phone number shown masked): the
 * user logs in to that account with its password, and the third-party account (its token) is
 * bound to it; the user is then logged in and the screen closes with RESULT_OK. An empty password
 * is refused. An account with no password opens the password reset for its email instead.
 */
public class BindThirdPartyAccountBaseActivity extends AppCompatActivity {
    protected String email;
    protected boolean hasPassword;
    protected String maskedPhone;
    protected String mToken;
    protected String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_third_party_account_activity);
        ((TextView) findViewById(R.id.bind_account_email)).setText(email);
        ((TextView) findViewById(R.id.bind_account_phone)).setText(maskedPhone);
        EditText passwordView = findViewById(R.id.bind_account_password);
        TextView errorView = findViewById(R.id.bind_account_error);
        TextView button = findViewById(R.id.bind_account_button);
        if (!hasPassword) {
            passwordView.setVisibility(View.GONE);
            button.setText(R.string.reset_password_button);
            button.setOnClickListener(v -> startActivity(new Intent(this, ResetPasswordProxyActivity_.class)
                    .putExtra("email", email).putExtra("fromSource", fromSource)));
            return;
        }
        button.setOnClickListener(v -> {
            String password = passwordView.getText().toString();
            if (password.isEmpty()) {
                errorView.setText(R.string.login_error_password);
                return;
            }
            UserInfo user = SignInService.signIn(UserLoginData.LoginIdType.EMAIL, email, password);
            SignInService.bindThirdPartyAccount(user.userId, mToken);
            LoginAccountActivity.startSession(this, user, email);
            TrackerManager.logger().log("bind_third_party_account", String.valueOf(fromSource));
            setResult(RESULT_OK);
            finish();
        });
    }
}
