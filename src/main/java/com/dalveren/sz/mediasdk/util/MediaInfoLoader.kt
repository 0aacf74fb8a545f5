package com.dalveren.sz.mediasdk.util

import android.media.MediaMetadataRetriever
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Reads a picked video's length and size from its file into the media. */
object MediaInfoLoader {

    private const val TAG = "MediaInfoLoader"

    /** Values the file does not give stay as they were; [businessId] names the job's business in the log. */
    fun loadVideoInfo(media: SSZLocalMedia, businessId: Int) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(media.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.let { media.duration = it }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull()?.let { media.width = it }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull()?.let { media.height = it }
        } catch (e: Exception) {
            MediaLogger.error(TAG, "loadVideoInfo business:$businessId path:${media.path}", e)
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }
}
