package com.dalveren.app.ui.chat2.mediabrowser.viewmodel

/**
 * One page of the media browser: the chat message whose media it shows.
 */
open class MediaBrowserViewModel {
    var msgId: Long = 0
}
