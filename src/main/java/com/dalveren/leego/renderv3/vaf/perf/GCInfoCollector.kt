/*
 * Holds one process-wide IGCMonitor and forwards render reports to it while the "dre_gc_collector"
 * lifecycle toggle is on, substituting "default" for a null data model type; reports sent before
 * setGCMonitor are dropped.
 */
package com.dalveren.leego.renderv3.vaf.perf

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

object GCInfoCollector {

    private var gcMonitor: IGCMonitor? = null

    /**
     * 设置渲染GC监听处理业务
     */
    fun setGCMonitor(gcMonitor: IGCMonitor) {
        GCInfoCollector.gcMonitor = gcMonitor
    }

    /**
     * 触发上报渲染GC相关
     */
    fun report(stage: TraceStage, dataModelType: String?, creations: Creations) {
        if (!DRERuntimeSwitch.isLifeCycleToggleOn("dre_gc_collector")) {
            return
        }
        gcMonitor?.onReport(stage, dataModelType ?: "default", creations)
    }
}
