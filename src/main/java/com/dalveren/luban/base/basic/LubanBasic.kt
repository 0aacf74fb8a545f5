package com.dalveren.luban.base.basic

import android.content.Context

/**
 * Luban's base settings: enabled once init ran, with the scene name and whether manipulation is on.
 */
object LubanBasic {
    @JvmField
    @Volatile
    var enabled = false

    @JvmField
    @Volatile
    var appContext: Context? = null

    @JvmField
    @Volatile
    var scene: String? = null

    @JvmField
    @Volatile
    var manipulate = false

    @JvmStatic
    fun init(context: Context, scene: String, manipulate: Boolean) {
        appContext = context
        this.scene = scene
        this.manipulate = manipulate
        enabled = true
    }
}
