package com.dalveren.sz.luckyvideo.liveroom

import com.dalveren.sz.luckyvideo.nativeplayer.activity.NativePlayerActivity

/** Posted by the feed player page after a promotion's cover: its React page is added (kind 1). */
class LiveRoomTask(private val activity: NativePlayerActivity, private val kind: Int) : Runnable {
    override fun run() {
        val data = activity.playerData ?: return
        if (kind == 1) {
            activity.addReactView(data)
        }
    }
}
