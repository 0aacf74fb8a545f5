package com.dalveren.sz.mediasdk.mediautils.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * Receives a downloaded image file, copies it into [ImageCacheUtils]'s cache under [url] and
 * tells [listener] the cached path (null when the download or the copy failed).
 */
class ImageDownloadTarget(private val url: String?, private val listener: Listener) : CustomTarget<File>() {

    fun interface Listener {
        fun onDownloaded(path: String?)
    }

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        val path = try {
            val target = ImageCacheUtils.fileFor(url)
            target.parentFile?.mkdirs()
            resource.copyTo(target, overwrite = true).path
        } catch (e: Exception) {
            null
        }
        listener.onDownloaded(path)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        listener.onDownloaded(null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
