package com.dalveren.app.application.prepare

/**
 * Loads the classes the first screen needs ahead of time, so their loading leaves the launch path.
 */
object ClassPreparer {
    private val classes = arrayOf(
        "com.dalveren.app.ui.home.HomeActivity",
        "com.dalveren.app.ui.home.HomeActivity_"
    )

    @JvmStatic
    fun prepare() {
        val loader = ClassPreparer::class.java.classLoader
        classes.forEach { runCatching { Class.forName(it, false, loader) } }
    }
}
