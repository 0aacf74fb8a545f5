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

    /** Whether an item whose update task failed is updated again. */
    val checkItemTaskSuccess: Boolean
        get() = DRERuntimeSwitch.isLifeCycleToggleOn("dre_check_item_task_success")

    /** Whether pages render through the optimised DRE render path. */
    val optDRERender: Boolean
        get() = DRERuntimeSwitch.isLifeCycleToggleOn("dre_opt_dre_render")

    /** Whether views send their onMount event when attached. */
    val dreOnMountEvent: Boolean
        get() = DRERuntimeSwitch.isLifeCycleToggleOn("dre_on_mount_event")
}
