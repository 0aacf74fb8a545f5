package com.dalveren.leego.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRETextLayoutSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.RenderDelegate

/**
 * The engine's "DRETextLayout" module: measures text for the page's scripts through the text
 * module of the render factory, made once with the module.
 */
@InstantModuleComponent("DRETextLayout")
class DRETextLayoutModule(context: InstantModuleContext?) : DRETextLayoutSpec(context) {

    private val innerTextModule: DRETextLayoutSpec =
        RenderDelegate.getRenderFactory().createTextModule(context)

    override fun onTextLayout(text: String?, style: String?, width: Double, promise: DREPromise?) {
        innerTextModule.onTextLayout(text, style, width, promise)
    }

    override fun onTextLayoutSync(text: String?, style: String?, width: Double): String? {
        return innerTextModule.onTextLayoutSync(text, style, width)
    }
}
