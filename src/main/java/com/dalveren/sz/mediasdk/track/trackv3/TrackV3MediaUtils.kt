package com.dalveren.sz.mediasdk.track.trackv3

import com.dalveren.sz.mediasdk.media.SSZLocalMedia

/** The picked media as the tracking lists them: their types and lengths, in order. */
class TrackV3MediaUtils private constructor() {
    fun getMediaTypeList(list: List<SSZLocalMedia>?): String =
        list.orEmpty().joinToString(",") { if (it.isVideo) "video" else "photo" }

    fun getMediaDurationList(list: List<SSZLocalMedia>?): String =
        list.orEmpty().joinToString(",") { it.duration.toString() }

    companion object {
        @JvmField
        val instance = TrackV3MediaUtils()
    }
}
