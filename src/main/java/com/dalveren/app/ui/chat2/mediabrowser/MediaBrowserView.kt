package com.dalveren.app.ui.chat2.mediabrowser

import android.content.Context
import android.widget.FrameLayout

/**
 * Base view of a media browser, with the screen's callback for the storage permission.
 */
open class MediaBrowserView(context: Context, val callback: MediaBrowserCallback) : FrameLayout(context) {

    interface MediaBrowserCallback {
        fun requestPermission()

        fun openSettings()

        fun showRationale()
    }
}
