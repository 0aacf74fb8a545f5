package com.dalveren.shopeetracker.utils

import com.dalveren.shopeetracker.eventhandler.cache.CacheModel

/**
 * Told about each sending of cached events: when it starts, succeeds or fails.
 */
interface TrackLogger {
    fun onStartSendEvents(message: String, events: List<CacheModel>)
    fun onSuccessSendEvents(message: String, events: List<CacheModel>)
    fun onErrorSendEvents(message: String, error: Exception, events: List<CacheModel>?)
}
