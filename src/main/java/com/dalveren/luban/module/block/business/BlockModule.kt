/*
 * Feeds block events into the reporting pipeline. install sets the cache directory name.
 * reportBlock wraps INPUT and IDLE_HANDLER events in a BlockReportRunnable and posts it to the
 * handler of the registered BLOCK task. The remaining overrides supply the cache dir, lock,
 * BlockInfo parser and HTTP reporter used when stored data is sent. install must run before
 * fileCacheDir, because FILE_DIR is lateinit.
 */
package com.dalveren.luban.module.block.business

import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.base.filecache.extension.ensureDir
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.Reporter
import com.dalveren.luban.module.anr.data.BlockInfo
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.portal.PortalModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.util.concurrent.locks.Lock

class BlockModule : PortalModule(), BlockModuleApi {

  companion object {
    private const val TAG = "BLOCK_Module"
    /**
     * Assigned only in install; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var FILE_DIR: String
  }

  override fun install() {
    FILE_DIR = "block"
    LLog.i(TAG, "BlockModule install")
  }

  override fun fileCacheDir(): FileCacheDir {
    // ensureDir is applied to the directory on every call, before the FileCacheDir is returned.
    return FileCacheService.getCacheDir(FILE_DIR, CacheStrategy.createDefault())
      .also { ensureDir(it.dir()) }
  }

  /**
   * The toggle and block config are read each time a factory is built, not fixed at install.
   */
  override fun taskFactory(): TaskFactory =
    BlockTaskFactory(ThreadKitConfig.blockEnabled, CcmsConfig.blockConfig())

  override fun reportBlock(
      type: BlockType,
      stackTraces: Array<out StackTraceElement>,
      dispatchStartTime: Long,
      dispatchEndTime: Long) {
    LLog.i(TAG, "reportBlock")
    // While blockReportInput is off, the whole method does nothing beyond logging.
    if (!ThreadKitConfig.blockReportInput) {
      LLog.i(TAG, "reportBlock, toggle 'blockReportInput' is off, skip!")
      return
    }
    LLog.i(TAG, "reportBlockStart")
    // With no BLOCK task registered, nothing is reported; a task of another type makes the cast
    // throw.
    ModuleManager.findTask("BLOCK")
      ?.let { it as BlockTask }
      ?.apply {
        // Any other BlockType is dropped here without being posted.
        if (type == BlockType.INPUT || type == BlockType.IDLE_HANDLER) {
          if (!ThreadKitConfig.blockReportInput) {
            LLog.i("BLOCK_Task", "blockReportInput is off, skip!")
            // let and apply are inline, so this return exits reportBlock itself.
            return
          }
          // The limit comes from the task's config, which must be a CcmsConfig.BlockConfig or the
          // cast throws; the runnable runs later, on BlockTask.handler.
          BlockReportRunnable(
              (property.config as CcmsConfig.BlockConfig).limit(),
              type,
              stackTraces,
              dispatchStartTime,
              dispatchEndTime,
          )
              .let { BlockTask.handler.post(it) }
        }
      }
  }

  override suspend fun reportExistsData() {
    reportAllExistsData()
  }

  override fun canReport() = true

  override fun cacheDir(): FileCacheDir = fileMgr

  override fun fileLock(): Lock = fileLock

  override fun createInfo(json: String): ReportableData = BlockInfo(json)

  override fun createExtraInfo(): ReportableData? = null

  override fun reporter(): Reporter = HttpReporter

  override fun extraReporter(
      eventUUID: String,
      file: File,
      appVersion: String,
      buildUuid: String,
  ): Reporter? = null

  /**
   * Sends one given file, which may be null, through reportData.
   */
  override fun reportBlockData(file: File?) {
    reportData(file)
  }
}
