package com.dalveren.android.pluginchat.inappnotification

import com.dalveren.inappnotification.InAppNotificationProvider

/**
 * Shows in-app notifications of new chat messages.
 */
class ChatInAppNotificationProvider : InAppNotificationProvider {
    override val type = "chat"
}
