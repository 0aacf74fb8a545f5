package com.dalveren.shopeetracker

import android.content.Context
import com.dalveren.shopeetracker.utils.LoggerHandler
import com.dalveren.shopeetracker.utils.TrackLogger
import com.dalveren.ubt.model.UbtEventModel

/**
 * The event tracker: holds the app context and the tracking endpoints that the senders post the cached events
 * to. It is set up once with [init]; before that, [isInitialized] is false and [getInstance] throws.
 */
class ShopeeTracker private constructor(
    val context: Context,
    val trackingUrl: String,
    val apmsTrackingUrl: String?
) {
    var handler: LoggerHandler? = null
    var trackLogger: TrackLogger? = null
    var isEnabled: Boolean = true
    var isEnableZstd: Boolean = false

    /** Reads each tracked UBT event as it is logged (a debugging aid); none by default. */
    var readValidateListener: ((UbtEventModel) -> Unit)? = null

    fun isEnableReadValidateData(): Boolean = readValidateListener != null

    fun readValidateData(model: UbtEventModel) {
        readValidateListener?.invoke(model)
    }

    companion object {
        @Volatile
        private var instance: ShopeeTracker? = null

        @JvmStatic
        fun init(context: Context, trackingUrl: String, apmsTrackingUrl: String?): ShopeeTracker =
            ShopeeTracker(context.applicationContext ?: context, trackingUrl, apmsTrackingUrl).also { instance = it }

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): ShopeeTracker =
            instance ?: throw IllegalStateException("ShopeeTracker.init has not been called")
    }
}
