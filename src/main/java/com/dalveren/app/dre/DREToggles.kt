package com.dalveren.app.dre

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

/** The app's DRE feature toggles, read from the runtime switches. */
class DREToggles {
    fun isEnabled(name: String): Boolean = DRERuntimeSwitch.isRuntimeToggleOn(name)

    companion object {
        @JvmStatic
        val instance = DREToggles()
    }
}
