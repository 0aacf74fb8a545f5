package com.dalveren.feeds.mediapick.data

/** One media file a pick gave back: its uri, "image" or "video", and a video's cover uri. */
class PickResultFile(val uri: String?, val type: String, val coverUri: String? = null)
