package com.dalveren.base.shopeesdk

/**
 * A provider told once the app's SDK modules are handed in at launch.
 */
interface ShopeeSdkInitCallback {
    fun onShopeeSdkInit()
}
