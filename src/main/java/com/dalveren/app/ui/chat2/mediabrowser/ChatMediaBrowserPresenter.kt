/*
 * Exposes the data source's page models and writes saved paging state back into that same data
 * source. Permission state lives only in this presenter.
 */
package com.dalveren.app.ui.chat2.mediabrowser

import android.os.Bundle
import com.dalveren.app.ui.chat2.mediabrowser.data.MediaBrowserDataSource
import com.dalveren.app.ui.chat2.mediabrowser.viewmodel.MediaBrowserViewModel

/**
 * The media browser's pages, over its data source; the state the screen saved is put back.
 */
class ChatMediaBrowserPresenter(val dataSource: MediaBrowserDataSource) {
    val models: List<MediaBrowserViewModel>
        get() = dataSource.models

    /**
     * Set only by onPermissionGranted; nothing here sets it back to false.
     */
    var permissionGranted = false
        private set

    fun restore(state: Bundle) {
        // Each key falls back to the field's current value, so a bundle missing a key leaves that
        // field unchanged.
        dataSource.videoMuted = state.getBoolean("video_muted", dataSource.videoMuted)
        dataSource.olderLimit = state.getInt("older_limit", dataSource.olderLimit)
        dataSource.newerLimit = state.getInt("newer_limit", dataSource.newerLimit)
        dataSource.moreOlder = state.getBoolean("more_older", dataSource.moreOlder)
    }

    fun onPermissionGranted() {
        permissionGranted = true
    }
}
