/*
 * Monitors input and touch lag on the main looper by loading a native library and handing it the
 * switches and thresholds from LooperConfig and ThreadKitConfig. Both startMonitor and
 * startInputAnrProtect load the bhook helper, then load the "looper" library under a shared lock,
 * and call their native entry point only if that load succeeded. The static callbacks must run in
 * order: onTouchEventDumpTrace stores a stack, and onTouchEventLag reports it and then clears it.
 * Each report goes to the block module on a single-thread pool and into a bounded queue that
 * getAllStackTraces reads and clear empties.
 */
package com.dalveren.luban.module.looper.business.monitor

import android.app.Application
import android.os.SystemClock
import com.getkeepsafe.relinker.ReLinker
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.bhook.BHookLoader
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.looper.LooperQueue
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.extra.CpuTracker
import com.dalveren.luban.common.utils.lazy.LazyUtils
import com.dalveren.luban.module.looper.business.LooperConfig
import com.dalveren.luban.module.looper.business.utils.StackTraceDumper
import com.dalveren.luban.module.looper.data.BlockStackTrace
import com.dalveren.luban.threads.ThreadExecutor
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import com.dalveren.threadpool.ThreadPoolType

object TouchEventMonitor : LooperMonitor {

  private const val TAG = "LOOPER_TouchEventMonitor"

  private const val MESSAGE_EXTRA_TYPE_TOUCH = "touch"
  /**
   * Pending stack from the last dump, as a name and frames pair. onTouchEventLag consumes it and
   * sets it back to null, so a lag with no dump before it reports nothing.
   */
  private var stackTrace: Pair<String, Array<StackTraceElement>>? = null
  /**
   * Shared by both start paths and changed only inside synchronized(this). A failed load leaves it
   * false, so a later start call tries again.
   */
  private var hasLoadSoSucceed = false

  /**
   * Created on first use, with its depth and report interval read from LooperConfig at that
   * moment.
   */
  private val loopQueue: LooperQueue<BlockStackTrace> by LazyUtils.createLazy {
    LooperQueue(
        maxDepth = LooperConfig.queueMaxDepth,
        reportInterval = LooperConfig.queueReportInterval
    )
  }

  var callback: TouchEventCallback? = null

  override fun stopMonitor() = Unit

  override fun startMonitor() {
    LLog.d(TAG, "start touch event monitor")
    // The elvis return leaves startMonitor entirely when there is no application context, so
    // nothing is loaded or started.
    BHookLoader.load(
        context = AppContext.context ?: return,
        debug = AppContext.isDebug
    )
    LLog.d(TAG, "load bhook so")
    synchronized(this) {
      if (hasLoadSoSucceed.not()) {
        hasLoadSoSucceed = loadSo()
        LLog.d(TAG, "load looper so succeed from normal init order")
      }
    }
    // The native install runs only after a successful load. The CPU tracker below starts whatever
    // the outcome of the load.
    if (hasLoadSoSucceed) {
      installTouchEventMonitor(
          LooperConfig.nativeLagThreshold,
          ThreadKitConfig.startEventPipe,
          ThreadKitConfig.clearDalvikCache,
          ThreadKitConfig.anrSignalCatcher,
          LooperConfig.enableLagCheck,
          LooperConfig.enablePollEventStuckCheck,
          LooperConfig.enablePollEventSleepCheck,
          LooperConfig.enableHandlerJamCheck,
          LooperConfig.enablePollEventWakeUpCheck,
          LooperConfig.nativeCheckMaxPeriod,
          LooperConfig.lagThreshold,
          LooperConfig.pollEventStuckTime,
          LooperConfig.pollEventBeLongToSleepTime,
          LooperConfig.handlerJamTime,
          LooperConfig.pollEventWakeUpToHandleTime
      )
    }
    // runCatching keeps a CpuTracker failure from escaping startMonitor; it is only logged.
    runCatching {
      if (ThreadKitConfig.cpuTrackerEnabled) {
        LLog.d(TAG, "start cpu tracker")
        CpuTracker.start()
      } else {
        LLog.d(TAG, "cpu tracker toggle is off")
      }
    }.onFailure {
      LLog.i(TAG, "start CpuTacker failed")
    }
  }

  /**
   * Turns any load failure into false after passing the throwable to the non-fatal module, when
   * that module can be found.
   */
  private fun loadSo(): Boolean {
    return try {
      ReLinker
          .loadLibrary(AppContext.context, "looper")
      LLog.i(TAG, "loadLooperSo success!")
      true

    } catch (tr: Throwable) {
      findModuleApi<NonFatalModuleApi>()
          ?.report(tr)
      LLog.e(TAG, tr, "loadLooperSo failed!")
      false
    }
  }

  /**
   * Looks up a module api through the locator first, then through the factories deployed in
   * [SpearCollector]. A missing api fails fast in debug builds and yields null otherwise.
   */
  private inline fun <reified T : Any> findModuleApi(): T? {
    // An exception from the locator is treated the same as not found, so the provider lookup is
    // tried next.
    val located: T? = try {
      SpearLocator.find(T::class.java)
    } catch (tr: Throwable) {
      null
    }
    if (located != null) {
      return located
    }
    // In debug builds, a missing or mistyped provider throws. In release builds, provider errors
    // and misses both yield null.
    return if (AppContext.isDebug) {
      SpearCollector.providers[T::class.java]?.invoke() as? T
          ?: throw RuntimeException(
              "get ${T::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
          )
    } else {
      try {
        SpearCollector.providers[T::class.java]?.invoke() as? T
      } catch (tr: Throwable) {
        null
      }
    }
  }

