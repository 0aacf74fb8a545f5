/*
 * Returns true only when HomePageConfigure.isNotFoodyBarDreFloatingWindow() passes and
 * NativeHomeEngine2 has a component under "cutline"; the engine is not asked when the first check
 * fails.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview

import com.dalveren.app.ui.home.native_home.configs.HomePageConfigure
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2

class CutlineCell {
    companion object {
        fun isNativeExist1(): Boolean {
            val key = "cutline"
            return HomePageConfigure.isNotFoodyBarDreFloatingWindow() && NativeHomeEngine2.hasComponent(key)
        }
    }
}
