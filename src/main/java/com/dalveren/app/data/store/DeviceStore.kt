package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication
import java.util.UUID

/**
 * The device's id: made once on first use and kept.
 */
class DeviceStore(app: ShopeeApplication) : PrefsStore(app, "device_store") {
    val deviceId: String
        @Synchronized get() = prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
}
