package com.dalveren.app.ui.myaccount.logout

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Users whose local data is to be migrated after they logged out, each once.
 */
object UserMigrationScheduler {
    @JvmField
    val scheduled = CopyOnWriteArraySet<Long>()

    @JvmStatic
    fun schedule(userId: Long) {
        if (userId != 0L) scheduled.add(userId)
    }
}
