package com.dalveren.shopeepaysdk.auth.shpssdk

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the security SDK it starts; not here, so nothing starts. */
object ShpsSdkManager {
    @JvmStatic
    fun initialize() {}
}
