/*
 * Holds the ANR monitor's shared configuration and runtime state in one singleton, along with the
 * native entry points that install the monitor. The JvmStatic callbacks work as a pair:
 * onAnrDetected records the block state and timestamps and decides whether the ANR counts, and
 * onAnrDumpTrace hands the stack data to the AnrTask registered through setAnrTask. Reports are
 * dropped until setAnrTask has been called. tryReportNativeEvent later parses per-process event
 * files left in the module cache, then deletes them. Its flags and thresholds are plain mutable
 * fields that the methods below read on each call.
 */
package com.dalveren.luban.module.anr.business

import android.app.ActivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.Keep
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.model.portal.PortalInfoData
import com.dalveren.luban.common.observer.ObserverManager
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.app.ActivityUtils
import com.dalveren.luban.common.utils.app.AppUtils
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.FileUtils
import com.dalveren.luban.common.utils.lazy.LazyUtils
import com.dalveren.luban.common.utils.portal.PortalUtils
import com.dalveren.luban.module.anr.data.MainThreadBlockState
import com.dalveren.luban.report.ReportEntry
import com.dalveren.luban.report.ReportEventType
import com.dalveren.luban.threads.ThreadDispatchers
import com.dalveren.luban.threads.ThreadScheduler
import com.dalveren.luban.threads.ThreadScopes
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.launch

@Keep
object AnrCommon {
  /**
   * Delay before reportNativeEvents runs: 60000 ms, which is one minute.
   */
  private const val REPORT_NATIVE_EVENT_DELAY = 60000L

  const val TAG = "ANR_Common"

  private var anrTask: AnrTask? = null // 上报事件的对象

  /**
   * Written only by dumpMainStackTrace, which sets it to the filtered main-thread frames in their
   * original top-first order.
   */
  internal var mainThreadStackTrace: Array<StackTraceElement>? = null // 缓存的主线程调用栈

  /**
   * Maps SDK_INT to a percentage. A version with no entry is treated as 100, so its stack is
   * always dumped.
   */
  internal var versionSampleList: Map<Int, Int> = HashMap() // 按系统版本的主线程堆栈采样率

  internal var getTimeOfErrorStart = 30 * 1000L

  /**
   * Overwritten on every onAnrDetected call, so it reflects only the most recent ANR.
   */
  internal var isMainThreadBlocked: MainThreadBlockState =
      MainThreadBlockState.NOT_FOUND // 主线程卡死检测结果，在 onAnrDetected 中更新

  /**
   * Both timestamps stay -1 until the first onAnrDetected call.
   */
  internal var lastAnrTimeStamp: Long = -1L // 记录上次ANR的 uptimeMillis
  internal var lastAnrCurrentTime: Long = -1L // 记录上次ANR的 currentTimeMillis

  internal var isAttributeSampled = true
  /**
   * This threshold and the background one are passed unchanged to PortalUtils.checkBlocked in
   * onAnrDetected.
   */
  internal var mainThreadBlockFgThreshold: Long = 2000
  internal var mainThreadBlockBgThreshold: Long = 10000
  internal var closeShortMessage = false // 关闭 short message 的生成逻辑
  /**
   * Read in onAnrDumpTrace. It takes effect only when anrTask has a handler thread with a looper.
   */
  internal var shortMessageInChildThread = false // short message 的生成逻辑放在子线程执行
  internal var logDuration = 30000L
  /**
   * Evaluated once. It is null when no AnrModuleApi or cache dir is found, and it propagates the
   * exception locateAnrModuleApi throws after init.
   */
  internal val baseInfoFile: File? by LazyUtils.createLazy {
    locateAnrModuleApi()?.cacheDir()?.path?.let { File(it, "base_info_stub.txt") }
  }
  /**
   * Compared for exact equality against both Build.MODEL and Build.BRAND.
   */
  internal val anrDumpJavaStacktraceBlackList = listOf("vivo 1904", "OPPO OP4F2F", "realme RE54B4L1")

  /**
   * When true, onAnrDetected may reject an ANR and refreshes fromMyPid.
   */
  internal var notReportUnrealAnr = false
  internal var fromMyPid = false
  internal var disableAnrDumpMainStackTrace = false

