/*
 * Asks the remote toggle "firebase_async_init" whether Firebase initialisation runs
 * asynchronously.
 */
package com.dalveren.app.util.firebase

import com.dalveren.app.stability.RemoteToggle

object FirebaseInitConfig {
    @JvmStatic
    fun isAsyncInitEnabled(): Boolean =
        RemoteToggle.isEnabled("firebase_async_init", "shopee_performance-android", null, false)
}
