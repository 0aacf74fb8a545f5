package com.dalveren.luban.ccms

import android.content.SharedPreferences
import androidx.core.content.edit
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.tencent.mmkv.MMKV

// Holds the CCMS config fields, pushes them into CcmsApmConfig,
// and persists the crash-related settings to SharedPreferences or MMKV.
class CcmsDataClass {
    /**
     * This is the only nullable section here, so a missing common_config reaches CcmsApmConfig as
     * null instead of throwing.
     */
    @SerializedName("common_config")
    private var commonConfig: CcmsApmConfig.CommonConfig? = null

    //Launch
    @SerializedName("launch_monitor")
    private lateinit var launchMonitor: CcmsApmConfig.LaunchMonitor

    @SerializedName("launch2_monitor")
    private lateinit var launch2Monitor: CcmsApmConfig.Launch2Monitor

    //Storage
    @SerializedName("storage_monitor")
    private lateinit var storageMonitor: CcmsApmConfig.StorageMonitor

    //Ui
    @SerializedName("ui_monitor")
    private lateinit var uiMonitor: CcmsApmConfig.UiMonitor

    @SerializedName("page_monitor")
    private lateinit var pageMonitor: CcmsApmConfig.PageMonitor

    //network
    @SerializedName("network_monitor")
    private lateinit var networkMonitor: CcmsApmConfig.NetworkMonitor

    //crash
    @SerializedName("bugsnag_monitor")
    private lateinit var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor

    //custom event
    @SerializedName("custom_event_monitor")
    private lateinit var customEventMonitor: CcmsApmConfig.CustomEventMonitor

    //custom dashboard
    @SerializedName("custom_dashboard_monitor")
    private lateinit var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor

    //image monitor
    @SerializedName("image_monitor")
    private lateinit var imageMonitor: CcmsApmConfig.ImageMonitor

    //Memory usage monitor
    @SerializedName("memory_usage_monitor")
    private lateinit var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor

    //hermes memory config
    @SerializedName("hermes_memory")
    private lateinit var hermesMemory: CcmsApmConfig.HermesMemory

    //tcp network monitor
    @SerializedName("tcp_network_monitor")
    private lateinit var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor

    //lcp config
    @SerializedName("lcp_monitor")
    private lateinit var lcpMonitor: CcmsApmConfig.LcpMonitor

    @SerializedName("block_monitor")
    private lateinit var blockMonitor: CcmsApmConfig.BlockMonitor

    @SerializedName("looper_monitor")
    private lateinit var looperMonitor: CcmsApmConfig.LooperMonitor

    //io monitor
    @SerializedName("io_monitor")
    private lateinit var ioMonitor: CcmsApmConfig.IOMonitor

    //koomConfig
    @SerializedName("koom_monitor")
    private lateinit var koomMonitor: CcmsApmConfig.KoomMonitor

    //rnlag
    @SerializedName("rnlag_monitor")
    private lateinit var rnlagMonitor: CcmsApmConfig.RNLagMonitor

    @SerializedName("rnblock_monitor")
    private lateinit var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor

    //bugsnag crash protector config
    @SerializedName("crash_protector_config")
    private lateinit var crashProtectorConfig: CcmsApmConfig.CrashProtectConfig

    //device label monitor
    @SerializedName("device_label_monitor")
    private lateinit var deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor

    //rn crash2
    @SerializedName("rn_crash2_monitor")
    private lateinit var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor

    //application exit config
    @SerializedName("applicatin_exit_monitor")
    private lateinit var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor

    //page exit config
    @SerializedName("page_exit_monitor")
    private lateinit var pageExitMonitor: CcmsApmConfig.PageExitMonitor

    //frame graph config
    @SerializedName("fast_profile_monitor")
    private lateinit var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor

    //error by data report element switch
    @SerializedName("dre_error_monitor")
    private lateinit var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor

    //non fatal by data report element switch
    @SerializedName("dre_non_fatal_monitor")
    private lateinit var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor

    @SerializedName("dre_critical_non_fatal_monitor")
    private lateinit var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor

    //denominator report monitor
    @SerializedName("denominator_report_monitor")
    private lateinit var denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor

    @SerializedName("log_report")
    private lateinit var logReport: CcmsApmConfig.LogReport

    //lock monitor
    @SerializedName("lock_monitor")
    private lateinit var lockMonitor: CcmsApmConfig.LockMonitor

    //full load monitor
    @SerializedName("full_load_monitor")
    private lateinit var fullLoadMonitor: CcmsApmConfig.FullLoadMonitor

    //cpu monitor
    @SerializedName("cpu_monitor")
    private lateinit var cpuMonitor: CcmsApmConfig.CpuMonitor

    //focus window monitor
    @SerializedName("focus_window_monitor")
    private lateinit var focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor

    //native monitor
    @SerializedName("native_monitor")
    private lateinit var nativeMonitor: CcmsApmConfig.NativeMonitor

    @SerializedName("lite_window")
    private lateinit var liteWindow: CcmsApmConfig.LiteWindow

    @SerializedName("power_monitor")
    private lateinit var powerMonitor: CcmsApmConfig.PowerMonitor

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

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
