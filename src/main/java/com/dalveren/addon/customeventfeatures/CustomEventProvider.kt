package com.dalveren.addon.customeventfeatures

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.customeventfeatures.json.CustomEventRequest
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/**
 * Posts a page's custom event to the app's tracking, and answers the page through [emitter].
 */
interface CustomEventProvider {
    fun track(event: CustomEventRequest, emitter: PromiseResolver2<BridgeResults<Any>>)
}
