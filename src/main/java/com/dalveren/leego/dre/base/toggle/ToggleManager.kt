package com.dalveren.leego.dre.base.toggle

/**
 * The engine's feature switches, read once per DRE lifecycle.
 */
object ToggleManager {

    /** Whether bundles may carry item cards, which are then parsed when the bundle is installed. */
    val enableItemCard: Boolean
        get() = DRERuntimeSwitch.isLifeCycleToggleOn("dre_enable_item_card")

    /** Whether a list goes back to its top when it is given new data. */
    val enableScrollTop: Boolean
        get() = DRERuntimeSwitch.isLifeCycleToggleOn("dre_enable_scroll_top")
}
