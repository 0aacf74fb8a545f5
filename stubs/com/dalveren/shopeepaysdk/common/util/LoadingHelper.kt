package com.dalveren.shopeepaysdk.common.util

import android.app.Activity

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): notes which screens wait on a loading state (it draws no loading view). */
object LoadingHelper {
    private val loading = java.util.WeakHashMap<Activity, Boolean>()

    @JvmStatic
    fun showLoading(activity: Activity, cancelable: Boolean) {
        loading[activity] = cancelable
    }

    @JvmStatic
    fun hideLoading(activity: Activity) {
        loading.remove(activity)
    }

    @JvmStatic
    fun isLoading(activity: Activity): Boolean = loading.containsKey(activity)
}
