package com.dalveren.app.ui.auth2.signup.existeduser;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity_;
import com.dalveren.br.R;

/**
 * Sign-up found an account that already holds the phone number: it shows that account and offers
 * to log in to it (the login screen opens with its phone number and username), or, unless
 * reclaiming is not allowed, to reclaim the number for the new account (the screen closes with
 * RESULT_OK and the sign-up goes on).
 */
public class ExistedUserBaseActivity extends AppCompatActivity {
    protected UserData userData;
    protected boolean isReclaimNotAllowed;
    protected String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.existed_user_activity);
        ((TextView) findViewById(R.id.existed_user_account)).setText(
                getString(R.string.existed_user_account, userData.username, userData.phone));
        findViewById(R.id.existed_user_login).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginAccountActivity_.class)
                    .putExtra("phoneNumber", userData.phone)
                    .putExtra("username", userData.username)
                    .putExtra("fromSource", fromSource));
            finish();
        });
        if (isReclaimNotAllowed) {
            findViewById(R.id.existed_user_reclaim).setVisibility(android.view.View.GONE);
        } else {
            findViewById(R.id.existed_user_reclaim).setOnClickListener(v -> {
                setResult(RESULT_OK);
                finish();
            });
        }
    }
}
