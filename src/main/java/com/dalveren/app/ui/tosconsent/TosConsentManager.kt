package com.dalveren.app.ui.tosconsent

/**
 * The terms-of-service consent waiting to be shown to the logged-in user; dropped on logout.
 */
object TosConsentManager {
    @JvmField
    @Volatile
    var pendingConsent: Any? = null
}
