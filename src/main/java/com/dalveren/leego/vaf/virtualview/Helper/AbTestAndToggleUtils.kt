package com.dalveren.leego.vaf.virtualview.Helper

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

/**
 * The virtual views' feature switches and experiment values, from the switches the host hands
 * the leego engine.
 */
object AbTestAndToggleUtils {
    @JvmStatic
    fun getToggleValue(key: String, defaultValue: Boolean): Boolean =
        DRERuntimeSwitch.isLifeCycleToggleOn(key, defaultValue)

    /** The experiment's value; null when the host gives none. */
    @JvmStatic
    fun getAbTestValue(key: String): String? = DRERuntimeSwitch.getConfig(key).ifEmpty { null }
}
