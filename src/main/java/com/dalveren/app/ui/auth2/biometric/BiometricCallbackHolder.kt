package com.dalveren.app.ui.auth2.biometric

/**
 * The bridge's callback for the prompt it opened under requestId.
 */
object BiometricCallbackHolder {
    @JvmStatic
    var requestId: String? = null

    @JvmStatic
    var callback: ((String) -> Unit)? = null
}
