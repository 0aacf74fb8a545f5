/*
 * Opens the named preferences file in private mode, so only this app can read it.
 */
package com.dalveren.app.data.store

import android.content.Context
import android.content.SharedPreferences

/** The app's named preference files. */
object PreferenceStore {
    @JvmStatic
    fun getSharedPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
