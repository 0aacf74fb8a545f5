package com.dalveren.luban.ccms

import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfC

class CcmsDataClass {

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    @SerializedName("launch_monitor")
    private lateinit var launchMonitor: CcmsApmConfig.LaunchMonitor

    @SerializedName("launch2_monitor")
    private lateinit var launch2Monitor: CcmsApmConfig.Launch2Monitor

    @SerializedName("storage_monitor")
    private lateinit var storageMonitor: CcmsApmConfig.StorageMonitor

    @SerializedName("ui_monitor")
    private lateinit var uiMonitor: CcmsApmConfig.UiMonitor

    @SerializedName("page_monitor")
    private lateinit var pageMonitor: CcmsApmConfig.PageMonitor

    @SerializedName("network_monitor")
    private lateinit var networkMonitor: CcmsApmConfig.NetworkMonitor

    @SerializedName("bugsnag_monitor")
    private lateinit var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor

    @SerializedName("custom_event_monitor")
    private lateinit var customEventMonitor: CcmsApmConfig.CustomEventMonitor

    @SerializedName("custom_dashboard_monitor")
    private lateinit var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor

    @SerializedName("image_monitor")
    private lateinit var imageMonitor: CcmsApmConfig.ImageMonitor

    @SerializedName("memory_usage_monitor")
    private lateinit var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor

    @SerializedName("hermes_memory")
    private lateinit var hermesMemory: CcmsApmConfig.HermesMemory

    @SerializedName("tcp_network_monitor")
    private lateinit var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor

    @SerializedName("lcp_monitor")
    private lateinit var lcpMonitor: CcmsApmConfig.LcpMonitor

    @SerializedName("block_monitor")
    private lateinit var blockMonitor: CcmsApmConfig.BlockMonitor

    @SerializedName("io_monitor")
    private lateinit var ioMonitor: CcmsApmConfig.IOMonitor

    @SerializedName("koom_monitor")
    private lateinit var koomMonitor: CcmsApmConfig.KoomMonitor

    @SerializedName("rnlag_monitor")
    private lateinit var rnlagMonitor: CcmsApmConfig.RNLagMonitor

    @SerializedName("rnblock_monitor")
    private lateinit var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor

    @SerializedName("device_label_monitor")
    private lateinit var deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor

    @SerializedName("rn_crash2_monitor")
    private lateinit var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor

    @SerializedName("applicatin_exit_monitor")
    private lateinit var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor

    @SerializedName("page_exit_monitor")
    private lateinit var pageExitMonitor: CcmsApmConfig.PageExitMonitor

    @SerializedName("fast_profile_monitor")
    private lateinit var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor

    @SerializedName("js_profile_monitor")
    private lateinit var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor

    @SerializedName("dre_error_monitor")
    private lateinit var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor

    @SerializedName("dre_non_fatal_monitor")
    private lateinit var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor

    @SerializedName("dre_critical_non_fatal_monitor")
    private lateinit var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor

    @SerializedName("denominator_report_monitor")
    private lateinit var denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor

    @SerializedName("log_report")
    private lateinit var logReport: CcmsApmConfig.LogReport

    @SerializedName("lock_monitor")
    private lateinit var lockMonitor: CcmsApmConfig.LockMonitor

    @SerializedName("full_load_monitor")
    private lateinit var fullLoadMonitor: CcmsApmConfig.FullLoadMonitor

    @SerializedName("cpu_monitor")
    private lateinit var cpuMonitor: CcmsApmConfig.CpuMonitor

    @SerializedName("focus_window_monitor")
    private lateinit var focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor

    @SerializedName("native_monitor")
    private lateinit var nativeMonitor: CcmsApmConfig.NativeMonitor

    @SerializedName("power_monitor")
    private lateinit var powerMonitor: CcmsApmConfig.PowerMonitor

