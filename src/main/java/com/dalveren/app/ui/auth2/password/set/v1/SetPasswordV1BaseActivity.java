package com.dalveren.app.ui.auth2.password.set.v1;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.signin.SignInService;
import com.dalveren.app.util.tracker.TrackerManager;
import com.dalveren.br.R;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * Sets the password of the logged-in user (who signed up by another method); with nobody logged
 * in the screen refuses, and an empty password is refused. The password is typed hidden when
 * asked, else shown. The title is the one it is given, else "Set Password"; once set it closes
 * with RESULT_OK.
 */
public class SetPasswordV1BaseActivity extends AppCompatActivity {
    protected String forcePageTitle;
    protected String fromSource;
    protected String fromMethod;
    protected boolean fromSmsFlowWithError;
    protected boolean shouldHidePasswordFiled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_activity);
        if (!TextUtils.isEmpty(forcePageTitle)) {
            ((TextView) findViewById(R.id.set_password_title)).setText(forcePageTitle);
        }
        TextView errorView = findViewById(R.id.set_password_error);
        final UserInfo user = ShopeeApplication.get(this).appComponent.userStore().getUserInfo();
        if (!user.isLoggedIn()) {
            errorView.setText(R.string.set_password_not_verified);
            findViewById(R.id.set_password_button).setEnabled(false);
            return;
        }
        EditText passwordView = findViewById(R.id.set_password_input);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | (shouldHidePasswordFiled
                ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        findViewById(R.id.set_password_button).setOnClickListener(v -> {
            String password = passwordView.getText().toString();
            if (password.isEmpty()) {
                errorView.setText(R.string.login_error_password);
                return;
            }
            SignInService.setPassword(String.valueOf(user.userId), password);
            TrackerManager.logger().log("set_password", fromMethod + " " + fromSource);
            setResult(RESULT_OK);
            finish();
        });
    }
}
