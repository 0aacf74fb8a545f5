/*
 * Reports whether the device is roaming on its mobile network, queried fresh on every read.
 */
package com.dalveren.telephony

import android.content.Context
import android.telephony.TelephonyManager

class RoamingDetector(context: Context) {
    private val context: Context

    val isRoaming: Boolean
        get() {
            var roaming = false
            try {
                val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Any exception, such as a failed service lookup or cast, leaves roaming false.
                roaming = telephony.isNetworkRoaming
            } catch (ignore: Exception) {
            }

            return roaming
        }

    init {
        this.context = context
    }
}
