package com.dalveren.addon.mediabrowser

import android.app.Activity
import android.content.Intent
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse

/**
 * Shows a page's media full screen, from the item it names; the page is answered when the user
 * comes back from browsing.
 */
interface MediaBrowser {
    fun browse(activity: Activity, request: MediaBrowserRequest?, callback: Callback)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    interface Callback {
        fun onResult(response: MediaBrowserResponse)
    }
}
