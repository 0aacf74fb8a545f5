package com.dalveren.app.ui.auth2.biometric

/**
 * How the biometric prompt ended: its code is 0 on success, else the error.
 */
sealed class BiometricResult(val code: Int) {
    /** Authenticated; the secret decrypted, or null when one was stored. */
    class Success(val secret: String?) : BiometricResult(BiometricPromptActivity.DEFAULT_CODE)

    class Error(code: Int) : BiometricResult(code)
}
