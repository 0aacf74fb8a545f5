package com.dalveren.inappnotification

/**
 * Shows the in-app notifications of one type.
 */
interface InAppNotificationProvider {
    val type: String
}
