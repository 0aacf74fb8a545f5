/*
 * Links the CPU monitoring task to the app's foreground state. After registering with
 * ForegroundManager, it resumes the task on foreground and pauses it on background; reportCpuInfo
 * pauses it as well. Each of these paths returns at once while cpuEnabled is off. Each looks up
 * the task lazily and passes any exception to LubanThreads rather than throwing.
 */
package com.dalveren.luban.module.cpu.business

import com.dalveren.luban.api.cpu.CpuModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.foreground.ForegroundManager
import com.dalveren.luban.common.utils.thread.ThreadPoolManager
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.threads.LubanThreads
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class CpuModule : CpuModuleApi, ForegroundListener, LubanModule {
  /**
   * Cached after the first lookup that finds a task; while ModuleManager has no CPU task it stays
   * null and is looked up again on the next call.
   */
  private var cpuTask: CpuTask? = null
  private val TAG = "Cpu-Monitor"

  override fun install() {
    LLog.d(TAG, "CpuModule install")
    // Registration runs as a job on the thread pool, so callbacks can arrive only after that job
    // has run.
    ThreadPoolManager.post { ForegroundManager.register(this) }
  }

  override fun taskFactory(): TaskFactory = CpuTaskFactory(ThreadKitConfig.cpuEnabled, CcmsConfig.cpuConfig())

  /**
   * Returns null rather than a list of extra factories.
   */
  override fun taskFactories(): List<TaskFactory>? {
    return null
  }

  override fun onForeground(activityName: String?) {
    if (!ThreadKitConfig.cpuEnabled) return
    LLog.d(TAG, "on app foreground")
    try {
      if (cpuTask == null) {
        // A registered task of another type makes this cast throw, and the catch below reports it.
        cpuTask = ModuleManager.findTask("CPU") as CpuTask?
      }
      cpuTask?.resume()
    } catch (e: Exception) {
      LubanThreads.report(e)
    }
  }

  override fun onBackground(activityName: String?) {
    if (!ThreadKitConfig.cpuEnabled) return
    LLog.d(TAG, "on app enter background")
    try {
      if (cpuTask == null) {
        cpuTask = ModuleManager.findTask("CPU") as CpuTask?
      }
      cpuTask?.pause()
    } catch (e: Exception) {
      LubanThreads.report(e)
    }
  }

  override fun reportCpuInfo() {
    LLog.d(TAG, "report cpu info")
    if (!ThreadKitConfig.cpuEnabled) {
      LLog.d(TAG, "Cpu Module not toggle on")
      return
    }
    try {
      if (cpuTask == null) {
        cpuTask = ModuleManager.findTask("CPU") as CpuTask?
      }
      // Calls pause, the same step onBackground takes.
      cpuTask?.pause()
    } catch (e: Exception) {
      LubanThreads.report(e)
    }
  }
}
