package com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInput

/** Input nodes used only for measuring (each with its native view, which is measured), kept for reuse once released. */
class InputNodeManager {
    private val pool = ArrayDeque<DRENativeInput>()

    @Synchronized
    fun obtainInput(context: VafContext): DRENativeInput = pool.removeFirstOrNull()
        ?: DRENativeInput(context, null).also { it.createNativeView(context.forViewConstruction()) }

    @Synchronized
    fun release(input: DRENativeInput) {
        pool.addLast(input)
    }
}
