/*
 * Keeps the application context of whatever context is passed to init, so the rest of the module
 * can read it.
 */
package com.dalveren.leego.dre.base

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object DREHelper {

    var context: Context? = null
        private set

    fun init(context: Context?) {
        this.context = context?.applicationContext
    }

}
