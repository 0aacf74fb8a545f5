/*
 * Shows the system biometric prompt and reports through three LiveData. stateLiveData is true
 * while the prompt shows and false once it ends. resultLiveData turns true on success, and
 * errorLiveData carries an AuthErrorCode on failure or cancel. The callback passed in is only
 * checked for null here and is never called.
 */
package com.dalveren.shopeepaysdk.auth.ui

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback
import com.dalveren.shopeepaysdk.auth.common.AuthErrorCode
import com.dalveren.br.dfpluginshopeepay.R

/**
 * Runs the system biometric prompt for the guide: its state (prompt showing or not), its success
 * and its error code.
 */
class BiometricGuideViewModel : ViewModel() {

    val stateLiveData = MutableLiveData<Boolean>()
    val resultLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Int>()

    fun auth(activity: FragmentActivity, callback: ICallback<Unit>?, forAuth: Boolean) {
        // With no caller to report to, no prompt is shown. Only the error code is set, and
        // stateLiveData is left unchanged.
        if (callback == null) {
            errorLiveData.value = AuthErrorCode.CODE_SYSTEM_ERROR
            return
        }
        stateLiveData.value = true
        // The callbacks run on the activity's main executor, which allows setting value, a
        // main-thread-only call.
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    stateLiveData.value = false
                    resultLiveData.value = true
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    stateLiveData.value = false
                    // Cancel and the negative button both map to CODE_USER_CANCEL (7). Any other
                    // error code maps to CODE_AUTH_FAILED (9).
                    errorLiveData.value = if (errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
                        errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                        AuthErrorCode.CODE_USER_CANCEL
                    } else {
                        AuthErrorCode.CODE_AUTH_FAILED
                    }
                }
            })
        // forAuth picks the title: the pay prompt when true, the enable prompt otherwise.
        // PromptInfo requires negative button text when device credentials aren't allowed.
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(if (forAuth) R.string.spp_biometric_prompt_pay else R.string.spp_biometric_prompt_enable))
                .setNegativeButtonText(activity.getString(R.string.spp_biometric_cancel))
                .build()
        )
    }
}
