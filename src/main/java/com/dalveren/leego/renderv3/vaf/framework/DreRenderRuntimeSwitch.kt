/*
 * Holds toggle name constants and instance methods that pass lifecycle and runtime toggle queries
 * straight to DRERuntimeSwitch.
 */
package com.dalveren.leego.renderv3.vaf.framework

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

class DreRenderRuntimeSwitch {
    /**
     * Toggle name strings, and the methods below forward to DRERuntimeSwitch without adding
     * caching or logic.
     */
    companion object {
        /**
         * aot模版运行开关
         */
        const val DRE_AOT_TEMPLATE = "dre_aot_template_android"

        /**
         * clickable属性开关
         */
        const val DRE_CLICKABLE_PROP = "dre_clickable_prop"

    }

    fun isLifeCycleToggleOn(lifeCycleName:String?): Boolean{
        return DRERuntimeSwitch.isLifeCycleToggleOn(lifeCycleName)
    }

    fun isRuntimeToggleOn(runtimeToggleName:String?) : Boolean{
        return DRERuntimeSwitch.isRuntimeToggleOn(runtimeToggleName)
    }

}
