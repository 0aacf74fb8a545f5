package com.dalveren.leego.render.v3

import com.dalveren.leego.js.core.instantmodule.DREAnimationSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

/**
 * Plain stand-in for the renderer's native animation engine, which is not rebuilt here: it binds
 * no animation to any node, so no node waits for one and there is nothing to bind when a node's
 * view appears.
 */
internal class InnerAnimationModuleV3(context: InstantModuleContext?) : DREAnimationSpec(context) {

    override fun makeUpBindAnimation(name: String?) {}
}
