package com.dalveren.cronet.service

import android.content.Context
import com.dalveren.cronet.config.CronetConfig

/**
 * The Cronet network stack: initialize sets it up from its config.
 */
interface CronetService {
    fun initialize(context: Context?, config: CronetConfig)
}
