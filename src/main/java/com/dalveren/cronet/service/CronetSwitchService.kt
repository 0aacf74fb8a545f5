package com.dalveren.cronet.service

/**
 * The switches of the Cronet stack: whether a feature key is on, and whether QUIC uses BBR
 * congestion control.
 */
interface CronetSwitchService {
    fun isOn(key: String): Boolean

    fun isCongestionControlBbrOn(): Boolean
}
