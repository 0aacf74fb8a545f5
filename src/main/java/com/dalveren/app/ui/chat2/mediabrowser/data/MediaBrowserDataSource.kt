package com.dalveren.app.ui.chat2.mediabrowser.data

import com.dalveren.app.ui.chat2.mediabrowser.viewmodel.MediaBrowserViewModel

/**
 * The media browser's pages and its paging state: whether videos play muted, how many older and
 * newer messages are loaded and whether older ones remain.
 */
class MediaBrowserDataSource {
    val models: MutableList<MediaBrowserViewModel> = ArrayList()
    var videoMuted = false
    var olderLimit = 0
    var newerLimit = 0
    var moreOlder = true
}
