package com.dalveren.app.ui.home.native_home.engine

/** The home page's section cells by their section's name, as each registers itself when bound. */
object CellRegistry {
    @JvmStatic
    val cells: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()
}
