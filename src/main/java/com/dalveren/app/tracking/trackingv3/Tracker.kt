package com.dalveren.app.tracking.trackingv3

import com.dalveren.app.tracking.TrackingManager
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3

/**
 * A page's tracker: logs the user's actions on the page through the app's tracker.
 */
class Tracker(@JvmField val delegate: TrackingManager, private val pageType: String) {
    fun track(operation: String, targetType: String) {
        val info = Info.InfoBuilder.builder().withOperation(operation).withTargetType(targetType).build()
        UserActionV3.create(TrackingEvent(pageType, info)).log()
    }
}
