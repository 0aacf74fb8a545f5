package com.dalveren.addon.mediabrowser.proto

/** The browsing's end: the index of the media shown last, -1 when none could be shown. */
class MediaBrowserResponse(val index: Int)
