package com.dalveren.app.opa.presentation.viewmodel

import android.app.Activity
import com.dalveren.app.ui.home.native_home.cell.SearchBarCell
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.Navigator
import com.google.gson.JsonObject

/** What the landing page does once the login that it asked for has come back to it. */
object PreLoadCallback {
    /** Runs once on the next landing page opened from its login (`loginFrom` "opa_lp"). */
    @JvmStatic
    var preLoadCallback: Runnable? = null

    /** Opens the cart (the home search bar's cart path); with a product (ids not -1) the cart page gets its ids and data. */
    @JvmStatic
    fun plp2CartCallback(activity: Activity, itemId: Long, shopId: Long, data: JsonObject?) {
        val params = data ?: JsonObject()
        if (itemId != -1L && shopId != -1L) {
            params.addProperty("itemId", itemId)
            params.addProperty("shopId", shopId)
        }
        Navigator().navigate(activity, NavigationPath.of(SearchBarCell.APPRL_CART_BTN), params)
    }
}
