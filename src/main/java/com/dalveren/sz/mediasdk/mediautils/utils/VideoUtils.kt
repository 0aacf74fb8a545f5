package com.dalveren.sz.mediasdk.mediautils.utils

import android.media.MediaMetadataRetriever

/**
 * What the media pages read of a video file.
 */
object VideoUtils {
    /** The video's width and height as its file names them; 0 where the file names none. */
    @JvmStatic
    fun getVideoSize(path: String): IntArray {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            return intArrayOf(width, height)
        } finally {
            retriever.release()
        }
    }
}
