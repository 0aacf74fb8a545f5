/*
 * Holds the options a live page's short-video view was set up with. `initialize` reads the source,
 * the native flag and the left-swipe switch at once. The container and its host are attached apart
 * from that.
 */
package com.dalveren.sz.luckyvideo.liveservice.view

import android.content.Context
import android.widget.FrameLayout
import com.dalveren.sz.serviceinterface.live.LiveContainerProxy
import com.dalveren.sz.serviceinterface.video.VideoNativeView

/** The short-video view of a live page, with the options it was made with. */
class LiveNativeView(context: Context) : FrameLayout(context), VideoNativeView {
    interface ContainerHost {
        fun onDestroy()
    }

    var fromSource: String? = null
        private set
    var isCreateNative = false
        private set
    var disableSwipeLeft = false
        private set
    var containerHost: ContainerHost? = null
    /**
     * Changed only through setLiveContainer; passing null detaches the container.
     */
    var liveContainer: LiveContainerProxy? = null
        private set

    fun initialize(fromSource: String?, isCreateNative: Boolean, extraData: Map<String, Any?>?) {
        this.fromSource = fromSource
        this.isCreateNative = isCreateNative
        // A null map, a missing key or a value that is not a Boolean all give false, so swiping
        // left stays allowed.
        disableSwipeLeft = extraData?.get("disableSwipeLeft") as? Boolean ?: false
    }

    fun setLiveContainer(container: LiveContainerProxy?) {
        liveContainer = container
    }
}