  internal var anrGoogleCall = false

  internal var logSpecialTag: HashSet<String> = HashSet<String>().apply {
    add("LOOPER")
    add("HookWindowV2")
    add("SplashScreenUtils")
  }

  /**
   * The checks run in order: disable flag, blacklist, then per-SDK sampling. For example, a rate
   * of 30 returns true when Random.nextInt(100) yields 0–29, about 30% of calls. A rate of 0 or
   * below always returns false.
   */
  @JvmStatic
  fun canDumpMainStackTrace(): Boolean {
    val model = Build.MODEL
    val brand = Build.BRAND
    if (disableAnrDumpMainStackTrace) {
      LLog.i(TAG, "canDumpMainStackTrace, disable dump stacktrace")
      return false
    }
    if (anrDumpJavaStacktraceBlackList.toList().contains(model) ||
        anrDumpJavaStacktraceBlackList.toList().contains(brand)) {
      LLog.i(TAG, "canDumpMainStackTrace, hit blacklist, return false")
      return false
    }

    val sampleRate = versionSampleList.get(Build.VERSION.SDK_INT) ?: 100
    val result =
        if (sampleRate < 100) {
          (sampleRate > 0 && Random.nextInt(100) < sampleRate)
        } else true
    LLog.d(TAG, "canDumpMainStackTrace, ${Build.VERSION.SDK_INT} sample rate is $sampleRate, this time return $result")
    return result
  }

  /**
   * Only the caller's frames are kept.
   */
  @JvmStatic
  fun dumpMainStackTrace() {
    LLog.verbose(TAG, "dumpMainStackTrace!")

    if (!canDumpMainStackTrace()) {
      LLog.i(TAG, "dumpMainStackTrace! disabled, ignore")
      return
    }

    val stackTrace = Looper.getMainLooper().thread.stackTrace
    mainThreadStackTrace = stackTrace
    // Reversing puts the outermost frame first, so the loop below walks from the bottom of the
    // stack upward.
    mainThreadStackTrace?.reverse()

    val reversed: MutableList<StackTraceElement> = ArrayList()
    for (ste in mainThreadStackTrace ?: return) {
      // Stops at the first frame from the bottom whose name contains dumpMainStackTrace, dropping
      // it and everything above it. When this runs off the main thread, no frame matches and the
      // whole stack is kept.
      if (!TextUtils.isEmpty(ste.methodName) && ste.methodName.contains("dumpMainStackTrace")) {
        break
      } else {
        reversed.add(ste)
      }
    }
    // Restores the top-first order of Thread.stackTrace.
    reversed.reverse()

    mainThreadStackTrace = reversed.toTypedArray()
  }

  /**
   * The native library must be loaded before any external function here is called.
   */
  external fun getHookStatus(): Array<Any?>?

  external fun installAnrMonitor(
      anrCheckInterval: Int,
      spearPortalAppId: String,
      spearPortalAppKey: String,
      isDebug: Boolean,
      enableNativeAndroidPortal: Boolean,
      disableAnrSig: Boolean,
      useLog: Boolean,
      osVersion: String = Build.VERSION.RELEASE,
      cpuAbi: String = TextUtils.join(",", Build.SUPPORTED_ABIS),
      deviceManufacturer: String = Build.MANUFACTURER,
      phoneBrand: String = Build.BRAND,
      phoneModel: String = Build.MODEL,
      fingerprint: String = Build.FINGERPRINT,
      processName: String = AppUtils.getProcessName() ?: "",
      appVersion: String = AppUtils.getAppVersion() ?: "",
      isRegisterSignalHook: Boolean,
      logDir: String,
      anrDir: String,
      signalHookDir: String,
      internalCacheDir: String = locateAnrModuleApi()?.cacheDir()?.path ?: "",
      enableLeakFix: Boolean = false,
      enableHookSpecialApi: Boolean = false,
      enableAnrBaseInfo: Boolean = false
  ): Boolean

  /**
   * One shared instance, so unregisterBaseInfoChangeObserver removes the same object that was
   * registered.
   */
  private val anrBaseInfoChangeListener by LazyUtils.createLazy { AnrBaseInfoChangeListener() }

