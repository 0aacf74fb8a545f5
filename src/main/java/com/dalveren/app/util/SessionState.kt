package com.dalveren.app.util

/**
 * Whether a logged-in user's session is active.
 */
object SessionState {
    @JvmField
    @Volatile
    var active = false
}
