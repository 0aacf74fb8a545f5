/*
 * Reports connectivity from the ConnectivityManager's active network info, and a missing service
 * counts as no network. isWiFiNetwork uses the tracker's context, so it needs ShopeeTracker.init
 * first; the others use the caller's context.
 */
package com.dalveren.shopeetracker.utils

import android.content.Context
import android.net.ConnectivityManager
import com.dalveren.shopeetracker.ShopeeTracker

/**
 * The device's network state, as the tracker's requests report it.
 */
object NetworkUtils {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isWiFiNetwork(): Boolean {
        val cm = ShopeeTracker.getInstance().context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // True only when connected and of type Wi-Fi; no active network gives false.
        return cm.activeNetworkInfo?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } ?: false
    }

    /** The connected network's kind ("wifi", "mobile", ...), or "none". */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetWorkStatus(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        val info = cm.activeNetworkInfo?.takeIf { it.isConnected } ?: return "none"
        // The platform's type name in lower case, so "WIFI" gives "wifi".
        return info.typeName.lowercase()
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
