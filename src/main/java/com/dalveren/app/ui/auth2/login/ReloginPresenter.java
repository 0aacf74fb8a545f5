/*
 * Both entry points check the id with LoginAccountActivity.loginIdTypeOf, show an error on the
 * activity when the check fails, and otherwise end in signIn. The activity both supplies the
 * context for the session and receives the outcome.
 */
package com.dalveren.app.ui.auth2.login;

import com.dalveren.app.apple.SpaasAuthorizationResponse;
import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.ui.auth2.signin.SignInService;
import com.dalveren.br.R;

/**
 * Logs the remembered account in again, by its password or by the Apple sign-in's shared email,
 * with the login screen's checks.
 */
public class ReloginPresenter {
    private final ReloginActivity activity;

    public ReloginPresenter(ReloginActivity activity) {
        this.activity = activity;
    }

    public void relogin(String account, String password) {
        UserLoginData.LoginIdType type = LoginAccountActivity.loginIdTypeOf(account);
        if (type == null) {
            activity.showError(R.string.login_error_login_id);
        } else if (password.isEmpty()) {
            activity.showError(R.string.login_error_password);
        } else {
            signIn(type, account, password);
        }
    }

    public void onAppleAuthResult(SpaasAuthorizationResponse response) {
        // Only an id classed as EMAIL passes. For example, a digits-only value comes back as PHONE
        // and a null or empty email comes back as null, and both are refused.
        if (LoginAccountActivity.loginIdTypeOf(response.email) != UserLoginData.LoginIdType.EMAIL) {
            activity.showError(R.string.login_error_login_id);
            return;
        }
        // The Apple response's code is passed where relogin passes the password.
        signIn(UserLoginData.LoginIdType.EMAIL, response.email, response.code);
    }

    private void signIn(UserLoginData.LoginIdType type, String loginId, String secret) {
        // The session is stored and published before onLoggedIn sets RESULT_OK and may finish the
        // activity.
        LoginAccountActivity.startSession(activity, SignInService.signIn(type, loginId, secret), loginId);
        activity.onLoggedIn();
    }
}
