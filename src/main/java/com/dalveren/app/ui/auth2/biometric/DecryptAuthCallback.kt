package com.dalveren.app.ui.auth2.biometric

import android.util.Base64
import androidx.biometric.BiometricPrompt
import javax.crypto.Cipher

/**
 * Decrypt flow: once authenticated, the user's stored secret is decrypted with the unlocked
 * cipher; an error ends the prompt with its mapped code, unless the lockout fallback takes over.
 */
class DecryptAuthCallback(
    private val activity: BiometricPromptActivity,
    private val data: BiometricCrypto.EncryptedData,
    private val cipher: Cipher
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        val unlocked = result.cryptoObject?.cipher ?: cipher
        val secret = runCatching { unlocked.doFinal(data.ciphertext) }.getOrNull()
        if (secret == null) {
            activity.finishWithError(-10002)
            return
        }
        activity.finishWithResult(BiometricResult.Success(Base64.encodeToString(secret, Base64.NO_WRAP)))
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        if (!activity.tryDeviceCredentialPrompt(errorCode)) {
            activity.finishWithError(activity.mapErrorCode(errorCode))
        }
    }
}
