package com.dalveren.app.tracking

/** Whether the user has a digital-product notification, which the home chat button's click reports. */
object DigitalNotiTracking {
    @JvmStatic
    var hasDigitalNoti = false
}