  /**
   * Forwards native log text with TAG as a prefix and no separator, so "x" is sent as
   * "LOOPER_TouchEventMonitorx".
   */
  @JvmStatic
  fun onAptLog(log: String) {
    LLog.d(TAG, "onAptLog: $log")
    AppUtils.getAppInfoProvider()
        ?.log(false, "$TAG$log")
  }

  @JvmStatic
  fun onTouchEventDumpTrace() {
    LLog.d(TAG, "on touch dump trace")
    stackTrace = StackTraceDumper.dump()
  }

  @JvmStatic
  fun onTouchEventLag(
    start: Long,
    end: Long,
    index: Long
  ) {
    LLog.d(TAG, "on touch event lag")
    // stackTrace is cleared after this block even when it was null, so each dump can be reported
    // at most once.
    stackTrace?.let {
      addStackTraceAsync(
          it,
          start,
          end
      )
      // The callback and the fat message both receive only the pair's first element, not the
      // frames.
      val logName = "${it.first}"
      addFatMessage(
          type = MESSAGE_EXTRA_TYPE_TOUCH,
          message = logName,
          start = start,
          end = end,
          index = index
      )
      callback?.onStackTrace(logName)
    }
    stackTrace = null
  }

  private fun addStackTraceAsync(
    stackTrace: Pair<String, Array<StackTraceElement>>,
    start: Long,
    end: Long
  ) {
    // The uptime is taken on the calling thread before the hop to the pool, so it marks when the
    // lag was reported, not when the task runs.
    val blockStackTrace = BlockStackTrace(
        stackTrace.first,
        stackTrace.second.asList(),
        SystemClock.uptimeMillis()
    )
    // A single-thread pool keeps each block report and queue insertion in the order they were
    // submitted.
    ThreadExecutor.execute(
        {
          findModuleApi<BlockModuleApi>()
              ?.reportBlock(
                  BlockType.INPUT,
                  stackTrace.second,
                  start,
                  end
              )
          loopQueue.add(blockStackTrace)
        },
        ThreadPoolType.Single
    )
  }

  private external fun installTouchEventMonitor(
    nativeLagThreshold: Long,
    startEventPipe: Boolean,
    clearDalvikCache: Boolean,
    anrSignalCatcher: Boolean,
    enableLagCheck: Boolean,
    enablePollEventStuckCheck: Boolean,
    enablePollEventSleepCheck: Boolean,
    enableHandlerJamCheck: Boolean,
    enablePollEventWakeUpCheck: Boolean,
    nativeCheckMaxPeriod: Int,
    lagThreshold: Long,
    pollEventStuckTime: Long,
    pollEventBeLongToSleepTime: Long,
    handlerJamTime: Long,
    pollEventWakeUpToHandleTime: Long
  ): Boolean

  /**
   * Uses the given application's context instead of AppContext and shares the one-time library
   * load with startMonitor. Its native call receives isDebugVersion as showDetails, and takes the
   * leak and recycle limits as its last arguments.
   */
  fun startInputAnrProtect(
    application: Application,
    nativeLagThreshold: Long,
    isDebugVersion: Boolean,
    inputLeakTime: Long,
    inputLeakMaxPeriod: Long,
    maxRecycledInArray: Long,
    enableFilter: Boolean,
    enableEventPipe: Boolean,
    enableReflectInput: Boolean,
    enableUpPackTime: Boolean,
    enableDumpInputEvent: Boolean,
    apiVersion: Int
  ) {
    LLog.d(TAG, "start input anr protect v3")
    //load bhook so
    BHookLoader.load(application.applicationContext, AppContext.isDebug)
    LLog.d(TAG, "load bhook so done")

    synchronized(this) {
      if (hasLoadSoSucceed.not()) {
        hasLoadSoSucceed = loadSo()
        LLog.d(TAG, "load looper so succeed from preinit order")
      }
    }

    if (hasLoadSoSucceed) {
      startInputProtectorV3(
          nativeLagThreshold,
          isDebugVersion,
          enableFilter,
          enableEventPipe,
          enableReflectInput,
          enableUpPackTime,
          enableDumpInputEvent,
          apiVersion,
          inputLeakTime,
          inputLeakMaxPeriod,
          maxRecycledInArray
      )
    } else {
      LLog.e(TAG, "load looper so failed")
      return
    }
    // Reached only when the library loaded; the native call's Boolean result is not checked.
    LLog.d("marlow", "ending init input anr protector, time =${SystemClock.uptimeMillis()}")
  }

  private external fun startInputProtectorV3(
    nativeLagThreshold: Long,
    showDetails: Boolean,
    enableFilter: Boolean,
    enableEventPipe: Boolean,
    enableReflectInput: Boolean,
    enableUpPackTime: Boolean,
    enableDumpInputEvent: Boolean,
    apiVersion: Int,
    inputLeakTime: Long,
    inputLeakMaxPeriod: Long,
    maxRecycledInArray: Long
  ): Boolean

  /**
   * Empties only the queue; a pending stackTrace is left in place.
   */
  override fun clear() {
    loopQueue.clear()
  }

  /**
   * Only forwards to the LooperMonitor default implementation.
   */
  override fun addFatMessage(
    type: String,
    message: String?,
    start: Long,
    end: Long,
    index: Long
  ) {
    super.addFatMessage(
        type,
        message,
        start,
        end,
        index
    )
  }

  /**
   * Returns a copy, so later queue changes do not affect the list the caller holds.
   */
  fun getAllStackTraces(): List<BlockStackTrace> {
    return loopQueue.getAll()
        .toList()
  }

  /**
   * Called on the lag-reporting thread right after the report is scheduled, not after it finishes.
   */
  interface TouchEventCallback {
    fun onStackTrace(logName: String)
  }
}
