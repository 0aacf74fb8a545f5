package com.dalveren.addon.filepicker.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.filepicker.FilePickerCallback
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/** Answers the page with the picked files' addresses, or the error. */
class PickFileCallback(private val resolver: PromiseResolver2<Any>) : FilePickerCallback {
    override fun onPicked(files: List<String>) {
        resolver.resolve(BridgeResults.success(files))
    }

    override fun onError(message: String) {
        resolver.resolve(BridgeResults.error(message))
    }
}
