package com.dalveren.inappnotification

import java.util.concurrent.ConcurrentHashMap

/**
 * The in-app notification providers, keyed by the type of notification each shows.
 */
object InAppNotificationRegistry {
    @JvmField
    val providers: MutableMap<String, InAppNotificationProvider> = ConcurrentHashMap()
}
