/*
 * Starts the power-monitoring features once, driven by three enable flags and a
 * CcmsApmConfig.PowerMonitor passed to init. init stores the flags, then starts the uploader,
 * device-stat sampling, metric scene tracking, CPU collection and the system-service monitors in
 * that fixed order. The CPU collector is given this instance as its snapshot provider, so
 * snapshots come back through provide into CpuSnapshotRecorder. beginScene and endScene are
 * forwarded to MetricSceneTracker only when metrics are on. Every method first offers its
 * arguments to perfEntry through the ShPerf helpers and returns early when that call reports it
 * handled the invocation.
 */
package com.dalveren.luban.module.power.business

import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.luban.api.power.PowerModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.thread.ThreadUtils
import com.dalveren.luban.cpu.core.CpuCollectRunnable
import com.dalveren.luban.cpu.core.CpuCollector
import com.dalveren.luban.cpu.core.CpuSnapshotProvider
import com.dalveren.luban.cpu.data.CpuSnapshot
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.power.batterystat.BatteryStatLogger
import com.dalveren.luban.module.power.business.metric.MetricFlushTask
import com.dalveren.luban.module.power.business.metric.MetricRefreshTask
import com.dalveren.luban.module.power.business.metric.MetricSceneTracker
import com.dalveren.luban.module.power.business.monitor.DeviceStatMonitor
import com.dalveren.luban.module.power.business.monitor.PeriodicSampleRunnable
import com.dalveren.luban.module.power.business.monitor.PowerCpuMonitor
import com.dalveren.luban.module.power.business.monitor.sysservice.SysServiceMonitorManager
import com.dalveren.luban.module.power.business.monitor.sysservice.alarm.AlarmMonitor
import com.dalveren.luban.module.power.business.monitor.sysservice.bluetooth.BluetoothMonitor
import com.dalveren.luban.module.power.business.monitor.sysservice.location.LocationMonitor
import com.dalveren.luban.module.power.business.monitor.sysservice.wakelock.WakeLockMonitor
import com.dalveren.luban.module.power.business.monitor.sysservice.wifi.WifiMonitor
import com.dalveren.luban.module.power.business.monitor.util.CpuSnapshotRecorder
import com.dalveren.luban.module.power.upload.PowerUploader
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.toggle.Toggles
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.util.concurrent.atomic.AtomicBoolean

class PowerModule : LubanModule, PowerModuleApi, CpuSnapshotProvider {

  private var config: CcmsApmConfig.PowerMonitor? = null
  /**
   * The three enable flags stay false until init copies its arguments into them. The scene methods
   * and every init step read these fields, not parameters.
   */
  private var enableCpuMonitor = false
  private var enableMetric = false
  private var enableSysServiceMonitor = false
  /**
   * Guards init so its body runs at most once per instance. It is never reset, so a later init
   * call with different flags or config is ignored.
   */
  private val isInited = AtomicBoolean(false)

