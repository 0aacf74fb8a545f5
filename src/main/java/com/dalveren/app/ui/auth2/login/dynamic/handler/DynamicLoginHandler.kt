package com.dalveren.app.ui.auth2.login.dynamic.handler

/**
 * The login screen's dynamic login state; reset puts it back to the given step.
 */
object DynamicLoginHandler {
    @JvmField
    @Volatile
    var step = 0

    @JvmStatic
    fun reset(step: Int) {
        this.step = step
    }
}
