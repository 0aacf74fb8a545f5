// Stand-in for an obfuscated class that no published library holds (com.google.android.exoplayer2.source.b0):
// the biometric prompt's answer from the device-credential confirmation offered on lockout; made with the
// take fragment, the take page's tool panel's state listener, whose fragment ({@code a}) hears a panel shown or hidden.
package com.google.android.exoplayer2.source;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.biometric.BiometricPrompt;

import com.dalveren.app.ui.auth2.biometric.BiometricPromptActivity;

public final class b0 implements ActivityResultCallback<ActivityResult>,
        com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel.StateChangeListener {
    public final Object a;

    public b0(Object a) {
        this.a = a;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        BiometricPromptActivity activity = (BiometricPromptActivity) a;
        // Confirmed: the biometric prompt is tried again; else it ends as cancelled by the user.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.startAuthentication(false);
        } else {
            activity.finishWithError(activity.mapErrorCode(BiometricPrompt.ERROR_USER_CANCELED));
        }
    }
}
