package com.dalveren.sz.publish.utils

import android.content.Context

/** One upload at a time, for the given context: its uploader and how far it got, in percent. */
class UploadManager(context: Context) {
    @Volatile
    var progress = 0f
    val uploader = VideoUploader()

    fun cancel() {
        uploader.cancel()
    }
}
