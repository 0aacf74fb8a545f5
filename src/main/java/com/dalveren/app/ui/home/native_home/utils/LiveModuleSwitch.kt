package com.dalveren.app.ui.home.native_home.utils

import com.dalveren.app.ui.home.native_home.MappingRules

/** The switches of the home page's live section. */
object LiveModuleSwitch {
    /** The moving cover of a live item: not on a low-end (low-memory) device. */
    object LiveModuleDynamicCover {
        @JvmStatic
        fun isLowEndDevice(): Boolean = MappingRules.isLowMemoryDevice()
    }
}
