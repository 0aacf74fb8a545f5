package com.dalveren.app.ui.home.native_home.service

import android.location.Address
import android.location.Location

/** The device's last location and its addresses, as the home page keeps them (none until one is set). */
object LocationCache {
    @JvmStatic
    var location: Location? = null

    @JvmStatic
    var addressList: List<Address> = emptyList()
}
