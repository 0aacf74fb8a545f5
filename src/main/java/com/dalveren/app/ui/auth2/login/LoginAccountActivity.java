package com.dalveren.app.ui.auth2.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.application.AppComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.ui.auth2.signin.SignInService;
import com.dalveren.app.util.tracker.TrackerManager;
import com.dalveren.br.R;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sdk.Sdk;
import com.google.gson.JsonObject;

/**
 * The login screen: a login id (phone number, email or username; prefilled from the phone number
 * or username it is opened with) and a password. An id of none of these kinds, or an empty
 * password, is refused before signing in; a signed-in user becomes the app's user (stored, kept
 * for the next launch and the next login) and the screen closes with RESULT_OK.
 */
public class LoginAccountActivity extends AppCompatActivity {
    protected String username;
    protected String phoneNumber;
    protected String avatarId;
    protected String fromSource;

    private EditText loginIdView;
    private EditText passwordView;
    private TextView errorView;

    /** The kind of a login id, or null for an id that is none. */
    public static UserLoginData.LoginIdType loginIdTypeOf(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        if (loginId.indexOf('@') >= 0) {
            return Patterns.EMAIL_ADDRESS.matcher(loginId).matches() ? UserLoginData.LoginIdType.EMAIL : null;
        }
        if (loginId.matches("\\+?[0-9]+")) {
            return UserLoginData.LoginIdType.PHONE;
        }
        return loginId.matches("\\S+") ? UserLoginData.LoginIdType.USERNAME : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_account_activity);
        loginIdView = findViewById(R.id.login_id);
        passwordView = findViewById(R.id.login_password);
        errorView = findViewById(R.id.login_error);
        loginIdView.setText(!TextUtils.isEmpty(phoneNumber) ? phoneNumber : username);
        findViewById(R.id.login_button).setOnClickListener(v -> login());
    }

    private void login() {
        String loginId = loginIdView.getText().toString().trim();
        String password = passwordView.getText().toString();
        UserLoginData.LoginIdType type = loginIdTypeOf(loginId);
        if (type == null) {
            errorView.setText(R.string.login_error_login_id);
            return;
        }
        if (password.isEmpty()) {
            errorView.setText(R.string.login_error_password);
            return;
        }
        errorView.setText(null);
        startSession(this, SignInService.signIn(type, loginId, password), loginId);
        TrackerManager.logger().log("login", type + " " + fromSource);
        setResult(RESULT_OK);
        finish();
    }

    /** The signed-in user becomes the app's user, kept for the next launch and the next login. */
    public static void startSession(Context context, UserInfo user, String loginId) {
        ShopeeApplication app = ShopeeApplication.get(context);
        AppComponent component = app.appComponent;
        component.userStore().setUserInfo(user);
        component.loginPrefs().setLastLoginId(loginId);
        component.autoLoginStore().setUserId(user.userId);
        app.onUserLogin(user);
        // The plug-ins subscribed to the SDK's login status rebuild their user parts on a new login.
        JsonObject status = new JsonObject();
        status.addProperty("isLoggedIn", true);
        status.addProperty("isNewLogin", true);
        Sdk.getInstance().publish("notifyLoginStatus", status);
    }
}
