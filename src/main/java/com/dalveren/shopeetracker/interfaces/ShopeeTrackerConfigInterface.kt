package com.dalveren.shopeetracker.interfaces

/**
 * What the app tells the tracker that only the app knows.
 */
interface ShopeeTrackerConfigInterface {
    fun getRNVersion(): String?

    fun getUserId(): Long?

    fun getFingerPrint(): String?

    /** The AppsFlyer id that install events carry. */
    val appsflyerId: String?
}
