package com.dalveren.app.ui.auth2.whatsapp.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.tracking.TrackingManager;
import com.dalveren.app.tracking.trackingv3.Tracker;
import com.dalveren.app.ui.auth2.whatsapp.handoff.WhatsappHandoff;
import com.dalveren.app.ui.auth2.whatsapp.model.WhatsappInstallState;
import com.dalveren.app.ui.auth2.whatsapp.tracking.WhatsappLoginTracking;

/**
 * Hands a login over to WhatsApp: with WhatsApp installed the hand-off starts, and the token it
 * hands back (the extra "token") goes back to the login with RESULT_OK as "whatsappToken". Without
 * WhatsApp, when the hand-off can't start or no token comes back, the proxy closes with
 * RESULT_CANCELED and WhatsApp's install state ("whatsappInstallState").
 */
public class WhatsappLoginProxyActivity extends AppCompatActivity {
    static final int REQUEST_WHATSAPP_LOGIN = 1031;

    protected WhatsappLoginTracking tracking;

    private WhatsappInstallState installState = WhatsappInstallState.UNKNOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracking = new WhatsappLoginTracking(new Tracker(new TrackingManager(), "whatsapp_login"));
        installState = installState();
        tracking.label = installState.name();
        if (installState != WhatsappInstallState.INSTALLED || !WhatsappHandoff.start(this, REQUEST_WHATSAPP_LOGIN)) {
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_WHATSAPP_LOGIN) {
            return;
        }
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode != RESULT_OK || token == null || token.isEmpty()) {
            cancel();
            return;
        }
        tracking.action = "login_success";
        tracking.tracking.track(tracking.action, tracking.label);
        setResult(RESULT_OK, new Intent().putExtra("whatsappToken", token));
        finish();
    }

    private void cancel() {
        tracking.action = "login_cancel";
        tracking.tracking.track(tracking.action, tracking.label);
        setResult(RESULT_CANCELED, new Intent().putExtra("whatsappInstallState", installState.getIntValue()));
        finish();
    }

    private WhatsappInstallState installState() {
        try {
            getPackageManager().getPackageInfo("com.whatsapp", 0);
            return WhatsappInstallState.INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return WhatsappInstallState.NOT_INSTALLED;
        }
    }
}
