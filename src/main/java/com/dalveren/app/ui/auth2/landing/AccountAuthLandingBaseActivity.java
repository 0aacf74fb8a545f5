package com.dalveren.app.ui.auth2.landing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.ui.auth2.login.LoginAccountActivity_;
import com.dalveren.app.util.tracker.TrackerManager;
import com.dalveren.br.R;

/**
 * The landing of login (the screen that answers the app's login action): it tracks the snack bar
 * click that led here, opens the login screen, and once the user has logged in closes with
 * RESULT_OK, handing back the nonce it was opened with and opening the url it was given.
 */
public class AccountAuthLandingBaseActivity extends AppCompatActivity {
    static final int REQUEST_LOGIN = 1;

    protected String nonce;
    protected String snackClickId;
    protected String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_auth_landing_activity);
        if (!TextUtils.isEmpty(snackClickId)) {
            TrackerManager.logger().log("auth_landing_snack_click", snackClickId);
        }
        findViewById(R.id.landing_login).setOnClickListener(v ->
                startActivityForResult(new Intent(this, LoginAccountActivity_.class), REQUEST_LOGIN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOGIN || resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("nonce", nonce));
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        }
        finish();
    }
}
