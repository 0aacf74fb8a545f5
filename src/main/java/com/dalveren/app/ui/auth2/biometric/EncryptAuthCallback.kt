package com.dalveren.app.ui.auth2.biometric

import android.util.Base64
import androidx.biometric.BiometricPrompt
import java.security.SecureRandom
import javax.crypto.Cipher

/**
 * Encrypt flow: once authenticated, a new secret for the user is encrypted with the unlocked
 * cipher and stored; an error ends the prompt with its mapped code, unless the lockout fallback
 * takes over.
 */
class EncryptAuthCallback(
    private val activity: BiometricPromptActivity,
    private val cipher: Cipher
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        val unlocked = result.cryptoObject?.cipher ?: cipher
        val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val ciphertext = runCatching { unlocked.doFinal(secret) }.getOrNull()
        if (ciphertext == null) {
            activity.finishWithError(-10001)
            return
        }
        BiometricCrypto.saveEncryptedData(
            activity.presenter.userId,
            BiometricCrypto.EncryptedData(ciphertext, unlocked.iv)
        )
        activity.finishWithResult(BiometricResult.Success(Base64.encodeToString(secret, Base64.NO_WRAP)))
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        if (!activity.tryDeviceCredentialPrompt(errorCode)) {
            activity.finishWithError(activity.mapErrorCode(errorCode))
        }
    }
}
