package com.dalveren.leego.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.DREAnimationSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.RenderDelegate

/**
 * The engine's "DREAnimation" module: forwards to the animation module of the render factory,
 * made once with the module.
 */
@InstantModuleComponent("DREAnimation")
class DREAnimationModule(context: InstantModuleContext?) : DREAnimationSpec(context) {

    private val innerAnimationModule: DREAnimationSpec =
        RenderDelegate.getRenderFactory().createAnimationModule(context)

    override fun makeUpBindAnimation(name: String?) {
        innerAnimationModule.makeUpBindAnimation(name)
    }
}
