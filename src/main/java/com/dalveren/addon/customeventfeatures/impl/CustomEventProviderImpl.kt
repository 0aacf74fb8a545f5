package com.dalveren.addon.customeventfeatures.impl

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.customeventfeatures.CustomEventProvider
import com.dalveren.addon.customeventfeatures.json.CustomEventRequest
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.model.EventDataSource

/**
 * Sends a page's custom event as a user behaviour event of the app's tracker; an event without an
 * operation is refused.
 */
class CustomEventProviderImpl : CustomEventProvider {
    override fun track(event: CustomEventRequest, emitter: PromiseResolver2<BridgeResults<Any>>) {
        val operation = event.operation
        if (operation.isNullOrBlank()) {
            emitter.resolve(BridgeResults.error("Event operation is required"))
            return
        }
        TrackerFactory.getUbtTracker().sendCustomEvent(EventDataSource().apply {
            this.operation = operation
            target_type = event.target_type
            data = event.data
        })
        emitter.resolve(BridgeResults.success())
    }
}
