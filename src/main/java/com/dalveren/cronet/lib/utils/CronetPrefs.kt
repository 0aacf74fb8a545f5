package com.dalveren.cronet.lib.utils

import android.content.SharedPreferences

/**
 * The Cronet stack's preferences and their editor, made once by the provider.
 */
object CronetPrefs {
    @JvmStatic
    var sharedPreferences: SharedPreferences? = null

    @JvmStatic
    var editor: SharedPreferences.Editor? = null
}
