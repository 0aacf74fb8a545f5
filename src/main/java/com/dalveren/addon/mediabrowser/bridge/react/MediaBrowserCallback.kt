/*
 * Bridges the media browser's callback to the page's promise.
 */
package com.dalveren.addon.mediabrowser.bridge.react

import com.dalveren.addon.mediabrowser.MediaBrowser
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver

/** Answers the page that started browsing. */
class MediaBrowserCallback(private val resolver: PromiseResolver<MediaBrowserResponse>) : MediaBrowser.Callback {
    /**
     * Resolves the page's promise with the browser's answer: the index of the media shown last, or
     * -1.
     */
    override fun onResult(response: MediaBrowserResponse) {
        resolver.resolve(response)
    }
}
