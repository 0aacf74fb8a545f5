package com.dalveren.app.network.processors.login

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dalveren.app.ui.auth2.biometric.BiometricPromptActivity

/**
 * Back from the system's biometric enrollment: the prompt tries once more, offering no second
 * enrollment.
 */
class EnrollResultCallback(private val activity: BiometricPromptActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        activity.startAuthentication(false)
    }
}
