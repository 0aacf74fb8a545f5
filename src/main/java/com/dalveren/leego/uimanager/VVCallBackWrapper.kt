package com.dalveren.leego.uimanager

import com.dalveren.leego.js.core.engine.JSCallback
import com.dalveren.leego.render.common.IVVCallback

/**
 * Lets a view call back a script function: the view's arguments go to the function as they are.
 */
class VVCallBackWrapper(private val callback: JSCallback?) : IVVCallback {

    override fun call(vararg args: Any?): Any? {
        return callback?.call(*args)
    }
}