  /**
   * Points CpuCollector at the CPU config, at this class as provider and at PowerCpuMonitor as
   * listener, then posts a CpuCollectRunnable on the collector's handler to begin sampling. Setup
   * and posting each check their own hook, so the runnable can still be posted after a redirected
   * setup.
   */
  private fun initCpuMonitor(config: CcmsApmConfig.PowerMonitor) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(config), this, perfEntry, false, 5, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor::class.java), Void.TYPE)) {
      ShPerfC.perf(arrayOf<Any>(config), this, perfEntry, false, 5, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor::class.java), Void.TYPE)
      return
    }

    if (!enableCpuMonitor) {
      return
    }

    val cpuMonitor = PowerCpuMonitor
    val cpu = config.cpuMonitor
    // If PowerCpuMonitor's hook reports handled, neither the collector setup nor the posting below
    // happens.
    if (!ShPerfA.perf(arrayOf<Any>(cpu, this), cpuMonitor, PowerCpuMonitor.perfEntry, false, 3, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor.CpuMonitor::class.java, CpuSnapshotProvider::class.java), Void.TYPE).on) {
      val cpuCollector = CpuCollector
      val collectorPerfEntry = CpuCollector.perfEntry
      if (collectorPerfEntry == null || !(ShPerfB.perf(arrayOf<Any>(cpu, this, cpuMonitor), cpuCollector, collectorPerfEntry, false, 13, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor.CpuMonitor::class.java, CpuSnapshotProvider::class.java, CpuCollector.Listener::class.java), Void.TYPE)[0] as Boolean)) {
        CpuCollector.config = cpu
        // Setting the provider to this instance is what routes collected snapshots back into
        // provide.
        CpuCollector.provider = this
        CpuCollector.listener = cpuMonitor
      }

      if (!ShPerfA.perf(arrayOf<Any>(), cpuCollector, CpuCollector.perfEntry, false, 18, arrayOf<Class<*>>(), Void.TYPE).on) {
        cpuCollector.handler.post(CpuCollectRunnable(cpuCollector))
      }
    }
  }

  /**
   * Starts device-stat sampling when any consumer needs it: always for metrics, or for the CPU or
   * system-service monitor when its own config sets enableDeviceStatMonitor. Example:
   * enableMetric=false, enableCpuMonitor=true and cpuMonitor.enableDeviceStatMonitor=true starts
   * it. With that config flag false and the system-service monitor off, nothing starts.
   */
  private fun initDeviceStatMonitor(config: CcmsApmConfig.PowerMonitor) {
    if (ShPerfA.perf(arrayOf<Any>(config), this, perfEntry, false, 6, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor::class.java), Void.TYPE).on) {
      return
    }

    if (enableMetric || (enableCpuMonitor && config.cpuMonitor.enableDeviceStatMonitor) || (enableSysServiceMonitor && config.sysServiceMonitor.enableDeviceStatMonitor)) {
      LLog.e("power-monitor", "start DeviceStatMonitor")
      BatteryStatLogger.log("start DeviceStatMonitor")
      val deviceStatMonitor = DeviceStatMonitor
      val sampleIntervalMs = config.deviceStatMonitor.sampleIntervalMs
      val maxHistoryCount = config.deviceStatMonitor.maxHistoryCount
      DeviceStatMonitor.lastSampleTime = sampleIntervalMs
      DeviceStatMonitor.maxQueueSize = maxHistoryCount
      val deviceStatPerfEntry = DeviceStatMonitor.perfEntry
      if (deviceStatPerfEntry == null || !(ShPerfB.perf(arrayOf<Any>(), deviceStatMonitor, deviceStatPerfEntry, false, 22, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
        deviceStatMonitor.handler.post(PeriodicSampleRunnable())
      }
    }
  }

  /**
   * Gives MetricSceneTracker the metric config, subscribes it to DeviceStatMonitor as a listener,
   * then runs MetricRefreshTask through ThreadUtils. It does nothing unless enableMetric is set,
   * and in that case initDeviceStatMonitor has already posted sampling, because metrics alone
   * satisfy its condition.
   */
  private fun initMetricMonitor(config: CcmsApmConfig.PowerMonitor) {
    val entry = perfEntry
    if (entry != null && ShPerfB.perf(arrayOf<Any>(config), this, entry, false, 7, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor::class.java), Void.TYPE)[0] as Boolean) {
      return
    }

    if (enableMetric) {
      LLog.e("power-monitor", "start MetricMonitor")
      BatteryStatLogger.log("start MetricMonitor")
      val metricSceneTracker = MetricSceneTracker
      val metric = config.metric
      val trackerPerfEntry = MetricSceneTracker.perfEntry
      if (trackerPerfEntry == null || !(ShPerfB.perf(arrayOf<Any>(metric), metricSceneTracker, trackerPerfEntry, false, 13, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor.PowerMetric::class.java), Void.TYPE)[0] as Boolean)) {
        MetricSceneTracker.config = metric
        val deviceStatMonitor = DeviceStatMonitor
        if (ShPerfC.checkNotNull(DeviceStatMonitor.perfEntry) && ShPerfC.on(arrayOf<Any>(metricSceneTracker), deviceStatMonitor, DeviceStatMonitor.perfEntry, false, 8, arrayOf<Class<*>>(DeviceStatMonitor.DeviceStatListener::class.java), Void.TYPE)) {
          ShPerfC.perf(arrayOf<Any>(metricSceneTracker), deviceStatMonitor, DeviceStatMonitor.perfEntry, false, 8, arrayOf<Class<*>>(DeviceStatMonitor.DeviceStatListener::class.java), Void.TYPE)
        } else {
          // Reached only when DeviceStatMonitor's hook did not take the subscription, so the
          // tracker is added by exactly one of the two paths.
          synchronized(metricSceneTracker) {
            deviceStatMonitor.listeners.add(metricSceneTracker)
          }
        }
      }

      val metricFlushTask = MetricFlushTask
      val flushPerfEntry = MetricFlushTask.perfEntry
      if (flushPerfEntry == null || !(ShPerfB.perf(arrayOf<Any>(), metricFlushTask, flushPerfEntry, false, 4, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
        ThreadUtils.execute(MetricRefreshTask)
      }
    }
  }

  /**
   * Registers a monitor per system service (wake lock, location, alarm, Wi-Fi, Bluetooth) with
   * SysServiceMonitorManager and starts it. It runs when either metrics or the system-service
   * monitor is enabled.
   */
  private fun initSysServiceMonitor(config: CcmsApmConfig.PowerMonitor) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(config), this, perfEntry, false, 8, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor::class.java), Void.TYPE)) {
      ShPerfC.perf(arrayOf<Any>(config), this, perfEntry, false, 8, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor::class.java), Void.TYPE)
      return
    }

    val sysServiceEnabled = enableSysServiceMonitor
    if (!sysServiceEnabled && !enableMetric) {
      return
    }

    val sysServiceManager = SysServiceMonitorManager
    val metricEnabled = enableMetric
    if (SysServiceMonitorManager.perfEntry != null) {
      // Boolean flags travel as bytes 1 or 0, paired with Boolean.TYPE in the types array. When
      // this hook reports handled, start is still called before returning, so the manager starts
      // without any registration done here.
      val args = arrayOf<Any>((if (metricEnabled) 1 else 0).toByte(), (if (sysServiceEnabled) 1 else 0).toByte(), config)
      val types = arrayOf<Class<*>>(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, CcmsApmConfig.PowerMonitor::class.java)
      if (ShPerfB.perf(args, sysServiceManager, SysServiceMonitorManager.perfEntry, false, 13, types, Void.TYPE)[0] as Boolean) {
        sysServiceManager.start()
        return
      }
    }

    // Config and flag are stored on the manager before the second hook and before any register
    // call.
    SysServiceMonitorManager.config = config.sysServiceMonitor
    SysServiceMonitorManager.enableSysServiceMonitor = sysServiceEnabled
    if (ShPerfC.checkNotNull(SysServiceMonitorManager.perfEntry)) {
      val args = arrayOf<Any>((if (metricEnabled) 1 else 0).toByte(), config)
      val types = arrayOf<Class<*>>(java.lang.Boolean.TYPE, CcmsApmConfig.PowerMonitor::class.java)
      if (ShPerfC.on(args, sysServiceManager, SysServiceMonitorManager.perfEntry, false, 14, types, Void.TYPE)) {
        ShPerfC.perf(arrayOf<Any>((if (metricEnabled) 1 else 0).toByte(), config), sysServiceManager, SysServiceMonitorManager.perfEntry, false, 14, arrayOf<Class<*>>(java.lang.Boolean.TYPE, CcmsApmConfig.PowerMonitor::class.java), Void.TYPE)
        sysServiceManager.start()
        return
      }
    }

    val metric = config.metric
    val sysServiceMonitor = config.sysServiceMonitor
    // Kotlin binds && tighter than ||, so each monitor is registered if metrics want that service
    // or the system-service config sets enableIssue, whatever enableSysServiceMonitor is. Example:
    // enableMetric=true, enableSysServiceMonitor=false, metric.wakeLock.enable=false and
    // wakeLock.enableIssue=true still registers WakeLockMonitor. Every monitor is built from the
    // sysServiceMonitor config, even when metrics selected it.
    if (metricEnabled && metric.wakeLock.enable || sysServiceMonitor.wakeLock.enableIssue) {
      sysServiceManager.register(WakeLockMonitor(sysServiceMonitor.wakeLock))
    }

    if (metricEnabled && metric.location.enable || sysServiceMonitor.location.enableIssue) {
      sysServiceManager.register(LocationMonitor(sysServiceMonitor.location))
    }

    if (metricEnabled && metric.alarm.enable || sysServiceMonitor.alarm.enableIssue) {
      sysServiceManager.register(AlarmMonitor(sysServiceMonitor.alarm))
    }

    if (metricEnabled && metric.wifi.enable || sysServiceMonitor.wifi.enableIssue) {
      sysServiceManager.register(WifiMonitor(sysServiceMonitor.wifi))
    }

    if (metricEnabled && metric.bluetooth.enable || sysServiceMonitor.bluetooth.enableIssue) {
      sysServiceManager.register(BluetoothMonitor(sysServiceMonitor.bluetooth))
    }

    // start is called even when no monitor met its condition.
    sysServiceManager.start()
  }

  /**
   * Starts PowerUploader when at least one of the three features is on. init calls this first,
   * before any monitor starts.
   */
  private fun initUploader(config: CcmsApmConfig.PowerMonitor) {
    if (ShPerfA.perf(arrayOf<Any>(config), this, perfEntry, false, 9, arrayOf<Class<*>>(CcmsApmConfig.PowerMonitor::class.java), Void.TYPE).on) {
      return
    }

    if (enableMetric || enableCpuMonitor || enableSysServiceMonitor) {
      LLog.e("power-monitor", "initUploader")
      PowerUploader.start()
    }
  }

  /**
   * A scene begin is dropped until init has set enableMetric to true, and it stays dropped if
   * metrics were disabled.
   */
  override fun beginScene(scene: String) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(scene), this, perfEntry, false, 2, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
      ShPerfC.perf(arrayOf<Any>(scene), this, perfEntry, false, 2, arrayOf<Class<*>>(String::class.java), Void.TYPE)
      return
    }

    if (!enableMetric) {
      return
    }

    MetricSceneTracker.beginScene(scene)
  }

  /**
   * Mirrors beginScene. An end that arrives before init, or while metrics are off, never reaches
   * MetricSceneTracker.
   */
  override fun endScene(scene: String) {
    if (ShPerfA.perf(arrayOf<Any>(scene), this, perfEntry, false, 3, arrayOf<Class<*>>(String::class.java), Void.TYPE).on) {
      return
    }
    if (!enableMetric) {
      return
    }

    MetricSceneTracker.endScene(scene)
  }

  /**
   * Only the first call that its hook does not handle copies the flags and config and runs the
   * init steps. The fields must be assigned before the steps because each step reads them.
   * Example: init(true, false, false, cfg) starts the uploader, device-stat sampling, metric
   * tracking and the system-service manager, but not CPU collection.
   */
  override fun init(enableMetric: Boolean, enableCpuMonitor: Boolean, enableSysServiceMonitor: Boolean, config: CcmsApmConfig.PowerMonitor) {
    val entry = perfEntry
    if (entry != null) {
      val args = arrayOf<Any>((if (enableMetric) 1 else 0).toByte(), (if (enableCpuMonitor) 1 else 0).toByte(), (if (enableSysServiceMonitor) 1 else 0).toByte(), config)
      val types = arrayOf<Class<*>>(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE, CcmsApmConfig.PowerMonitor::class.java)
      if (ShPerfB.perf(args, this, entry, false, 4, types, Void.TYPE)[0] as Boolean) {
        return
      }
    }

    if (isInited.compareAndSet(false, true)) {
      BatteryStatLogger.log("startMonitor, enableMetric:$enableMetric, enableCpuMonitor:$enableCpuMonitor, enableSysServiceMonitor:$enableSysServiceMonitor")
      this.enableMetric = enableMetric
      this.enableCpuMonitor = enableCpuMonitor
      this.enableSysServiceMonitor = enableSysServiceMonitor
      this.config = config
      initUploader(config)
      initDeviceStatMonitor(config)
      initMetricMonitor(config)
      initCpuMonitor(config)
      initSysServiceMonitor(config)
      LLog.e("power-monitor", "startMonitor end")
    }
  }

  /**
   * Logs only when Toggles.powerMonitor is on. Monitoring itself is started by init, not here.
   */
  override fun install() {
    val entry = perfEntry
    if (entry != null && ShPerfB.perf(arrayOf<Any>(), this, entry, false, 10, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
      return
    }

    if (!Toggles.powerMonitor) {
      return
    }

    LLog.e("power-monitor", "PowerModule install")
  }

  /**
   * A redirected result may be null. Otherwise each call builds a new PowerTaskFactory from the
   * current toggle and CcmsApmConfig.powerMonitor.
   */
  override fun taskFactory(): TaskFactory? {
    val entry = perfEntry
    if (entry != null) {
      val result = ShPerfB.perf(arrayOf<Any>(), this, entry, false, 13, arrayOf<Class<*>>(), TaskFactory::class.java)
      if (result[0] as Boolean) {
        return result[1] as TaskFactory?
      }
    }

    return PowerTaskFactory(Toggles.powerMonitor, CcmsApmConfig.powerMonitor)
  }

  /**
   * Called back by CpuCollector, which initCpuMonitor gives this instance as its provider. Each
   * snapshot is passed to CpuSnapshotRecorder.
   */
  override fun provide(cpuSnapshot: CpuSnapshot) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(cpuSnapshot), this, perfEntry, false, 11, arrayOf<Class<*>>(CpuSnapshot::class.java), Void.TYPE)) {
      ShPerfC.perf(arrayOf<Any>(cpuSnapshot), this, perfEntry, false, 11, arrayOf<Class<*>>(CpuSnapshot::class.java), Void.TYPE)
      return
    }

    CpuSnapshotRecorder.record(cpuSnapshot)
  }

  /**
   * Returns the hook's list when it reports handled, and null in every other case.
   */
  @Suppress("UNCHECKED_CAST")
  override fun taskFactories(): List<TaskFactory>? {
    val model: AFz2aModel = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 12, arrayOf<Class<*>>(), List::class.java)
    if (model.on) {
      return model.result as List<TaskFactory>?
    }

    return null
  }

  companion object {
    const val TAG = "power-monitor"

    // When set, method calls on this class may be redirected to a patched implementation.
    @JvmField
    var perfEntry: IAFz3z? = null
  }
}
