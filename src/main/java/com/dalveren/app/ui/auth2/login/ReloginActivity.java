package com.dalveren.app.ui.auth2.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.login.relogin.ReloginHelper;
import com.dalveren.br.R;

/**
 * Logs a remembered account in again: the account it is opened with (else the last login id) and
 * its password. With no account, or a relogin method that ReloginHelper does not support, it hands
 * over to the full login (request 31); "another account" opens the full login too (request 30).
 * Once logged in it closes with RESULT_OK, unless told to skip closing.
 */
public class ReloginActivity extends AppCompatActivity {
    static final int REQUEST_OTHER_ACCOUNT = 30;
    static final int REQUEST_FULL_LOGIN = 31;

    protected Boolean skipCloseOnLogin;
    protected String existedAccount;
    protected Boolean hideHelp;
    protected Boolean hideSignUp;
    protected Boolean hideThirdParty;
    protected Boolean showMainSubAccount;
    protected Long switchAccountUserId;
    protected String fromSource;
    protected Integer initReloginMethod;

    protected ReloginPresenter presenter;
    private String account;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = !TextUtils.isEmpty(existedAccount) ? existedAccount
                : ShopeeApplication.get(this).appComponent.loginPrefs().getLastLoginId();
        if (TextUtils.isEmpty(account) || !ReloginHelper.isSupported(initReloginMethod != null ? initReloginMethod : 1)) {
            startActivityForResult(fullLogin(), REQUEST_FULL_LOGIN);
            return;
        }
        setContentView(R.layout.relogin_activity);
        presenter = new ReloginPresenter(this);
        ((TextView) findViewById(R.id.relogin_account)).setText(account);
        errorView = findViewById(R.id.relogin_error);
        EditText passwordView = findViewById(R.id.relogin_password);
        findViewById(R.id.relogin_button).setOnClickListener(v ->
                presenter.relogin(account, passwordView.getText().toString()));
        findViewById(R.id.relogin_other_account).setOnClickListener(v ->
                startActivityForResult(fullLogin(), REQUEST_OTHER_ACCOUNT));
    }

    private Intent fullLogin() {
        return new Intent(this, LoginAccountActivity_.class).putExtra("fromSource", fromSource);
    }

    void showError(int message) {
        errorView.setText(message);
    }

    void onLoggedIn() {
        setResult(RESULT_OK);
        if (!Boolean.TRUE.equals(skipCloseOnLogin)) {
            finish();
        }
    }

    protected void handlePrimaryAuthResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            onLoggedIn();
        }
    }

    protected void handleSecondaryAuthResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            onLoggedIn();
        } else {
            finish();
        }
    }
}
