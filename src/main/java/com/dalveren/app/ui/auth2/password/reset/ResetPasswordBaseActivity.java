package com.dalveren.app.ui.auth2.password.reset;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity;
import com.dalveren.app.ui.auth2.signin.SignInService;
import com.dalveren.app.util.tracker.TrackerManager;
import com.dalveren.br.R;

/**
 * Password reset for the account's email (else its phone number), shown masked when asked: the
 * reset is requested from the account service, then the screen says where it was sent and closes
 * with RESULT_OK. An id that is no valid email or phone number is refused.
 */
public class ResetPasswordBaseActivity extends AppCompatActivity {
    protected String email;
    protected String phone;
    protected boolean shouldMask;
    protected String fromSource;

    private String loginId;
    private UserLoginData.LoginIdType type;

    /** An email keeps the first two letters of its name, a phone number its last four digits. */
    public static String mask(String loginId) {
        int at = loginId.indexOf('@');
        if (at >= 0) {
            int keep = Math.min(2, at);
            return loginId.substring(0, keep) + "***" + loginId.substring(at);
        }
        int keep = Math.max(0, loginId.length() - 4);
        return loginId.substring(0, keep).replaceAll("[0-9]", "*") + loginId.substring(keep);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_activity);
        loginId = !TextUtils.isEmpty(email) ? email : phone;
        type = LoginAccountActivity.loginIdTypeOf(loginId);
        TextView accountView = findViewById(R.id.reset_password_account);
        TextView messageView = findViewById(R.id.reset_password_message);
        if (type != UserLoginData.LoginIdType.EMAIL && type != UserLoginData.LoginIdType.PHONE) {
            messageView.setText(R.string.login_error_login_id);
            findViewById(R.id.reset_password_button).setEnabled(false);
            return;
        }
        final String shown = shouldMask ? mask(loginId) : loginId;
        accountView.setText(shown);
        findViewById(R.id.reset_password_button).setOnClickListener(v -> {
            SignInService.requestPasswordReset(type, loginId);
            TrackerManager.logger().log("reset_password", type + " " + fromSource);
            messageView.setText(getString(R.string.reset_password_sent, shown));
            v.setEnabled(false);
            setResult(RESULT_OK);
        });
    }
}
