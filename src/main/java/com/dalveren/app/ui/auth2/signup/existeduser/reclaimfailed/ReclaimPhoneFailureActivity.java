package com.dalveren.app.ui.auth2.signup.existeduser.reclaimfailed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity_;
import com.dalveren.br.R;

/**
 * The phone number could not be reclaimed: it stays with the account shown, which the user can log
 * in to instead (the login screen opens with that phone number).
 */
public class ReclaimPhoneFailureActivity extends AppCompatActivity {
    protected UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reclaim_phone_failure_activity);
        ((TextView) findViewById(R.id.reclaim_failure_message)).setText(
                getString(R.string.reclaim_phone_failed, userData.phone, userData.username));
        findViewById(R.id.reclaim_failure_login).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginAccountActivity_.class)
                    .putExtra("phoneNumber", userData.phone)
                    .putExtra("username", userData.username));
            finish();
        });
    }
}
