package com.dalveren.app.ui.myaccount.logout

/**
 * The scenes a logout passed through; the default holds "default".
 */
class LogoutScenes(@JvmField val scenes: List<String>) {
    companion object {
        @JvmStatic
        fun createDefault(): LogoutScenes = LogoutScenes(listOf("default"))
    }
}
