package com.dalveren.addon.thirdpartyutility.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

// Resolves with success when no error message is passed, otherwise with that error.
internal class ShowBackButtonCallback(
    private val resolver: PromiseResolver2<BridgeResults<JsonUtils>>
) : (String?) -> Unit {
    /**
     * Only null counts as success; any string, even an empty one, becomes the error message.
     */
    override operator fun invoke(s: String?) {
        if(s == null) {
            resolver.resolve(BridgeResults.success())
        } else {
            resolver.resolve(BridgeResults.error(s))
        }
    }

}
