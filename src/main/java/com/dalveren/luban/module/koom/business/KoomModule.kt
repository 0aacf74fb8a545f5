/*
 * Plugs the heap-analysis feature into the host module system. On install it may wipe five
 * persisted record keys from MMKV, then push remote upload settings into the shared uploader.
 * Scheduling is exposed only through taskFactories, which builds leak, ceiling, event-watch and
 * event-dump factories, each given the same enable flag and settings; taskFactory returns null.
 * forceDump and addWatchObject are external entry points that hand work to HeapDumpManager and
 * LeakWatcher.
 */
package com.dalveren.luban.module.koom.business

import com.dalveren.luban.api.koom.KoomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.mmkv.MmkvStore
import com.dalveren.luban.common.utils.device.DeviceUtils
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.koom.business.dump.HeapDumpManager
import com.dalveren.luban.module.koom.business.celling.CellingTaskFactory
import com.dalveren.luban.module.koom.business.event.EventDumpTaskFactory
import com.dalveren.luban.module.koom.business.event.EventWatchTaskFactory
import com.dalveren.luban.module.koom.business.leak.LeakTaskFactory
import com.dalveren.luban.module.koom.business.leak.LeakWatcher
import com.dalveren.luban.module.koom.business.upload.UploadManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.upload.UploadConfig
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.sz.szthreadkit.ThreadKitConfig

import java.util.UUID

class KoomModule : LubanModule, KoomModuleApi {

  companion object {
    private const val TAG = "KOOM_Module"
  }

  override fun install() {
    LLog.i(TAG, "KoomModule install")

    // Any throwable from clearing is swallowed so that install still goes on to configure uploads.
    try {
      if (DeviceUtils.shouldClearCache) {
        // When the MMKV instance is null, every removal is skipped silently.
        MmkvStore.mmkv?.removeValueForKey(KoomKeys.DUMP_RECORD)
        MmkvStore.mmkv?.removeValueForKey(KoomKeys.ANALYSIS_RECORD)
        MmkvStore.mmkv?.removeValueForKey(KoomKeys.LEAK_RECORD)
        MmkvStore.mmkv?.removeValueForKey(KoomKeys.CEILING_RECORD)
        MmkvStore.mmkv?.removeValueForKey(KoomKeys.EVENT_RECORD)
      }
    } catch (e: Throwable) {
      // failures while clearing cached records are ignored
    }

    // configure koom uploads
    CcmsConfig.getKoomSettings()?.getUploadSettings()?.let {
      // This block runs only when both the koom settings and their upload settings are non-null;
      // otherwise the uploader keeps its previous config.
      val uploadConfig = UploadConfig(
              it.getEnabled(),
              it.getWifiOnly(),
              it.getMaxFileSize(),
              it.getMaxRetry())
      // The path is set before updateConfig so the uploader receives it together with the new
      // limits.
      uploadConfig.uploadPath = UploadManager.uploadPath
      UploadManager.getUploader().updateConfig(uploadConfig)
    }
  }

  override fun taskFactory(): TaskFactory? = null

  /**
   * Builds a fresh list on every call, and each factory reads the settings separately rather than
   * sharing one snapshot.
   */
  override fun taskFactories(): MutableList<TaskFactory> {
    val taskFactories = mutableListOf<TaskFactory>()
    taskFactories += LeakTaskFactory(ThreadKitConfig.koomEnabled, CcmsConfig.getKoomSettings())
    taskFactories += CellingTaskFactory(ThreadKitConfig.koomEnabled, CcmsConfig.getKoomSettings())
    taskFactories += EventWatchTaskFactory(ThreadKitConfig.koomEnabled, CcmsConfig.getKoomSettings())
    taskFactories += EventDumpTaskFactory(ThreadKitConfig.koomEnabled, CcmsConfig.getKoomSettings())
    return taskFactories
  }

  override fun forceDump() {
    // No dump happens when dump settings are unavailable, and koomEnabled is not checked here,
    // unlike addWatchObject.
    CcmsConfig.getKoomSettings()?.getDumpSettings()?.let {
      LLog.i(TAG, "force dump")
      // A random UUID after "manual_" gives each manual dump a distinct name.
      HeapDumpManager.dumpHeap("manual_${UUID.randomUUID()}", it)
    }
  }

  override fun addWatchObject(obj: Any, key: String) {
    if (ThreadKitConfig.koomEnabled) {
      LLog.i(TAG, "add an out watch object, obj.name = ${obj.javaClass.name}, key: $key")
      // An empty key is replaced by a generated one made of a UUID, "_out_" and the current epoch
      // millis; a non-empty key is used as given.
      LeakWatcher.watch(obj, if(key.isEmpty()) "${UUID.randomUUID()}_out_${System.currentTimeMillis()}" else key)
    }
  }

}
