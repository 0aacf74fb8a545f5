package com.dalveren.android.pluginchat.util

import com.dalveren.android.pluginchat.ChatComponents

/**
 * The chat plugin's feature flags, read from the app's feature toggles (off until set).
 */
object ChatToggles {
    val isInAppNotificationEnabled: Boolean
        get() = ChatComponents.appComponent.featureFlags().isEnabled("chat_in_app_notification")
}
