package com.dalveren.addon.databridge

import com.dalveren.addon.databridge.proto.DataBridgeRequest
import com.dalveren.addon.databridge.proto.DataBridgeResponse
import com.dalveren.addon.databridge.proto.DataBridgeTransformRequest

/**
 * Serves a page's data requests: [get] and [post] ask the app's server, [transformText] changes a
 * text; each answers its callback once.
 */
interface DataBridgeProvider {
    fun get(request: DataBridgeRequest?, callback: (DataBridgeResponse?) -> Unit)

    fun post(request: DataBridgeRequest?, callback: (DataBridgeResponse?) -> Unit)

    fun transformText(request: DataBridgeTransformRequest?, callback: (DataBridgeResponse?) -> Unit)
}
