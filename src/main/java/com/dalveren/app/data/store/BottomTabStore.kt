package com.dalveren.app.data.store

import android.content.Context
import android.content.SharedPreferences

/**
 * What the bottom tab bar keeps between launches, such as its tab counts.
 */
class BottomTabStore(context: Context) {
    val sharedPreferences: SharedPreferences? = context.getSharedPreferences("bottom_tab_store", Context.MODE_PRIVATE)
}
