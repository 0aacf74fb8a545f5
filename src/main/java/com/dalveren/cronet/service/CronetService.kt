package com.dalveren.cronet.service

import android.content.Context
import com.dalveren.cronet.config.CronetConfig

/**
 * The Cronet network stack: initialize sets it up from its config; clearCache removes its cache's entries
 * last written between two times (milliseconds).
 */
interface CronetService {
    fun initialize(context: Context?, config: CronetConfig)

    fun clearCache(from: Long, to: Long)
}
