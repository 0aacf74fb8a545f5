package com.dalveren.sz.luckyvideo.importer

import com.dalveren.sz.luckyvideo.profile.adapter.VideoGridAdapter

/** A tapped video opens in the preview at the size the server gave for it. */
class PreloadTask(private val activity: SyncShopeeVideoActivity) : VideoGridAdapter.Listener {
    override fun onItemClick(position: Int) {
        val video = activity.videosFromShopee[position]
        activity.openPreview(position, video.width, video.height)
    }
}
