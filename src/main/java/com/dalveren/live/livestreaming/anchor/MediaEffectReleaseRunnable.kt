/*
 * Releases the media effect manager after setting its region from the region utility, and wraps
 * that work in trace begin and end calls only when it runs on the main thread.
 */
package com.dalveren.live.livestreaming.anchor

import android.os.Looper
import com.dalveren.live.livestreaming.feature.mediaeffect.MediaEffectManager
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils
import com.dalveren.monitor.trace.TraceMonitor

class MediaEffectReleaseRunnable : Runnable {
    override fun run() {
        // Tracing is only recorded when running on the main thread
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            TraceMonitor.begin(
                "run",
                "com/dalveren/live/livestreaming/anchor/LiveStreamingAnchorActivity\$36\$1",
                "runnable"
            )
        }
        MediaEffectManager.getInstance().setRegion(ShopeeRegionUtils.getRegion())
        MediaEffectManager.getInstance().release()
        // Checks the same saved flag, so an end call is made only when a matching begin call was
        // made.
        if (isMainThread) {
            TraceMonitor.end(
                "run",
                "com/dalveren/live/livestreaming/anchor/LiveStreamingAnchorActivity\$36\$1",
                "runnable"
            )
        }
    }

}
