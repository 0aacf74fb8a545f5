// Stand-in for an obfuscated class that no published library holds (com.google.android.exoplayer2.source.b0):
// the biometric prompt's answer from the device-credential confirmation offered on lockout.
package com.google.android.exoplayer2.source;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.biometric.BiometricPrompt;

import com.dalveren.app.ui.auth2.biometric.BiometricPromptActivity;

public final class b0 implements ActivityResultCallback<ActivityResult> {
    private final BiometricPromptActivity activity;

    public b0(BiometricPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Confirmed: the biometric prompt is tried again; else it ends as cancelled by the user.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.startAuthentication(false);
        } else {
            activity.finishWithError(activity.mapErrorCode(BiometricPrompt.ERROR_USER_CANCELED));
        }
    }
}
