/*
 * Holds one Wi-Fi record and serializes it to JSON with Gson; isConnected holds the CONNECTED or
 * NOT_CONNECTED integer flag.
 */
package com.dalveren.libdeviceinfo.wifi

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
data class WifiInfo(
    val ssid: String,
    val macAddress: String,
    val timestamp: Long,
    val channel: Int,
    val signalLevel: Int,
    val isConnected: Int
) {
    companion object {
        const val CONNECTED = 1
        const val NOT_CONNECTED = 0
    }

    /**
     * JSON keys follow the property names, for example {"ssid":…,"isConnected":1}.
     */
    fun toJSON(): String {
        return Gson().toJson(this)
    }
}
