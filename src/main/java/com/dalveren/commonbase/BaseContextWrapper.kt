package com.dalveren.commonbase

import android.content.Context

/** A service that wraps an activity's base context (its locale, for one) before it is attached. */
interface BaseContextWrapper {
    fun wrap(context: Context): Context
}
