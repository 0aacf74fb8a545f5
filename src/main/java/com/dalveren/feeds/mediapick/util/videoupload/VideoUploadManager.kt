package com.dalveren.feeds.mediapick.util.videoupload

import android.content.Context
import com.dalveren.sz.publish.utils.UploadListener
import com.dalveren.sz.publish.utils.VideoUploader
import com.dalveren.video.feedvideolibrary.upload.model.UploadResult

/**
 * One upload of a feed video through the app's video uploader; its end goes to [listener]: the
 * uploaded video's url on success, else the uploader's error code and message.
 */
class VideoUploadManager(val context: Context) {
    val uploader: VideoUploader? = VideoUploader()
    var listener: VideoUploadListener? = null

    val uploadCallback: UploadListener = object : UploadListener {
        override fun onSuccess(result: Int) {}

        override fun onFinished(result: UploadResult) {
            listener?.onUploadSuccess(result.videoUrl)
        }

        override fun onFail(errorCode: Int, errorMessage: String?) {
            listener?.onUploadDone(errorCode, errorMessage.orEmpty())
        }

        override fun onProgress(progress: Long) {}
    }
}
