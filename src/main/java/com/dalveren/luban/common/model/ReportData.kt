package com.dalveren.luban.common.model

import com.dalveren.luban.ccms.ExtraConfig

/**
 * The data of one report, of one model type, with the id of the monitored event it belongs to.
 */
open class ReportData(val modelType: ModelType) {
    private var monitorEventId: String? = null

    open val extraConfig: ExtraConfig?
        get() = null

    fun setMonitorEventId(id: String) {
        monitorEventId = id
    }

    fun getMonitorEventId(): String? = monitorEventId
}
