package com.dalveren.shopeetracker.manager

import java.util.UUID

/**
 * The tracker's session: one id for each run of the app's process.
 */
object SessionManager {
    private val sessionId: String = UUID.randomUUID().toString()

    @JvmStatic
    fun getSessionId(): String = sessionId
}
