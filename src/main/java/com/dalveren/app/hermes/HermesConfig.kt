package com.dalveren.app.hermes

import com.dalveren.leego.packagemanager.DREHermesAdapter

/**
 * The app's Hermes settings: whether bundles run on the new Hermes (bytecode 90), as the DRE
 * engine's Hermes adapter tells.
 */
object HermesConfig {
    @JvmStatic
    fun isNewHermesEnabled(): Boolean = DREHermesAdapter.isEnableNewHermes
}
