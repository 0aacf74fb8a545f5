/*
 * Holds one CPU sample for reporting. Its mutable fields start empty or zero and are filled in
 * after construction. extraConfig is read from CcmsConfig each time it is accessed.
 */
package com.dalveren.luban.module.cpu.data

import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.ccms.ExtraConfig
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData

data class CpuInfo(val eventType: Int = 1028) : ReportData(ModelType.CPU) {
  override val extraConfig: ExtraConfig?
    get() = CcmsConfig.cpuConfig()

  var threadInfo: String = ""

  var runnableInfo: String = ""

  var deviceCpu: Double = 0.0

  var appCpu: Double = 0.0

  var launchType: Int = 0

  var appTime: Double = 0.0
}
