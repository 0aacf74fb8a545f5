/*
 * Maps the active network's transports to a NetworkStatus, answering NONE when there is no
 * context, no connectivity service or no capabilities for the active network.
 */
package com.dalveren.luban.common.utils.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dalveren.luban.common.constant.NetworkStatus
import com.dalveren.luban.common.utils.context.AppContext

/** Reads the device's active network. */
class NetUtils2 {
    fun networkStatus(): NetworkStatus {
        val manager = AppContext.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NetworkStatus.NETWORK_STATUS_NONE
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetworkStatus.NETWORK_STATUS_NONE
        // The checks run in order, so a VPN over Wi-Fi reports VPN, and a network with none of the
        // three transports, such as Ethernet, reports NONE.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkStatus.NETWORK_STATUS_VPN
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkStatus.NETWORK_STATUS_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkStatus.NETWORK_STATUS_MOBILE
            else -> NetworkStatus.NETWORK_STATUS_NONE
        }
    }

    companion object {
        @JvmStatic
        val instance: NetUtils2 by lazy { NetUtils2() }
    }
}