  /**
   * SpearLocator is tried first. If it fails or returns null, the SpearCollector provider is used.
   * After AppContext init a missing provider throws RuntimeException, while before init it yields
   * null.
   */
  private fun locateAnrModuleApi(): AnrModuleApi? {
    return runCatching { SpearLocator.find(AnrModuleApi::class.java) }
        .getOrNull()
        ?: if (AppContext.isInitialized) {
          SpearCollector.providers[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
              ?: throw RuntimeException(
                  "get ${AnrModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else
            runCatching { SpearCollector.providers[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi }
                .getOrNull()
  }

  /**
   * Requires both config flags. It creates PortalInfoData only if none exists, pushes the current
   * base info on an IO coroutine, then registers the listener.
   */
  fun registerBaseInfoChangeObserver() {
    if (!ThreadKitConfig.anrParseTraceInNative) {
      LLog.verbose(TAG, "registerBaseInfoChangeObserver, anrParseTraceInNative is false, skip")
      return
    }
    if (!ThreadKitConfig.anrUpdateBaseInfo) {
      LLog.verbose(TAG, "registerBaseInfoChangeObserver, 'anr_update_base_info' is false, skip")
      return
    }
    if (anrBaseInfoChangeListener.portalInfo == null) {
      anrBaseInfoChangeListener.portalInfo = PortalInfoData()
    }
    ThreadScopes.luban.launch(ThreadDispatchers.io) {
      anrBaseInfoChangeListener.updateBaseInfoChange()
    }
    ObserverManager.registry.register(anrBaseInfoChangeListener)
  }

  fun unregisterBaseInfoChangeObserver() {
    ObserverManager.registry.listeners.remove(anrBaseInfoChangeListener)
  }

  external fun getBuildId(file: String, start: Long): String?

  @JvmStatic
  fun onAnrDetected(isGhostAnr: Boolean): Boolean {
    // A null checkBlocked result maps to NOT_FOUND, false to NOT_BLOCK, and true to IS_BLOCK.
    isMainThreadBlocked =
        when (PortalUtils.checkBlocked(mainThreadBlockFgThreshold, mainThreadBlockBgThreshold)) {
          null -> MainThreadBlockState.NOT_FOUND
          false -> MainThreadBlockState.NOT_BLOCK
          else -> MainThreadBlockState.IS_BLOCK
        }
    if (LLog.isDebug) {
      LLog.verbose(TAG, "onAnrDetected isMainThreadBlocked:${isMainThreadBlocked.value}")
    }
    lastAnrTimeStamp = SystemClock.uptimeMillis()
    lastAnrCurrentTime = System.currentTimeMillis()
    // Returns false only when the gate is on, the process was found in the running list (fromMyPid
    // false), and the ANR is ghost or the main thread is not IS_BLOCK. For example, a non-ghost
    // ANR with NOT_FOUND and a found process returns false.
    if (notReportUnrealAnr) {
      fromMyPid = isAnrByRunningAppProcesses()
      LLog.i(TAG, "onAnrDetected fromMyPid:$fromMyPid")
      if (!fromMyPid) {
        if (isGhostAnr || isMainThreadBlocked != MainThreadBlockState.IS_BLOCK) return false
      }
    }
    return true
  }

  @JvmStatic
  fun onAnrDumpTrace(
      threads: List<PortalInfo.StacktraceElement>?,
      payload: String?,
      nativePortalPayload: String?,
      isGhostAnr: Boolean,
      sysStack: String?
  ): Boolean {
    // With a handler-thread looper, a caller on another thread, and shortMessageInChildThread set,
    // the report is posted and true is returned at once; the real result is only logged. Otherwise
    // the report runs synchronously, and true is returned when no anrTask is set.
    val looper = anrTask?.handlerThread?.looper
    if (looper != null && Looper.myLooper() != looper && shortMessageInChildThread) {
      Handler(looper).post {
        val isEventReportSuccess =
            anrTask?.reportJvmAnr(threads, payload, nativePortalPayload, isGhostAnr, sysStack) ?: false
        LLog.d(TAG, "jvm anr report success-> $isEventReportSuccess")
      }
      return true
    }
    return anrTask?.reportJvmAnr(threads, payload, nativePortalPayload, isGhostAnr, sysStack) ?: true
  }

  /**
   * Does nothing unless anrParseTraceInNative is set.
   */
  internal fun tryReportNativeEvent() {
    if (!ThreadKitConfig.anrParseTraceInNative) {
      LLog.verbose(TAG, "tryReportNativeEvent, anrParseTraceInNative is false, skip")
      return
    }
    ThreadScheduler.schedule(ThreadDispatchers.io, REPORT_NATIVE_EVENT_DELAY) { reportNativeEvents() }
  }

  private fun reportNativeEvents() {
    try {
      // With no cache dir the parent is null, and File treats the path as just "event", relative
      // to the working directory.
      val logFolder = File(locateAnrModuleApi()?.cacheDir()?.path, "event")
      if (!logFolder.exists()) {
        LLog.i("ANR_Task2", "not find log folder.")
        return
      }
      // The file named after the current pid is skipped. Every other file is parsed and then
      // deleted.
      logFolder.listFiles()?.filterNot {
        it.name == Process.myPid().toString()
      }?.forEach { logFile ->
        try {
          var currentEntry: ReportEntry? = null // 只能有一个 ANR 上报, 故只需要初始化一次本对象

          logFile.useLines { lines ->
            lines.forEach { line ->
              val tokens = line.split(",")
              // Each line must be exactly task,type,timestamp,value, so a line whose value
              // contains a comma is ignored. For example, "t,cpu,123,9" adds extra cpu=9.
              if (tokens.size == 4) {
                val task = tokens[0]
                val type = tokens[1]
                val timestamp = tokens[2]
                val value = tokens[3]

                // The first valid line fixes the entry's time and task; later lines only add
                // extras. A non-numeric timestamp throws, which is caught per file.
                if (currentEntry == null) {
                  currentEntry =
                      ReportEntry(
                          SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault())
                              .format(timestamp.toLong()),
                          ReportEventType.ANR,
                          task)
                }
                currentEntry?.putExtra(type, value)
              }
            }
          }
        } catch (throwable: Throwable) {
          LLog.verbose(
              "ANR_Task2",
              "tryReportNativeEvent, process file: ${logFile.name} failed, err: ${throwable.message}")
        } finally {
          // Runs even when parsing fails, so a malformed file is never reread.
          FileUtils.delete(logFile)
          LLog.verbose(TAG, "deleted log file ${logFile.path}")
        }
      }
    } catch (t: Throwable) {
      LLog.i("ANR_Task2", "tryReportNativeEvent, err: ${t.message}")
    }
  }

  /**
   * Returns true when no running process matches this pid, uid and name, and false when one does.
   * Any exception yields true. return@forEach only skips to the next element.
   */
  fun isAnrByRunningAppProcesses(): Boolean {
    return runCatching {
          val activityManager: ActivityManager? =
              AppContext.context?.let { ActivityUtils.getActivityManager(it) }
          val processList = activityManager?.runningAppProcesses
          val pid = Process.myPid()
          val uid = Process.myUid()
          val processName = AppUtils.getProcessName()
          var isFound = false
          processList?.forEach {
            if (it.pid == pid && it.uid == uid && it.processName == processName) {
              isFound = true
              return@forEach
            }
          }
          !isFound
        }
        .getOrElse { e ->
          LLog.error(TAG, "isAnrByRunningAppProcesses failed, msg:${e.message}")
          return@getOrElse true
        }
  }

  /**
   * When threads is non-null, it must be non-empty, because get(0) throws on an empty list. A
   * main-thread first entry counts as real even for ghost ANRs.
   */
  fun isRealAnr(portalInfo: PortalInfo, isGhostAnr: Boolean): Boolean {
    return portalInfo.threads?.get(0)?.isMainThread() == true ||
        (portalInfo.threads?.get(0)?.blockState == MainThreadBlockState.IS_BLOCK.value &&
            !isGhostAnr)
  }

  /**
   * Must be called before onAnrDumpTrace, otherwise that method reports nothing.
   */
  internal fun setAnrTask(task: AnrTask) {
    anrTask = task
  }
}