    // Raises the sample rates of every monitor whose white list contains traceId.
    private fun resetCcmsSamplerate(traceId: String, config: CcmsApmConfig) {
        // When perfEntry is set and ShPerfC.on accepts this call, the same arguments go to
        // ShPerfC.perf and the body below is skipped entirely, so no white list is checked.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any>(traceId, config),
                this,
                perfEntry,
                false,
                128,
                arrayOf<Class<*>>(
                    String::class.java,
                    CcmsApmConfig::class.java
                ),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any>(traceId, config),
                this,
                perfEntry,
                false,
                128,
                arrayOf<Class<*>>(
                    String::class.java,
                    CcmsApmConfig::class.java
                ),
                Void.TYPE
            )
            return
        }
        // This edits the passed-in config in place. The lateinit fields of this instance are
        // neither read nor written here.
        try {
            // An empty traceId leaves config unchanged.
            if (traceId.isEmpty()) return
            // The "== true" is needed because a null monitor or white list makes contains yield
            // null. Either case leaves that monitor unchanged.
            if (config.launchMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.launchMonitor?.sampleRate = 100
            }
            if (config.launch2Monitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                // All three launch2 rates are raised together from one white list.
                config.launch2Monitor?.sampleRate = 100
                config.launch2Monitor?.sampleRateExtra1 = 100
                config.launch2Monitor?.sampleRateExtra2 = 100
            }
            if (config.storageMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.storageMonitor?.sampleRate = 100
            }
            if (config.uiMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.uiMonitor?.sampleRate = 100
            }
            // Each scenario entry is checked against its own white list, independently of the
            // monitor-level list above. A matching entry is raised even when the monitor-level
            // list lacks traceId.
            config.uiMonitor?.scenarioSampleRates?.forEach {
                if (it.sampleWhiteList?.contains(traceId) == true
                ) {
                    it.sampleRate = 100
                }
            }

            if (config.blockMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.blockMonitor?.sampleRate = 100
            }

            if (config.pageMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.pageMonitor?.sampleRate = 100
                config.pageMonitor?.blankPageSampleRate = 100
            }
            if (config.networkMonitor?.sampleWhiteList?.contains(traceId) == true
                ) {
                // This field is set to 1000, not the 100 used by most monitors. The same value is
                // used for tcpNetworkMonitor.
                config.networkMonitor?.sampleRate = 1000
            }
            // Each bugsnag category has its own white list and raises only its own rate. A traceId
            // in one list does not touch the other categories.
            if (config.bugsnagMonitor?.javaSampleWhiteList?.contains(traceId) == true
            ) {
                config.bugsnagMonitor?.javaSampleRate = 100
            }
            if (config.bugsnagMonitor?.nativeSampleWhiteList?.contains(traceId) == true
            ) {
                config.bugsnagMonitor?.nativeSampleRate = 100
            }
            if (config.bugsnagMonitor?.anrSampleWhiteList?.contains(traceId) == true
            ) {
                config.bugsnagMonitor?.anrSampleRate = 100
            }
            if (config.bugsnagMonitor?.rnSampleWhiteList?.contains(traceId) == true
            ) {
                config.bugsnagMonitor?.rnSampleRate = 100
            }
            if (config.bugsnagMonitor?.nonFatalSampleWhiteList?.contains(traceId) == true
            ) {
                // A single list drives three rates: nonFatalRate is set to 1000 while the other
                // two get 100. Keep these values separate when editing.
                config.bugsnagMonitor?.nonFatalRate = 1000
                config.bugsnagMonitor?.nonFatalCriticalRate = 100
                config.bugsnagMonitor?.nonFatalVideoThermalRate = 100
            }
            // Matching is per entry, so only the entries whose own white list has traceId are
            // raised. A null or empty list is a no-op.
            config.customEventMonitor?.sampleRates?.forEach {
                if (it.sampleWhiteList?.contains(traceId) == true
                ) {
                    it.sampleRate = 100
                }
            }
            config.customDashboardMonitor?.sampleRates?.forEach {
                if (it.sampleWhiteList?.contains(traceId) == true
                ) {
                    it.sampleRate = 100
                }
            }

            if (config.memoryUsageMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.memoryUsageMonitor?.sampleRate = 100
            }

            if (config.hermesMemory?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.hermesMemory?.sampleRate = 100
            }

            // dump and event are checked separately, so a traceId may raise one without the other.
            if (config.koomMonitor?.dump?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.koomMonitor?.dump?.sampleRate = 100
            }

            if (config.koomMonitor?.event?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.koomMonitor?.event?.sampleRate = 100
            }

            if (config.imageMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.imageMonitor?.sampleRate = 100
            }

            if (config.tcpNetworkMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.tcpNetworkMonitor?.sampleRate = 1000
            }

            if (config.lcpMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.lcpMonitor?.sampleRate = 100
                config.lcpMonitor?.sequenceSampleRate = 100
                config.lcpMonitor?.sequenceScreenShotSampleRate = 100
            }

            if (config.fullLoadMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.fullLoadMonitor?.sampleRate = 100
                config.fullLoadMonitor?.sampleRateWithUUID = 100
                config.fullLoadMonitor?.stagesSampleRate = 100
                config.fullLoadMonitor?.screenShotSampleRate = 100
            }

            if (config.ioMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.ioMonitor?.sampleRate = 100
            }

            if (config.rnlagMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.rnlagMonitor?.sampleRate = 100
            }

            if (config.rnBlockMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.rnBlockMonitor?.sampleRate = 100
            }

            if (config.deviceLabelMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.deviceLabelMonitor?.sampleRate = 100
            }

            if (config.rnCrash2Monitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.rnCrash2Monitor?.sampleRate = 100
                config.rnCrash2Monitor?.rnNonFatalSampleRate = 100
            }

            if (config.applicationExitMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.applicationExitMonitor?.sampleRate = 100
            }

            if (config.pageExitMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.pageExitMonitor?.sampleRate = 100
            }

            if (config.fastProfileMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                // Besides the rates, which use three different values, this branch turns on two
                // boolean options. They stay on for the life of this config.
                config.fastProfileMonitor?.sampleRate = 10000
                config.fastProfileMonitor?.anrSampleRate = 1000
                config.fastProfileMonitor?.blockSampleRate = 1000
                config.fastProfileMonitor?.enableBlockingGc = true
                config.fastProfileMonitor?.enableCpuInfo = true
            }

            if (config.jsProfileMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.jsProfileMonitor?.sampleRate = 10000
                config.jsProfileMonitor?.blockSampleRate = 1000
            }

            if (config.dreErrorMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.dreErrorMonitor?.sampleRate = 100
            }
            if (config.dreNonFatalMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.dreNonFatalMonitor?.sampleRate = 100
            }

            if (config.dreCriticalNonFatalMonitor?.sampleWhiteList?.contains(
                    traceId
                ) == true
            ) {
                config.dreCriticalNonFatalMonitor?.sampleRate = 100
            }

            if (config.denominatorReportMonitor?.sampleWhiteList?.contains(
                    traceId
                ) == true
            ) {
                config.denominatorReportMonitor?.sampleRate = 100
            }

            if (config.logReport?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.logReport?.sampleRate = 100
            }

            if (config.lockMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.lockMonitor?.sampleRate = 100
            }

            if (config.cpuMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.cpuMonitor?.sampleRate = 100
            }

            if (config.nativeMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.nativeMonitor?.sampleRate = 10000
                // The metric rates change only when metric is non-null, even if the monitor-level
                // rate was raised.
                config.nativeMonitor?.metric?.memoryMetricSampleRate = 100
                config.nativeMonitor?.metric?.memoryDumpIssueSampleRate = 100
            }

            if (config.focusWindowMonitor?.sampleWhiteList?.contains(traceId)
                == true
            ) {
                config.focusWindowMonitor?.sampleRate = 10000
                // This is the only branch that replaces a list rather than a number. A matching
                // traceId leaves the monitor with no OS version entries.
                config.focusWindowMonitor?.osVersionWhiteList = emptyList()
            }

            if (config.powerMonitor?.sampleWhiteList?.contains(traceId)
                == true
            ) {
                config.powerMonitor?.sampleRate = 100
                // Each sub-monitor is raised only if it is present. A missing one is skipped
                // silently while the others still change.
                config.powerMonitor?.metric?.sampleRate = 100
                config.powerMonitor?.cpuMonitor?.sampleRate = 100
                config.powerMonitor?.sysServiceMonitor?.sampleRate = 100
            }
        } catch (e: Throwable) {
            // Errors are printed, not rethrown, so the caller always returns normally. Any
            // monitors updated before the failure keep their raised values, which can leave config
            // only partly updated.
            INVOKEVIRTUAL_com_dalveren_luban_ccms_CcmsDataClass_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e)
        }
    }
}
