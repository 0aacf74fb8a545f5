package com.dalveren.addon.widgetcheckin

import com.dalveren.core.context.BaseContext

/**
 * The check-in add-on's context, stored when the app's React package makes the add-on; until then
 * the home-screen widget starts nothing.
 */
object BaseContextHolder {
    @Volatile
    var baseContext: BaseContext? = null
}
