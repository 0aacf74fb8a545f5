package com.dalveren.leego.render.common.keys

/**
 * Renderer key table (P07/P08). The table of layout-only property keys belongs to the renderer,
 * which is not in the build; with no key known as layout-only, every data binding counts as a
 * full one, which is always safe for its callers.
 */
object GXKeyManager {

    @JvmStatic
    fun isLayoutOnly(keys: Set<Int>?): Boolean {
        return false
    }
}
