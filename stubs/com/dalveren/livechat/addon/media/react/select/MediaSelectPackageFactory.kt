// Stand-in for the live-chat SDK (no registry serves it): the media-select add-on's package factory, holding its bridge.
package com.dalveren.livechat.addon.media.react.select

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.livechat.mediabridge.MediaBridge

class MediaSelectPackageFactory(val bridge: MediaBridge) {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
