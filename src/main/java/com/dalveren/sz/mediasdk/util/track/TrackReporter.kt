package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/**
 * Reports the media SDK's tracking events (to the log: the analytics service is not part of the app).
 */
class TrackReporter {

    object Holder {
        @JvmField
        val instance = TrackReporter()
    }

    fun report(event: String, params: Map<String, Any?>) {
        Logger2.i("TrackReporter", "$event $params")
    }

    companion object {
        @JvmStatic
        fun getInstance(): TrackReporter = Holder.instance
    }
}
