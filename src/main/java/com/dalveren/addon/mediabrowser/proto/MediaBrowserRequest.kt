package com.dalveren.addon.mediabrowser.proto

/** The media a page shows ([mediaList]) and the one to show first ([index]). */
class MediaBrowserRequest(val mediaList: List<Media>?, val index: Int) {
    /** One image or video: its [url], and [type] "video" for a video. */
    class Media(val url: String?, val type: String?)
}
