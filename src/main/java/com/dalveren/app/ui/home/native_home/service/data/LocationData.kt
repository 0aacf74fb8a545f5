package com.dalveren.app.ui.home.native_home.service.data

import android.location.Address
import android.location.Location

/** A location and its addresses as the home page's links carry them: "" for what is unknown. */
class LocationData(private val location: Location?, private val addressList: List<Address>) {
    fun getLatitude(): String = location?.latitude?.toString() ?: ""

    fun getLongitude(): String = location?.longitude?.toString() ?: ""

    /** The first address's first line. */
    fun getAddress(): String = addressList.firstOrNull()?.getAddressLine(0) ?: ""
}
