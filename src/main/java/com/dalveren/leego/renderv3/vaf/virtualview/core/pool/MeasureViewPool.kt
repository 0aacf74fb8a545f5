package com.dalveren.leego.renderv3.vaf.virtualview.core.pool

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode.InputNodeManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode.TextNodeManager
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInput
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeText

/**
 * MAXIMUM_POOL_SIZE is twice the processor count plus one. With 8 cores that gives 17.
 */
object MeasureViewPool {
    /**
     * 获取当前设备可用处理器核心数
     */
    private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()

    /**
     * 池最大容量
     */
    val MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1

    private val textNodeManager = TextNodeManager()

    private val inputNodeManager = InputNodeManager()

    /**
     * True unless the "disable_fix_measure_pool" switch is on. When true, release first resets
     * each view's VafContext to null.
     */
    private val fixLeak: Boolean = !DRERuntimeSwitch.isLifeCycleToggleOn("disable_fix_measure_pool")

    /**
     * Both obtain methods hand the context to the matching manager, which supplies the view.
     */
    fun obtainText(context: VafContext): DRENativeText {
        return textNodeManager.obtainText(context)
    }

    fun obtainInput(context: VafContext): DRENativeInput {
        return inputNodeManager.obtainInput(context)
    }

    /**
     * Only DRENativeText and DRENativeInput views go back to a manager. Any other view gets at
     * most the context reset and is then dropped.
     */
    fun release(viewBase: DREViewBase) {
        if (fixLeak) {
            viewBase.resetVafContext(null)
        }
        if (viewBase is DRENativeText) {
            textNodeManager.release(viewBase)
        } else if (viewBase is DRENativeInput) {
            inputNodeManager.release(viewBase)
        }
    }
}
