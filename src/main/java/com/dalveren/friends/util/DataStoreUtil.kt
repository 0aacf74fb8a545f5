package com.dalveren.friends.util

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.friends.bizcommon.ContextHolder

/** The friends module's key-value store of that name. */
fun dataStore(name: String): SharedPreferences =
    ContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE)
