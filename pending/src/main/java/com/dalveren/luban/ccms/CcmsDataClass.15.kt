package com.dalveren.luban.ccms

import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.annotations.c
import com.dalveren.luban.ccms.CcmsApmConfig.JSProfileMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.KoomMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.Launch2Monitor
import com.dalveren.luban.ccms.CcmsApmConfig.LaunchMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.LcpMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.LiteWindow
import com.dalveren.luban.ccms.CcmsApmConfig.LockMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.LogReport
import com.dalveren.luban.ccms.CcmsApmConfig.LooperMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.MemoryUsageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.NativeMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.NetworkMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.PageExitMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.PageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.PowerMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.RNBlockMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.RNLagMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.RnCrash2Monitor
import com.dalveren.luban.ccms.CcmsApmConfig.StorageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.TcpNetworkMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.UiMonitor
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

// Monitor fields and their setters; each setter first lets the performance hook
// take over the call before assigning the field.
data class CcmsDataClass(
    @c("launch_monitor")
    private var launchMonitor: LaunchMonitor,

    @c("launch2_monitor")
    private var launch2Monitor: Launch2Monitor,

    @c("storage_monitor")
    private var storageMonitor: StorageMonitor,

    @c("ui_monitor")
    private var uiMonitor: UiMonitor,

    @c("page_monitor")
    private var pageMonitor: PageMonitor,

    @c("network_monitor")
    private var networkMonitor: NetworkMonitor,

    @c("memory_usage_monitor")
    private var memoryUsageMonitor: MemoryUsageMonitor,

    @c("tcp_network_monitor")
    private var tcpNetworkMonitor: TcpNetworkMonitor,

    @c("lcp_monitor")
    private var lcpMonitor: LcpMonitor,

    @c("looper_monitor")
    private var looperMonitor: LooperMonitor,

    @c("koom_monitor")
    private var koomMonitor: KoomMonitor,

    @c("rnlag_monitor")
    private var rnlagMonitor: RNLagMonitor,

    @c("rnblock_monitor")
    private var rnBlockMonitor: RNBlockMonitor,

    @c("rn_crash2_monitor")
    private var rnCrash2Monitor: RnCrash2Monitor,

    @c("page_exit_monitor")
    private var pageExitMonitor: PageExitMonitor,

    @c("js_profile_monitor")
    private var jsProfileMonitor: JSProfileMonitor,

    @c("log_report")
    private var logReport: LogReport,

    @c("lock_monitor")
    private var lockMonitor: LockMonitor,

    @c("native_monitor")
    private var nativeMonitor: NativeMonitor,

    @c("lite_window")
    private var liteWindow: LiteWindow,

    @c("power_monitor")
    private var powerMonitor: PowerMonitor
) {
    // This field is shared by every instance and stays null until something assigns it. It is
    // declared outside the primary constructor, so it takes no part in equals, hashCode, toString
    // or copy. @JvmField exposes it to Java as a plain static field without accessors.
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    // Because this is a data class, every setter changes equals and hashCode. An instance mutated
    // while it is held in a hash-based set, or used as a map key, can no longer be found there.
    // Each setter passes its own number, from 150 through 170 in setter order, along with the
    // parameter's class and Void.TYPE to match the Unit return.
    fun setJsProfileMonitor(jsProfileMonitor: JSProfileMonitor) {
        // This call is made even when perfEntry is null. Only the returned on flag decides whether
        // the assignment is skipped.
        if (ShPerfA.perf(arrayOf(jsProfileMonitor), this, perfEntry, false, 150,
            arrayOf(JSProfileMonitor::class.java), Void.TYPE).on) return
  // Reached only when the returned on flag is false.
  this.jsProfileMonitor = jsProfileMonitor
 }

    // Reads the shared entry once into a local, so the null test and the call below see the same
    // reference even if the companion field is reassigned in between.
    fun setKoomMonitor(koomMonitor: KoomMonitor) { val perfEntry = CcmsDataClass.perfEntry
    // Element 0 of the returned array decides the outcome, and true skips the assignment. If that
    // element is null or not a Boolean, the cast throws and the field keeps its old value.
    if (perfEntry != null && (ShPerfB.perf(arrayOf(koomMonitor), this, perfEntry, false, 151,
              arrayOf(KoomMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  // Reached when perfEntry is null or element 0 is false.
  this.koomMonitor = koomMonitor
 }

    // The same number, 152, and the same argument arrays go to both on and perf. A change to one
    // call must be copied to the other.
    fun setLaunch2Monitor(launch2Monitor: Launch2Monitor) {
        // Both checks must return true before the hook runs. Unlike the local-copy setters, this
        // form reads perfEntry from the companion at each use.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    launch2Monitor
                ), this, perfEntry, false, 152, arrayOf(
                    Launch2Monitor::class.java
                ), Void.TYPE
            )
        ) {
            // The result of this call is not used. On this branch the field is never assigned.
            ShPerfC.perf(
                arrayOf(
                    launch2Monitor
                ), this, perfEntry, false, 152, arrayOf(
                    Launch2Monitor::class.java
                ), Void.TYPE
            )
        } else {
            // Reached only when either check above returns false.
            this.launch2Monitor = launch2Monitor
        }
    }

    fun setLaunchMonitor(launchMonitor: LaunchMonitor) {
        if (ShPerfA.perf(arrayOf(launchMonitor), this, perfEntry, false, 153,
            arrayOf(LaunchMonitor::class.java), Void.TYPE).on) return
  this.launchMonitor = launchMonitor
 }

    fun setLcpMonitor(lcpMonitor: LcpMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(lcpMonitor), this, perfEntry, false, 154,
              arrayOf(LcpMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.lcpMonitor = lcpMonitor
 }

    fun setLiteWindow(liteWindow: LiteWindow) {
        // As in setLaunch2Monitor, 155 must stay identical in the on and perf calls.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    liteWindow
                ), this, perfEntry, false, 155, arrayOf(LiteWindow::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    liteWindow
                ), this, perfEntry, false, 155, arrayOf(
                    LiteWindow::class.java
                ), Void.TYPE
            )
        } else {
            this.liteWindow = liteWindow
        }
    }

    fun setLockMonitor(lockMonitor: LockMonitor) {
        if (ShPerfA.perf(arrayOf(lockMonitor), this, perfEntry, false, 156,
            arrayOf(LockMonitor::class.java), Void.TYPE).on) return
  this.lockMonitor = lockMonitor
 }

    fun setLogReport(logReport: LogReport) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(logReport), this, perfEntry, false, 157,
              arrayOf(LogReport::class.java), Void.TYPE)[0] as Boolean)) return
  this.logReport = logReport
 }

    fun setLooperMonitor(looperMonitor: LooperMonitor) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    looperMonitor
                ), this, perfEntry, false, 158, arrayOf(
                    LooperMonitor::class.java
                ), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    looperMonitor
                ), this, perfEntry, false, 158, arrayOf(
                    LooperMonitor::class.java
                ), Void.TYPE
            )
        } else {
            this.looperMonitor = looperMonitor
        }
    }

    fun setMemoryUsageMonitor(memoryUsageMonitor: MemoryUsageMonitor) {
        if (ShPerfA.perf(arrayOf(memoryUsageMonitor), this, perfEntry, false, 159,
            arrayOf(MemoryUsageMonitor::class.java), Void.TYPE).on) return
  this.memoryUsageMonitor = memoryUsageMonitor
 }

    fun setNativeMonitor(nativeMonitor: NativeMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(nativeMonitor), this, perfEntry, false, 160,
              arrayOf(NativeMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.nativeMonitor = nativeMonitor
 }

    fun setNetworkMonitor(networkMonitor: NetworkMonitor) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    networkMonitor
                ), this, perfEntry, false, 161, arrayOf(
                    NetworkMonitor::class.java
                ), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    networkMonitor
                ), this, perfEntry, false, 161, arrayOf(
                    NetworkMonitor::class.java
                ), Void.TYPE
            )
        } else {
            this.networkMonitor = networkMonitor
        }
    }

    fun setPageExitMonitor(pageExitMonitor: PageExitMonitor) {
        if (ShPerfA.perf(arrayOf(pageExitMonitor), this, perfEntry, false, 162,
            arrayOf(PageExitMonitor::class.java), Void.TYPE).on) return
  this.pageExitMonitor = pageExitMonitor
 }

    fun setPageMonitor(pageMonitor: PageMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(pageMonitor), this, perfEntry, false, 163,
              arrayOf(PageMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.pageMonitor = pageMonitor
 }

    fun setPowerMonitor(powerMonitor: PowerMonitor) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    powerMonitor
                ), this, perfEntry, false, 164, arrayOf(
                    PowerMonitor::class.java
                ), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    powerMonitor
                ), this, perfEntry, false, 164, arrayOf(
                    PowerMonitor::class.java
                ), Void.TYPE
            )
        } else {
            this.powerMonitor = powerMonitor
        }
    }

    fun setRnBlockMonitor(rnBlockMonitor: RNBlockMonitor) {
        if (ShPerfA.perf(arrayOf(rnBlockMonitor), this, perfEntry, false, 165,
            arrayOf(RNBlockMonitor::class.java), Void.TYPE).on) return
  this.rnBlockMonitor = rnBlockMonitor
 }

    fun setRnCrash2Monitor(rnCrash2Monitor: RnCrash2Monitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(rnCrash2Monitor), this, perfEntry, false, 166,
              arrayOf(RnCrash2Monitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.rnCrash2Monitor = rnCrash2Monitor
 }

    fun setRnlagMonitor(rnlagMonitor: RNLagMonitor) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    rnlagMonitor
                ), this, perfEntry, false, 167, arrayOf(
                    RNLagMonitor::class.java
                ), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    rnlagMonitor
                ), this, perfEntry, false, 167, arrayOf(
                    RNLagMonitor::class.java
                ), Void.TYPE
            )
        } else {
            this.rnlagMonitor = rnlagMonitor
        }
    }

    fun setStorageMonitor(storageMonitor: StorageMonitor) {
        if (ShPerfA.perf(arrayOf(storageMonitor), this, perfEntry, false, 168,
            arrayOf(StorageMonitor::class.java), Void.TYPE).on) return
  this.storageMonitor = storageMonitor
 }

    fun setTcpNetworkMonitor(tcpNetworkMonitor: TcpNetworkMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(tcpNetworkMonitor), this, perfEntry, false, 169,
              arrayOf(TcpNetworkMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.tcpNetworkMonitor = tcpNetworkMonitor
 }

    fun setUiMonitor(uiMonitor: UiMonitor) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    uiMonitor
                ), this, perfEntry, false, 170, arrayOf(
                    UiMonitor::class.java
                ), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    uiMonitor
                ), this, perfEntry, false, 170, arrayOf(
                    UiMonitor::class.java
                ), Void.TYPE
            )
        } else {
            this.uiMonitor = uiMonitor
        }
    }
 }
