package com.dalveren.feeds.mediapick.util.videoupload

/** Hears how a feed video's upload ended. */
interface VideoUploadListener {
    fun onUploadDone(code: Int, msg: String)

    fun onUploadSuccess(filePath: String)
}
