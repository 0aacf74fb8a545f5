/*
 * Implements CpuModuleApi with a reportCpuInfo that does nothing, so callers can report without a
 * real CPU module.
 */
package com.dalveren.luban.api.cpu

class CpuModuleNoop : CpuModuleApi {

  override fun reportCpuInfo() {}

}
