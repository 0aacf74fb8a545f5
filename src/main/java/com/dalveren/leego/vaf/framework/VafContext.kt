package com.dalveren.leego.vaf.framework

import android.content.Context

/**
 * The context virtual views are built in; applicationContext is the app's.
 */
open class VafContext(context: Context) {
    val applicationContext: Context = context.applicationContext ?: context
}
