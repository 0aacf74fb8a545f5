package com.dalveren.addon.mediabrowser.impl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.dalveren.addon.mediabrowser.MediaBrowser
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse

/**
 * Shows the requested media in the phone's viewer for its type; the page is answered with the
 * media's index when the viewer closes, or -1 at once when there is no such media or viewer.
 */
class MediaBrowserImpl : MediaBrowser {
    private var pending: Pair<Int, MediaBrowser.Callback>? = null

    override fun browse(activity: Activity, request: MediaBrowserRequest?, callback: MediaBrowser.Callback) {
        val index = request?.index ?: -1
        val media = request?.mediaList?.getOrNull(index)
        val url = media?.url
        if (media == null || url.isNullOrEmpty()) {
            callback.onResult(MediaBrowserResponse(-1))
            return
        }
        val type = if (media.type == "video") "video/*" else "image/*"
        try {
            activity.startActivityForResult(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), type), REQUEST_CODE)
            pending = index to callback
        } catch (e: ActivityNotFoundException) {
            callback.onResult(MediaBrowserResponse(-1))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        pending?.let { (index, callback) -> callback.onResult(MediaBrowserResponse(index)) }
        pending = null
    }

    companion object {
        const val REQUEST_CODE = 0x4d42
    }
}
