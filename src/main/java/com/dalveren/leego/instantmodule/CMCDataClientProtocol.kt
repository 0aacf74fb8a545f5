/*
 * Declares one callback for receiving a CMC key/value pair together with its data, cache flag,
 * source and extra payload.
 */
package com.dalveren.leego.instantmodule

interface CMCDataClientProtocol {
    fun handleCMCData(
        cmcKey: String,
        cmcValue: String,
        data: Any,
        useCache: Boolean = false,
        source: String,
        extra: Any?
    )
}
