package com.dalveren.luban.ccms

import android.content.SharedPreferences
import androidx.core.content.edit
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.tencent.mmkv.MMKV

// Holds the CCMS config fields, pushes them into CcmsApmConfig,
// and persists the crash-related settings to SharedPreferences or MMKV.
class CcmsDataClass(
        @SerializedName("common_config") private var commonConfig: CcmsApmConfig.CommonConfig? = null,
        @SerializedName("launch_monitor") private var launchMonitor: CcmsApmConfig.LaunchMonitor = CcmsApmConfig.LaunchMonitor(),
        @SerializedName("launch2_monitor") private var launch2Monitor: CcmsApmConfig.Launch2Monitor = CcmsApmConfig.Launch2Monitor(),
        @SerializedName("storage_monitor") private var storageMonitor: CcmsApmConfig.StorageMonitor = CcmsApmConfig.StorageMonitor(),
        @SerializedName("ui_monitor") private var uiMonitor: CcmsApmConfig.UiMonitor = CcmsApmConfig.UiMonitor(),
        @SerializedName("page_monitor") private var pageMonitor: CcmsApmConfig.PageMonitor = CcmsApmConfig.PageMonitor(),
        @SerializedName("network_monitor") private var networkMonitor: CcmsApmConfig.NetworkMonitor = CcmsApmConfig.NetworkMonitor(),
        @SerializedName("bugsnag_monitor") private var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor = CcmsApmConfig.BugsnagMonitor(),
        @SerializedName("custom_event_monitor") private var customEventMonitor: CcmsApmConfig.CustomEventMonitor = CcmsApmConfig.CustomEventMonitor(),
        @SerializedName("custom_dashboard_monitor") private var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor = CcmsApmConfig.CustomDashboardMonitor(),
        @SerializedName("image_monitor") private var imageMonitor: CcmsApmConfig.ImageMonitor = CcmsApmConfig.ImageMonitor(),
        @SerializedName("memory_usage_monitor") private var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor = CcmsApmConfig.MemoryUsageMonitor(),
        @SerializedName("hermes_memory") private var hermesMemory: CcmsApmConfig.HermesMemory = CcmsApmConfig.HermesMemory(),
        @SerializedName("tcp_network_monitor") private var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor = CcmsApmConfig.TcpNetworkMonitor(),
        @SerializedName("lcp_monitor") private var lcpMonitor: CcmsApmConfig.LcpMonitor = CcmsApmConfig.LcpMonitor(),
        @SerializedName("block_monitor") private var blockMonitor: CcmsApmConfig.BlockMonitor = CcmsApmConfig.BlockMonitor(),
        @SerializedName("looper_monitor") private var looperMonitor: CcmsApmConfig.LooperMonitor = CcmsApmConfig.LooperMonitor(),
        @SerializedName("io_monitor") private var ioMonitor: CcmsApmConfig.IOMonitor = CcmsApmConfig.IOMonitor(),
        @SerializedName("koom_monitor") private var koomMonitor: CcmsApmConfig.KoomMonitor = CcmsApmConfig.KoomMonitor(),
        @SerializedName("rnlag_monitor") private var rnlagMonitor: CcmsApmConfig.RNLagMonitor = CcmsApmConfig.RNLagMonitor(),
        @SerializedName("rnblock_monitor") private var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor = CcmsApmConfig.RNBlockMonitor(),
        @SerializedName("crash_protector_config") private var crashProtectorConfig: CcmsApmConfig.CrashProtectConfig = CcmsApmConfig.CrashProtectConfig(),
        @SerializedName("device_label_monitor") private var deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor = CcmsApmConfig.DeviceLabelMonitor(),
        @SerializedName("rn_crash2_monitor") private var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor = CcmsApmConfig.RnCrash2Monitor(),
        @SerializedName("applicatin_exit_monitor") private var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor = CcmsApmConfig.ApplicationExitMonitor(),
        @SerializedName("page_exit_monitor") private var pageExitMonitor: CcmsApmConfig.PageExitMonitor = CcmsApmConfig.PageExitMonitor(),
        @SerializedName("fast_profile_monitor") private var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor = CcmsApmConfig.FastProfileMonitor(),
        @SerializedName("js_profile_monitor") private var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor = CcmsApmConfig.JSProfileMonitor(),
        @SerializedName("dre_error_monitor") private var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor = CcmsApmConfig.DreErrorMonitor(),
        @SerializedName("dre_non_fatal_monitor") private var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor = CcmsApmConfig.DreNonFatalMonitor(),
        @SerializedName("dre_critical_non_fatal_monitor") private var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor = CcmsApmConfig.DreCriticalNonFatalMonitor(),
        @SerializedName("denominator_report_monitor") private var denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor = CcmsApmConfig.DenominatorReportMonitor(),
        @SerializedName("log_report") private var logReport: CcmsApmConfig.LogReport = CcmsApmConfig.LogReport(),
        @SerializedName("lock_monitor") private var lockMonitor: CcmsApmConfig.LockMonitor = CcmsApmConfig.LockMonitor(),
        @SerializedName("full_load_monitor") private var fullLoadMonitor: CcmsApmConfig.FullLoadMonitor = CcmsApmConfig.FullLoadMonitor(),
        @SerializedName("cpu_monitor") private var cpuMonitor: CcmsApmConfig.CpuMonitor = CcmsApmConfig.CpuMonitor(),
        @SerializedName("focus_window_monitor") private var focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor = CcmsApmConfig.FocusWindowMonitor(),
        @SerializedName("native_monitor") private var nativeMonitor: CcmsApmConfig.NativeMonitor = CcmsApmConfig.NativeMonitor(),
        @SerializedName("lite_window") private var liteWindow: CcmsApmConfig.LiteWindow = CcmsApmConfig.LiteWindow(),
        @SerializedName("power_monitor") private var powerMonitor: CcmsApmConfig.PowerMonitor = CcmsApmConfig.PowerMonitor()
) {

    /**
     * Copies every parsed section into the CcmsApmConfig singleton, then recomputes sampling for
     * userId. Each lateinit section whose key was absent from the JSON stays unset, and reading it
     * throws UninitializedPropertyAccessException.
     */
    fun parse(userId: String) {
        // The companion field is read once into a local so that the null check and the call below
        // see the same value, and so the smart cast to non-null works.
        val perfEntry = CcmsDataClass.perfEntry
        // The call's first result is read as a Boolean; when it is true, parse returns before
        // anything is copied into CcmsApmConfig.
        if (perfEntry != null && ShPerfB.perf(arrayOf(userId), this, perfEntry, false, 127, arrayOf(String::class.java), Void.TYPE)[0] as Boolean) return
        with(CcmsApmConfig) {
            // The assignments run in order, so a throw partway through leaves CcmsApmConfig
            // holding the new values for the earlier sections and the old values for the rest.
            this.commonConfig = this@CcmsDataClass.commonConfig
            this.launchMonitor = this@CcmsDataClass.launchMonitor
            this.launch2Monitor = this@CcmsDataClass.launch2Monitor
            this.storageMonitor = this@CcmsDataClass.storageMonitor
            this.uiMonitor = this@CcmsDataClass.uiMonitor
            this.pageMonitor = this@CcmsDataClass.pageMonitor
            this.networkMonitor = this@CcmsDataClass.networkMonitor
            this.bugsnagMonitor = this@CcmsDataClass.bugsnagMonitor
            this.customEventMonitor = this@CcmsDataClass.customEventMonitor
            this.customDashboardMonitor = this@CcmsDataClass.customDashboardMonitor
            this.imageMonitor = this@CcmsDataClass.imageMonitor
            this.memoryUsageMonitor = this@CcmsDataClass.memoryUsageMonitor
            this.hermesMemory = this@CcmsDataClass.hermesMemory
            this.tcpNetworkMonitor = this@CcmsDataClass.tcpNetworkMonitor
            this.lcpMonitor = this@CcmsDataClass.lcpMonitor
            this.blockMonitor = this@CcmsDataClass.blockMonitor
            this.looperMonitor = this@CcmsDataClass.looperMonitor
            this.ioMonitor = this@CcmsDataClass.ioMonitor
            this.koomMonitor = this@CcmsDataClass.koomMonitor
            this.rnlagMonitor = this@CcmsDataClass.rnlagMonitor
            this.rnBlockMonitor = this@CcmsDataClass.rnBlockMonitor
            this.crashProtectorConfig = this@CcmsDataClass.crashProtectorConfig
            this.deviceLabelMonitor = this@CcmsDataClass.deviceLabelMonitor
            this.rnCrash2Monitor = this@CcmsDataClass.rnCrash2Monitor
            this.applicationExitMonitor = this@CcmsDataClass.applicationExitMonitor
            this.pageExitMonitor = this@CcmsDataClass.pageExitMonitor
            this.fastProfileMonitor = this@CcmsDataClass.fastProfileMonitor
            this.dreErrorMonitor = this@CcmsDataClass.dreErrorMonitor
            this.dreNonFatalMonitor = this@CcmsDataClass.dreNonFatalMonitor
            this.dreCriticalNonFatalMonitor = this@CcmsDataClass.dreCriticalNonFatalMonitor
            this.denominatorReportMonitor = this@CcmsDataClass.denominatorReportMonitor
            this.logReport = this@CcmsDataClass.logReport
            this.lockMonitor = this@CcmsDataClass.lockMonitor
            this.fullLoadMonitor = this@CcmsDataClass.fullLoadMonitor
            this.cpuMonitor = this@CcmsDataClass.cpuMonitor
            this.focusWindowMonitor = this@CcmsDataClass.focusWindowMonitor
            this.nativeMonitor = this@CcmsDataClass.nativeMonitor
            this.liteWindow = this@CcmsDataClass.liteWindow
            this.powerMonitor = this@CcmsDataClass.powerMonitor
        }
        // This runs only after every section above has been assigned, so it is handed
        // CcmsApmConfig already holding this instance's values.
        resetCcmsSamplerate(userId, CcmsApmConfig)
    }

    /**
     * Saves the crash config from ccms to SharedPreferences
     */
    fun saveCrashConfig(preferences: SharedPreferences, userId: String) {
        // When the result reports on, nothing is written to preferences.
        if (ShPerfA.perf(arrayOf(preferences, userId), this, perfEntry, false, 129, arrayOf(SharedPreferences::class.java, String::class.java), Void.TYPE).on) return
        // The androidx edit block collects every put below into one editor and applies it
        // asynchronously by default, so readers never see a partly written set from this call.
        preferences.edit {
            // Reading bugsnagMonitor throws if this instance was never filled by parsing, so call
            // this only on a parsed object.
            bugsnagMonitor.run {
                putInt("sp_key_java_sample_rate", javaSampleRate)
                putInt("sp_key_native_sample_rate", nativeSampleRate)
                // The user id is written in the same batch as the rates, so the stored rates and
                // the stored user always come from the same call.
                putString("sp_key_user_id", userId)
                // Lists are flattened with "::", and readers must split on the same separator. An
                // element that itself contains "::" will come back as two elements.
                putString("sp_key_java_sample_white_list", javaSampleWhiteList.joinToString("::"))
                putString(
                    "sp_key_native_sample_white_list",
                    nativeSampleWhiteList.joinToString("::"),
                )
                putInt("sp_key_anr_sample_rate", anrSampleRate)
                // This is stored with putLong, so the reader must use getLong with the same key.
                // Reading a long with getInt throws ClassCastException.
                putLong("sp_key_get_time_of_error_start", getTimeOfErrorStart)
                putBoolean(
                    "sp_key_disable_anr_dump_main_stack_trace",
                    disableAnrDumpMainStackTrace,
                )
                putBoolean("sp_key_anr_google_call", anrGoogleCall)
                putString("sp_key_anr_sample_white_list", anrSampleWhiteList.joinToString("::"))
                putString(
                    "sp_key_anr_dump_java_stacktrace_black_list",
                    anrDumpJavaStacktraceBlackList.joinToString("::"),
                )
                putString(
                    "sp_key_anr_version_sample_list",
                    anrVersionSampleList.map { "${it.key}=${it.value}" }.joinToString("::"),
                )
                putInt("sp_key_anr_attribute_sample_rate", anrAttributeSampleRate)
                putInt("sp_key_crash_attribute_sample_rate", crashAttributeSampleRate)
                // The foreground and background thresholds are stored under separate keys as
                // longs. Changing either to putInt would break readers that call getLong.
                putLong("sp_key_anr_main_thread_block_fg_threshold", mainThreadBlockFgThreshold)
                putLong("sp_key_anr_main_thread_block_bg_threshold", mainThreadBlockBgThreshold)
                putBoolean("sp_key_anr_close_short_message", closeShortMessage)
                putBoolean("sp_key_anr_not_report_unreal_anr", notReportUnrealAnr)
                putBoolean("sp_key_anr_repeat_from_my_pid", repeatFromMyPid)
                putBoolean("sp_key_anr_short_message_in_child_thread", shortMessageInChildThread)
                putLong("sp_key_anr_log_duration", anrLogDuration)
                putString("sp_key_anr_log_tags", anrLogTags.joinToString("::"))
            }
            // The frame graph keys share the sp_key_frame_graph_ prefix. The js keys below use
            // sp_key_js_frame_graph_, so the two sets never collide.
            fastProfileMonitor.run {
                putInt("sp_key_frame_graph_sample_rate", sampleRate)
                putInt("sp_key_frame_graph_anr_sample_rate", anrSampleRate)
                putInt("sp_key_frame_graph_block_sample_rate", blockSampleRate)
                putInt("sp_key_frame_graph_fps_normal_sample_rate", fpsNormalSampleRate)
                putInt("sp_key_frame_graph_fps_scroll_sample_rate", fpsScrollSampleRate)
                putString("sp_key_frame_graph_sample_white_list", sampleWhiteList.joinToString("::"))
                putLong("sp_key_frame_graph_max_stack_count", maxStackCount)
                putLong("sp_key_frame_graph_sample_interval", interval)
                putBoolean("sp_key_frame_graph_sample_enable_blocking_gc", enableBlockingGc)
                putLong("sp_key_frame_graph_sample_blocking_max_count", blockingMaxCount)
                putLong("sp_key_frame_graph_sample_blocking_threshold", blockingThreshold)
                putBoolean("sp_key_frame_graph_sample_enable_cpu_info", enableCpuInfo)
                putLong("sp_key_frame_graph_sample_cpu_max_count", cpuMaxCount)
                putLong("sp_key_frame_graph_sample_cpu_threshold", cpuThreshold)
                putLong("sp_key_frame_graph_sample_cpu_duration", cpuDuration)
            }
            jsProfileMonitor.run {
                putInt("sp_key_js_frame_graph_sample_rate", sampleRate)
                putInt("sp_key_js_frame_graph_block_sample_rate", blockSampleRate)
                putString("sp_key_js_frame_graph_sample_white_list", sampleWhiteList.joinToString("::"))
                putInt("sp_key_js_frame_graph_max_stack_length", maxStackLength)
                putLong("sp_key_js_frame_graph_max_stack_count", maxStackCount)
                putLong("sp_key_js_frame_graph_sample_interval", interval)
            }
        }
    }

    /**
     * Writes the same keys and values as saveCrashConfig, but to MMKV. When a key is added or
     * renamed in one method, the other must change too, or the two stores drift apart. A null mmkv
     * writes nothing and raises no error.
     */
    fun saveMmkvCrashConfig(userId: String, mmkv: MMKV?) {
        val perfEntry = CcmsDataClass.perfEntry
        // The same early-return check as in parse, with its own numeric argument. When perfEntry
        // is null, the check is skipped and the writes always run.
        if (perfEntry != null && ShPerfB.perf(arrayOf(userId, mmkv), this, perfEntry, false, 130, arrayOf(String::class.java, MMKV::class.java), Void.TYPE)[0] as Boolean) return

        // Unlike the SharedPreferences editor, each encode call is a separate write with no shared
        // commit. If an exception occurs partway, only the keys written before it are stored.
        mmkv?.run {
            bugsnagMonitor.run {
                encode("sp_key_java_sample_rate", javaSampleRate)
                encode("sp_key_native_sample_rate", nativeSampleRate)
                encode("sp_key_user_id", userId)
                encode("sp_key_java_sample_white_list", javaSampleWhiteList.joinToString("::"))
                encode(
                    "sp_key_native_sample_white_list",
                    nativeSampleWhiteList.joinToString("::"),
                )
                encode("sp_key_anr_sample_rate", anrSampleRate)
                encode("sp_key_get_time_of_error_start", getTimeOfErrorStart)
                encode(
                    "sp_key_disable_anr_dump_main_stack_trace",
                    disableAnrDumpMainStackTrace,
                )
                encode("sp_key_anr_google_call", anrGoogleCall)
                encode("sp_key_anr_sample_white_list", anrSampleWhiteList.joinToString("::"))
                encode(
                    "sp_key_anr_dump_java_stacktrace_black_list",
                    anrDumpJavaStacktraceBlackList.joinToString("::"),
                )
                encode(
                    "sp_key_anr_version_sample_list",
                    anrVersionSampleList.map { "${it.key}=${it.value}" }.joinToString("::"),
                )
                encode("sp_key_anr_attribute_sample_rate", anrAttributeSampleRate)
                encode("sp_key_crash_attribute_sample_rate", crashAttributeSampleRate)
                encode("sp_key_anr_main_thread_block_fg_threshold", mainThreadBlockFgThreshold)
                encode("sp_key_anr_main_thread_block_bg_threshold", mainThreadBlockBgThreshold)
                encode("sp_key_anr_close_short_message", closeShortMessage)
                encode("sp_key_anr_not_report_unreal_anr", notReportUnrealAnr)
                encode("sp_key_anr_repeat_from_my_pid", repeatFromMyPid)
                encode("sp_key_anr_short_message_in_child_thread", shortMessageInChildThread)
                encode("sp_key_anr_log_duration", anrLogDuration)
                encode("sp_key_anr_log_tags", anrLogTags.joinToString("::"))
            }
            fastProfileMonitor.run {
                encode("sp_key_frame_graph_sample_rate", sampleRate)
                encode("sp_key_frame_graph_anr_sample_rate", anrSampleRate)
                encode("sp_key_frame_graph_block_sample_rate", blockSampleRate)
                encode("sp_key_frame_graph_fps_normal_sample_rate", fpsNormalSampleRate)
                encode("sp_key_frame_graph_fps_scroll_sample_rate", fpsScrollSampleRate)
                encode("sp_key_frame_graph_sample_white_list", sampleWhiteList.joinToString("::"))
                encode("sp_key_frame_graph_max_stack_count", maxStackCount)
                encode("sp_key_frame_graph_sample_interval", interval)
                encode("sp_key_frame_graph_sample_enable_blocking_gc", enableBlockingGc)
                encode("sp_key_frame_graph_sample_blocking_max_count", blockingMaxCount)
                encode("sp_key_frame_graph_sample_blocking_threshold", blockingThreshold)
                encode("sp_key_frame_graph_sample_enable_cpu_info", enableCpuInfo)
                encode("sp_key_frame_graph_sample_cpu_max_count", cpuMaxCount)
                encode("sp_key_frame_graph_sample_cpu_threshold", cpuThreshold)
                encode("sp_key_frame_graph_sample_cpu_duration", cpuDuration)
            }
            jsProfileMonitor.run {
                encode("sp_key_js_frame_graph_sample_rate", sampleRate)
                encode("sp_key_js_frame_graph_block_sample_rate", blockSampleRate)
                encode("sp_key_js_frame_graph_sample_white_list", sampleWhiteList.joinToString("::"))
                encode("sp_key_js_frame_graph_max_stack_length", maxStackLength)
                encode("sp_key_js_frame_graph_max_stack_count", maxStackCount)
                encode("sp_key_js_frame_graph_sample_interval", interval)
            }
        }
    }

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

    // The call that the printStackTrace shield put in place of e.printStackTrace().
    private fun INVOKEVIRTUAL_com_dalveren_luban_ccms_CcmsDataClass_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e: Throwable) {
        e.printStackTrace()
    }

    override fun toString(): String {
        // The call passes no arguments and no parameter types, passes this instance as the
        // receiver, and declares String as the return type. perfEntry is read at each call, so
        // whatever value it holds at that moment is what gets passed.
        val model: AFz2aModel = ShPerfA.perf(
            arrayOfNulls<Any>(0), this, perfEntry, false, 171, arrayOfNulls<Class<*>>(
            0
        ), String::class.java
        )
        // When the returned model is on, its result is used instead of the built-in text. That
        // result must then be a non-null String, or the cast throws.
        return if (model.on) {
            model.result as String
        } else {
            "CcmsDataClass(commonConfig=$commonConfig, launchMonitor=$launchMonitor, launch2Monitor=$launch2Monitor, storageMonitor=$storageMonitor, uiMonitor=$uiMonitor, pageMonitor=$pageMonitor, networkMonitor=$networkMonitor, bugsnagMonitor=$bugsnagMonitor, " +
                    "customEventMonitor=$customEventMonitor, customDashboardMonitor=$customDashboardMonitor, imageMonitor=$imageMonitor, memoryUsageMonitor=$memoryUsageMonitor, hermesMemory=$hermesMemory, tcpNetworkMonitor=$tcpNetworkMonitor, lcpMonitor=$lcpMonitor, " +
                    "blockMonitor=$blockMonitor, looperMonitor=$looperMonitor, ioMonitor=$ioMonitor, koomMonitor=$koomMonitor, rnlagMonitor=$rnlagMonitor, rnBlockMonitor=$rnBlockMonitor, " +
                    "crashProtectorConfig=$crashProtectorConfig, deviceLabelMonitor=$deviceLabelMonitor, rnCrash2Monitor=$rnCrash2Monitor, applicationExitMonitor=$applicationExitMonitor, pageExitMonitor=$pageExitMonitor, " +
                    "fastProfileMonitor=$fastProfileMonitor, jsProfileMonitor=$jsProfileMonitor, dreErrorMonitor=$dreErrorMonitor, dreNonFatalMonitor=$dreNonFatalMonitor, dreCriticalNonFatalMonitor=$dreCriticalNonFatalMonitor, " +
                    "denominatorReportMonitor=$denominatorReportMonitor, logReport=$logReport, lockMonitor=$lockMonitor, fullLoadMonitor=$fullLoadMonitor, cpuMonitor=$cpuMonitor, " +
                    "focusWindowMonitor=$focusWindowMonitor, nativeMonitor=$nativeMonitor, liteWindow=$liteWindow, powerMonitor=$powerMonitor" +
                    ")"
        }
    }


    // Shared by every instance: the entry hook and the storage key names below belong to the
    // class, not to any one parsed config.
    companion object {
        /**
         * Exposed to Java as a plain static field with no getter or setter. It stays null until
         * something assigns it, so callers must check for null before use.
         */
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * Each key string is distinct. Two constants given the same text would read and write the
         * same stored entry. Changing the text of a key means entries saved under the old text are
         * no longer found.
         */
        private const val SP_KEY_ANR_SAMPLE_RATE = "sp_key_anr_sample_rate"
        private const val SP_KEY_JAVA_SAMPLE_RATE = "sp_key_java_sample_rate"
        private const val SP_KEY_NATIVE_SAMPLE_RATE = "sp_key_native_sample_rate"
        private const val SP_KEY_FAST_STACK_TEST_SAMPLE_RATE =
                "sp_key_fast_stack_test_sample_rate"
        private const val SP_KEY_ANR_LOG_TAGS = "sp_key_anr_log_tags"
        private const val SP_KEY_ANR_LOG_DURATION = "sp_key_anr_log_duration"
        private const val SP_KEY_ANR_CLOSE_SHORT_MESSAGE = "sp_key_anr_close_short_message"
        private const val SP_KEY_ANR_SHORT_MESSAGE_IN_CHILD_THREAD =
                "sp_key_anr_short_message_in_child_thread"
        private const val SP_KEY_ANR_GOOGLE_CALL = "sp_key_anr_google_call"
        private const val SP_KEY_USER_ID = "sp_key_user_id"
        private const val SP_KEY_DISABLE_ANR_DUMP_MAIN_STACK_TRACE = "sp_key_disable_anr_dump_main_stack_trace"
        private const val SP_KEY_ANR_DUMP_JAVA_STACKTRACE_BLACK_LIST = "sp_key_anr_dump_java_stacktrace_black_list"
        private const val SP_KEY_ANR_REPEAT_FROM_MY_PID = "sp_key_anr_repeat_from_my_pid"
        /**
         * The stored key text reads "not_report". Code that looks the key up must use this exact
         * text, whatever the constant is called.
         */
        private const val SP_KEY_ANR_NOR_REPORT_UNREAL_ANR = "sp_key_anr_not_report_unreal_anr"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_BLOCKING_THRESHOLD =
                "sp_key_frame_graph_sample_blocking_threshold"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_CPU_MAX_COUNT =
                "sp_key_frame_graph_sample_cpu_max_count"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_BLOCKING_MAX_COUNT =
                "sp_key_frame_graph_sample_blocking_max_count"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_CPU_THRESHOLD =
                "sp_key_frame_graph_sample_cpu_threshold"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_CPU_DURATION =
                "sp_key_frame_graph_sample_cpu_duration"
        private const val SP_KEY_JS_FRAME_GRAPH_SAMPLE_RATE =
                "sp_key_js_frame_graph_sample_rate"
        private const val SP_KEY_JS_FRAME_GRAPH_BLOCK_SAMPLE_RATE =
                "sp_key_js_frame_graph_block_sample_rate"
        private const val SP_KEY_JS_FRAME_GRAPH_SAMPLE_INTERVAL =
                "sp_key_js_frame_graph_sample_interval"
        private const val SP_KEY_JS_FRAME_GRAPH_MAX_STACK_COUNT =
                "sp_key_js_frame_graph_max_stack_count"
        private const val SP_KEY_JS_FRAME_GRAPH_MAX_STACK_LENGTH =
                "sp_key_js_frame_graph_max_stack_length"
        private const val SP_KEY_FRAME_GRAPH_FPS_NORMAL_SAMPLE_RATE =
                "sp_key_frame_graph_fps_normal_sample_rate"
        private const val SP_KEY_FRAME_GRAPH_FPS_SCROLL_SAMPLE_RATE =
                "sp_key_frame_graph_fps_scroll_sample_rate"
        private const val SP_KEY_FRAME_GRAPH_BLOCK_SAMPLE_RATE =
                "sp_key_frame_graph_block_sample_rate"
        private const val SP_KEY_FRAME_GRAPH_ANR_SAMPLE_RATE = "sp_key_frame_graph_anr_sample_rate"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_INTERVAL = "sp_key_frame_graph_sample_interval"
        private const val SP_KEY_FRAME_GRAPH_MAX_STACK_COUNT = "sp_key_frame_graph_max_stack_count"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_ENABLE_BLOCKING_GC = "sp_key_frame_graph_sample_enable_blocking_gc"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_ENABLE_CPU_INFO = "sp_key_frame_graph_sample_enable_cpu_info"
        private const val SP_KEY_ANR_MAIN_THREAD_BLOCK_FG_THRESHOLD = "sp_key_anr_main_thread_block_fg_threshold"
        private const val SP_KEY_ANR_MAIN_THREAD_BLOCK_BG_THRESHOLD = "sp_key_anr_main_thread_block_bg_threshold"
        private const val SP_KEY_CRASH_ATTRIBUTE_SAMPLE_RATE = "sp_key_crash_attribute_sample_rate"
        private const val SP_KEY_ANR_ATTRIBUTE_SAMPLE_RATE = "sp_key_anr_attribute_sample_rate"
        private const val SP_KEY_GET_TIME_OF_ERROR_START = "sp_key_get_time_of_error_start"
        private const val SP_KEY_ANR_SAMPLE_WHITE_LIST = "sp_key_anr_sample_white_list"
        private const val SP_KEY_ANR_VERSION_SAMPLE_LIST = "sp_key_anr_version_sample_list"
        private const val SP_KEY_JAVA_SAMPLE_WHITE_LIST = "sp_key_java_sample_white_list"
        private const val SP_KEY_NATIVE_SAMPLE_WHITE_LIST = "sp_key_native_sample_white_list"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_WHITE_LIST =
                "sp_key_frame_graph_sample_white_list"
        private const val SP_KEY_JS_FRAME_GRAPH_SAMPLE_WHITE_LIST =
            "sp_key_js_frame_graph_sample_white_list"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_RATE = "sp_key_frame_graph_sample_rate"
        /**
         * Two different delimiters, "::" and "=". A single string can then hold several key=value
         * pairs without the two kinds of split colliding.
         */
        private const val SEPARATOR = "::"
        private const val KEY_VALUE_SEPARATOR = "="
    }
}
