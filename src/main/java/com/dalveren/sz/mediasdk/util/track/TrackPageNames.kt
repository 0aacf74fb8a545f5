package com.dalveren.sz.mediasdk.util.track

/** The tracked page name of a take page's sub page. */
object TrackPageNames {
    @JvmStatic
    fun getTrackName(pageName: String?): String = when (pageName) {
        "SSZNewMediaFragment" -> "video_library_page"
        else -> "video_create_page"
    }
}
