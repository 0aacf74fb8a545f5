package com.dalveren.app.pushnotification.notificationui.group

import android.app.NotificationManager
import android.content.Context
import com.dalveren.app.application.ShopeeApplication

/**
 * Notification groups follow the session: refresh drops the shown notifications of the previous
 * session.
 */
object NotificationGroupHelper {
    @JvmStatic
    fun refresh() {
        val manager = ShopeeApplication.getInstance()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.cancelAll()
    }
}
