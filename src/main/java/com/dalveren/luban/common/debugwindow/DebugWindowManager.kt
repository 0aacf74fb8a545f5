package com.dalveren.luban.common.debugwindow

import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.module.manager.ModuleManager

/** The modules' door to the debug window: the UI module when one is registered, else null. */
object DebugWindowManager {
    @JvmStatic
    fun uiModuleApi(): UIModuleApi? = ModuleManager.getModule(UIModuleApi::class.java)
}
