/*
 * Carries one CCMS configuration: a set of per-monitor settings objects whose JSON keys are named
 * by Gson's @SerializedName, plus an optional commonConfig. parse copies all of them into the
 * shared CcmsApmConfig object. It then calls resetCcmsSamplerate, which raises rates on every
 * monitor whose white list holds the given id. The two save methods write the crash, ANR and
 * profiling subset to SharedPreferences or MMKV under fixed keys, joining lists with "::". The
 * companion's two load methods read those keys back into CcmsApmConfig and repeat a smaller set of
 * white-list boosts for the stored user id.
 */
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
import com.dalveren.luban.ccms.CcmsApmConfig.BugsnagMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.FastProfileMonitor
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

// Holds the CCMS config fields, pushes them into CcmsApmConfig,
// and persists the crash-related settings to SharedPreferences or MMKV.
class CcmsDataClass @JvmOverloads constructor(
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
        @SerializedName("power_monitor") private var powerMonitor: CcmsApmConfig.PowerMonitor = CcmsApmConfig.PowerMonitor(),
        var configVersion: Int? = 0
) {

    // Publishes this instance into CcmsApmConfig by assigning every property except configVersion,
    // then applies the white-list boosts for userId. Before any of that it consults the shared
    // perfEntry through ShPerfB with hook number 127, and it may return without changing anything.
    fun parse(userId: String) {
        // Reads the companion field into a local once, so the null test and the ShPerfB call below
        // see the same value even if perfEntry is reassigned in between. A mutable companion
        // property cannot be smart-cast, and the local avoids that.
        val perfEntry = CcmsDataClass.perfEntry
        // ShPerfB.perf returns an array whose first element is cast to Boolean. When it is true,
        // parse returns before touching CcmsApmConfig, so neither the copies nor the boosts
        // happen. With perfEntry null the hook is not called at all.
        if (perfEntry != null && ShPerfB.perf(arrayOf(userId), this, perfEntry, false, 127, arrayOf(String::class.java), Void.TYPE)[0] as Boolean) return
        // Inside with, this is CcmsApmConfig and this@CcmsDataClass is the instance being parsed,
        // so each line assigns a property of the shared config from this object's own. A monitor
        // added to the constructor needs its own line here, or CcmsApmConfig keeps whatever value
        // it held before for that monitor.
        with(CcmsApmConfig) {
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
            this.jsProfileMonitor = this@CcmsDataClass.jsProfileMonitor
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
        // Must come after the copies. resetCcmsSamplerate reads the monitors out of CcmsApmConfig,
        // so running it first would raise rates on the objects that the assignments above then
        // replace. userId becomes the traceId looked up in every white list.
        resetCcmsSamplerate(userId, CcmsApmConfig)
    }

    /**
     * Saves the crash config from ccms to SharedPreferences
     */
    fun saveCrashConfig(preferences: SharedPreferences, userId: String) {
        // Calls ShPerfA.perf with hook number 129 and both arguments; when the returned model's on
        // flag is set, the method returns and no key is written. perfEntry is passed as it stands,
        // null included, where parse tests it for null first.
        if (ShPerfA.perf(arrayOf(preferences, userId), this, perfEntry, false, 129, arrayOf(SharedPreferences::class.java, String::class.java), Void.TYPE).on) return
        // edit from androidx core-ktx runs the block on one Editor and then calls apply, so all
        // keys below land in the preferences together and reach disk asynchronously. If the block
        // throws, apply is never reached and nothing from this call is stored.
        preferences.edit {
            // Within run, the put calls resolve to the Editor from edit, the bare names to
            // bugsnagMonitor's properties, and userId to the parameter. Each key's put type must
            // match the get call in loadCrashConfig, because SharedPreferences throws
            // ClassCastException when a key is read as a different type than it was written.
            bugsnagMonitor.run {
                putInt("sp_key_java_sample_rate", javaSampleRate)
                putInt("sp_key_native_sample_rate", nativeSampleRate)
                // Stored so that loadCrashConfig can compare the same id against the reloaded
                // white lists and reapply the rate boosts on a later load.
                putString("sp_key_user_id", userId)
                // Lists are flattened into one string joined with "::", so ["a","b"] is stored as
                // "a::b". An empty list becomes "", which the loader splits back into a list
                // holding one empty string. An entry that itself contains "::" comes back as two
                // entries.
                putString("sp_key_java_sample_white_list", javaSampleWhiteList.joinToString("::"))
                putString(
                    "sp_key_native_sample_white_list",
                    nativeSampleWhiteList.joinToString("::"),
                )
                putInt("sp_key_anr_sample_rate", anrSampleRate)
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
                // The version map becomes "version=rate" pairs: {1=10, 2=100} is stored as
                // "1=10::2=100". loadCrashConfig splits that on "::" and then on "=" to rebuild
                // the same map.
                putString(
                    "sp_key_anr_version_sample_list",
                    anrVersionSampleList.map { "${it.key}=${it.value}" }.joinToString("::"),
                )
                putInt("sp_key_anr_attribute_sample_rate", anrAttributeSampleRate)
                putInt("sp_key_crash_attribute_sample_rate", crashAttributeSampleRate)
                putLong("sp_key_anr_main_thread_block_fg_threshold", mainThreadBlockFgThreshold)
                putLong("sp_key_anr_main_thread_block_bg_threshold", mainThreadBlockBgThreshold)
                putBoolean("sp_key_anr_close_short_message", closeShortMessage)
                putBoolean("sp_key_anr_not_report_unreal_anr", notReportUnrealAnr)
                putBoolean("sp_key_anr_repeat_from_my_pid", repeatFromMyPid)
                putBoolean("sp_key_anr_short_message_in_child_thread", shortMessageInChildThread)
                putLong("sp_key_anr_log_duration", anrLogDuration)
                putString("sp_key_anr_log_tags", anrLogTags.joinToString("::"))
            }
            // The frame-graph values are read back by the same literal keys, mostly with 0 as the
            // default. A key missing from the file therefore loads as 0 for rates and counts, or
            // as 60 or 1000 for the blocking and CPU limits, rather than as the value held here.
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
            // The JS profile group uses its own sp_key_js_frame_graph keys. maxStackLength is the
            // only Int among its counts and is read back with getInt; maxStackCount and interval
            // go through getLong.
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

    // MMKV counterpart of saveCrashConfig: same keys, same "::" and "version=rate" encodings, same
    // three monitor groups, so loadMmkvCrashConfig reads back what this writes. Its hook number is
    // 130, checked through ShPerfB only when perfEntry is non-null.
    fun saveMmkvCrashConfig(userId: String, mmkv: MMKV?) {
        val perfEntry = CcmsDataClass.perfEntry
        if (perfEntry != null && ShPerfB.perf(arrayOf(userId, mmkv), this, perfEntry, false, 130, arrayOf(String::class.java, MMKV::class.java), Void.TYPE)[0] as Boolean) return

        // With mmkv null the whole block is skipped and nothing is written. Inside, encode
        // resolves to the MMKV receiver, and the overload is chosen from each value's static type.
        // Those types must line up with the decodeInt, decodeLong, decodeBool and decodeString
        // calls in loadMmkvCrashConfig.
        mmkv?.run {
            bugsnagMonitor.run {
                encode("sp_key_java_sample_rate", javaSampleRate)
                encode("sp_key_native_sample_rate", nativeSampleRate)
                // No edit block wraps these calls, so if one throws partway, the keys already
                // encoded stay in place while the later ones keep their old values.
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
                // Same "version=rate" flattening as saveCrashConfig. loadMmkvCrashConfig undoes it
                // by splitting on "::" and then "=", and turns any malformed entry into the pair
                // -1 to 0.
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
            // Written under the same literal keys that loadMmkvCrashConfig decodes; renaming one
            // here without the matching decode leaves that setting at its load default.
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
        // Only parse calls this, with its user id as traceId and CcmsApmConfig as config. When
        // perfEntry is set and ShPerfC.on answers true for hook 128, ShPerfC.perf is called with
        // the same arguments and the method returns, leaving every rate as parsed.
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
        // One try covers all the boosts. If any step throws, the remaining ones are skipped and
        // the throwable is only printed, so monitors handled before it stay raised and those after
        // it keep their parsed rates.
        try {
            // An empty id returns at once; without this, any white list that carries an
            // empty-string entry would match and raise rates when no id is known.
            if (traceId.isEmpty()) return
            // Each test is contains(traceId) == true, which is false when the monitor, its list or
            // the contains result is null, so a missing monitor or list leaves the rate alone.
            // With the list ["u1","u2"] and traceId "u2", launchMonitor.sampleRate becomes 100
            // whatever it was.
            if (config.launchMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.launchMonitor?.sampleRate = 100
            }
            // A launch2Monitor match lifts its two extra rates along with sampleRate, so all three
            // become 100 together.
            if (config.launch2Monitor?.sampleWhiteList?.contains(traceId) == true
            ) {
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
            // Each scenario entry is checked against its own list, independently of uiMonitor's
            // top-level list, so a scenario can be raised while the top-level rate is not, and the
            // reverse.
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

            // A pageMonitor match raises blankPageSampleRate as well as sampleRate.
            if (config.pageMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.pageMonitor?.sampleRate = 100
                config.pageMonitor?.blankPageSampleRate = 100
            }
            // networkMonitor and, further down, tcpNetworkMonitor go to 1000 rather than 100. The
            // target differs per monitor and per field, so a block copied as a template for
            // another monitor needs its numbers checked.
            if (config.networkMonitor?.sampleWhiteList?.contains(traceId) == true
                ) {
                config.networkMonitor?.sampleRate = 1000
            }
            // bugsnagMonitor keeps one white list per report type, and each list raises only its
            // own rate. Being listed in javaSampleWhiteList alone lifts javaSampleRate and leaves
            // the native, ANR, RN and non-fatal rates as parsed.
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
            // A non-fatal match raises three rates at once: nonFatalRate to 1000, and the critical
            // and video thermal rates to 100.
            if (config.bugsnagMonitor?.nonFatalSampleWhiteList?.contains(traceId) == true
            ) {
                config.bugsnagMonitor?.nonFatalRate = 1000
                config.bugsnagMonitor?.nonFatalCriticalRate = 100
                config.bugsnagMonitor?.nonFatalVideoThermalRate = 100
            }
            // Custom event and dashboard monitors hold a list of sampleRates entries, each with
            // its own white list. Only the entries whose list holds the id are raised, and a null
            // list of entries is skipped.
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

            // koomMonitor has separate dump and event parts, each with its own list and rate.
            // Either can be raised alone, and a null part is skipped.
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

            // LCP and full-load matches lift every rate the monitor carries, including the
            // sequence, UUID, stages and screenshot rates, not only sampleRate.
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

            // An rnCrash2Monitor match raises rnNonFatalSampleRate alongside sampleRate.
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

            // A fastProfileMonitor match sets sampleRate to 10000 and the ANR and block rates to
            // 1000, and also turns on enableBlockingGc and enableCpuInfo. The companion loaders
            // apply the same three rates on a match but leave those two flags as stored.
            if (config.fastProfileMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.fastProfileMonitor?.sampleRate = 10000
                config.fastProfileMonitor?.anrSampleRate = 1000
                config.fastProfileMonitor?.blockSampleRate = 1000
                config.fastProfileMonitor?.enableBlockingGc = true
                config.fastProfileMonitor?.enableCpuInfo = true
            }

            // The JS profile boost mirrors the fast profile one for the two rates it has, 10000
            // and 1000.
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

            // nativeMonitor's own rate goes to 10000 while its two metric rates go to 100; with
            // metric null, only the top-level rate changes.
            if (config.nativeMonitor?.sampleWhiteList?.contains(traceId) == true
            ) {
                config.nativeMonitor?.sampleRate = 10000
                config.nativeMonitor?.metric?.memoryMetricSampleRate = 100
                config.nativeMonitor?.metric?.memoryDumpIssueSampleRate = 100
            }

            // A focusWindowMonitor match sets the rate to 10000 and also replaces
            // osVersionWhiteList with an empty list.
            if (config.focusWindowMonitor?.sampleWhiteList?.contains(traceId)
                == true
            ) {
                config.focusWindowMonitor?.sampleRate = 10000
                config.focusWindowMonitor?.osVersionWhiteList = emptyList()
            }

            // powerMonitor's metric, cpuMonitor and sysServiceMonitor parts are each raised to 100
            // when present; a null part is skipped by its ?. call while the rest still change.
            if (config.powerMonitor?.sampleWhiteList?.contains(traceId)
                == true
            ) {
                config.powerMonitor?.sampleRate = 100
                config.powerMonitor?.metric?.sampleRate = 100
                config.powerMonitor?.cpuMonitor?.sampleRate = 100
                config.powerMonitor?.sysServiceMonitor?.sampleRate = 100
            }
        } catch (e: Throwable) {
            // The throwable is printed through the private helper below and not rethrown, so parse
            // still returns normally and goes on as if the boosts had finished.
            INVOKEVIRTUAL_com_dalveren_luban_ccms_CcmsDataClass_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e)
        }
    }

    // The call that the printStackTrace shield put in place of e.printStackTrace().
    private fun INVOKEVIRTUAL_com_dalveren_luban_ccms_CcmsDataClass_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e: Throwable) {
        // Its one caller is the catch in resetCcmsSamplerate. It prints the throwable's stack
        // trace to standard error and lets nothing propagate.
        e.printStackTrace()
    }

    // Asks ShPerfA.perf, hook 171, for a String result; when the model's on flag is set, that
    // result is returned as is. Otherwise the text lists every property except configVersion, in
    // constructor order. perfEntry is passed even when null.
    override fun toString(): String {
        val model: AFz2aModel = ShPerfA.perf(
            arrayOfNulls<Any>(0), this, perfEntry, false, 171, arrayOfNulls<Class<*>>(
            0
        ), String::class.java
        )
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
    // Because this class defines equals itself, the data class does not generate one, but hashCode
    // is still generated from every constructor property. A property added to the constructor is
    // picked up by hashCode automatically and must also be added here. Otherwise two instances
    // could be equal while hashing differently, or the new field would be ignored when comparing.
    override fun equals(other: Any?): Boolean {
        // Compares the same forty properties that hashCode combines, in the same order, each with
        // its own type's equals. configVersion is left out here, in hashCode and in toString, so
        // instances differing only in configVersion are equal. Unlike hashCode, equals has no hook
        // call.
        if (this === other) return true
        // The is check also rejects null, so equals(null) returns false.
        if (other !is CcmsDataClass) return false

        // commonConfig is the only nullable property here; != on nullable values handles null, so
        // two nulls compare equal and null against a value does not.
        if (commonConfig != other.commonConfig) return false
        if (launchMonitor != other.launchMonitor) return false
        if (launch2Monitor != other.launch2Monitor) return false
        if (storageMonitor != other.storageMonitor) return false
        if (uiMonitor != other.uiMonitor) return false
        if (pageMonitor != other.pageMonitor) return false
        if (networkMonitor != other.networkMonitor) return false
        if (bugsnagMonitor != other.bugsnagMonitor) return false
        if (customEventMonitor != other.customEventMonitor) return false
        if (customDashboardMonitor != other.customDashboardMonitor) return false
        if (imageMonitor != other.imageMonitor) return false
        if (memoryUsageMonitor != other.memoryUsageMonitor) return false
        if (hermesMemory != other.hermesMemory) return false
        if (tcpNetworkMonitor != other.tcpNetworkMonitor) return false
        if (lcpMonitor != other.lcpMonitor) return false
        if (blockMonitor != other.blockMonitor) return false
        if (looperMonitor != other.looperMonitor) return false
        if (ioMonitor != other.ioMonitor) return false
        if (koomMonitor != other.koomMonitor) return false
        if (rnlagMonitor != other.rnlagMonitor) return false
        if (rnBlockMonitor != other.rnBlockMonitor) return false
        if (crashProtectorConfig != other.crashProtectorConfig) return false
        if (deviceLabelMonitor != other.deviceLabelMonitor) return false
        if (rnCrash2Monitor != other.rnCrash2Monitor) return false
        if (applicationExitMonitor != other.applicationExitMonitor) return false
        if (pageExitMonitor != other.pageExitMonitor) return false
        if (fastProfileMonitor != other.fastProfileMonitor) return false
        if (jsProfileMonitor != other.jsProfileMonitor) return false
        if (dreErrorMonitor != other.dreErrorMonitor) return false
        if (dreNonFatalMonitor != other.dreNonFatalMonitor) return false
        if (dreCriticalNonFatalMonitor != other.dreCriticalNonFatalMonitor) return false
        if (denominatorReportMonitor != other.denominatorReportMonitor) return false
        if (logReport != other.logReport) return false
        if (lockMonitor != other.lockMonitor) return false
        if (fullLoadMonitor != other.fullLoadMonitor) return false
        if (cpuMonitor != other.cpuMonitor) return false
        if (focusWindowMonitor != other.focusWindowMonitor) return false
        if (nativeMonitor != other.nativeMonitor) return false
        if (liteWindow != other.liteWindow) return false
        if (powerMonitor != other.powerMonitor) return false

        return true
    }

    // Plain getters for a subset of the private properties, with no hook call. Each returns this
    // instance's field, not the value currently in CcmsApmConfig, which can differ until parse
    // runs.
    fun getJsProfileMonitor(): CcmsApmConfig.JSProfileMonitor {
        return jsProfileMonitor
    }

    fun getKoomMonitor(): CcmsApmConfig.KoomMonitor {
        return koomMonitor
    }

    fun getLaunch2Monitor(): CcmsApmConfig.Launch2Monitor {
        return launch2Monitor
    }

    fun getLaunchMonitor(): CcmsApmConfig.LaunchMonitor {
        return launchMonitor
    }

    fun getLcpMonitor(): CcmsApmConfig.LcpMonitor {
        return lcpMonitor
    }

    fun getLiteWindow(): CcmsApmConfig.LiteWindow {
        return liteWindow
    }

    fun getLockMonitor(): CcmsApmConfig.LockMonitor {
        return lockMonitor
    }

    fun getLogReport(): CcmsApmConfig.LogReport {
        return logReport
    }

    fun getLooperMonitor(): CcmsApmConfig.LooperMonitor {
        return looperMonitor
    }

    fun getMemoryUsageMonitor(): CcmsApmConfig.MemoryUsageMonitor {
        return memoryUsageMonitor
    }

    fun getNativeMonitor(): CcmsApmConfig.NativeMonitor {
        return nativeMonitor
    }

    fun getNetworkMonitor(): CcmsApmConfig.NetworkMonitor {
        return networkMonitor
    }

    fun getPageExitMonitor(): CcmsApmConfig.PageExitMonitor {
        return pageExitMonitor
    }

    fun getPageMonitor(): CcmsApmConfig.PageMonitor {
        return pageMonitor
    }

    fun getPowerMonitor(): CcmsApmConfig.PowerMonitor {
        return powerMonitor
    }

    fun getRnBlockMonitor(): CcmsApmConfig.RNBlockMonitor {
        return rnBlockMonitor
    }

    fun getRnCrash2Monitor(): CcmsApmConfig.RnCrash2Monitor {
        return rnCrash2Monitor
    }

    fun getRnlagMonitor(): CcmsApmConfig.RNLagMonitor {
        return rnlagMonitor
    }

    fun getStorageMonitor(): CcmsApmConfig.StorageMonitor {
        return storageMonitor
    }

    fun getTcpNetworkMonitor(): CcmsApmConfig.TcpNetworkMonitor {
        return tcpNetworkMonitor
    }

    fun getUiMonitor(): CcmsApmConfig.UiMonitor {
        return uiMonitor
    }

    // Asks ShPerfA.perf, hook 126, for an Int and returns it when the model's on flag is set.
    // Otherwise it folds the forty properties with a multiply-by-31 scheme, in the order that
    // equals compares them.
    override fun hashCode(): Int {
        val quickPatch: AFz2aModel =
            ShPerfA.perf(
                arrayOf<Any?>(),
                this, perfEntry, false, 126, arrayOf<Class<*>>(), Int::class.java
            )

        if (quickPatch.on) {
            return quickPatch.result as Int
        }
        // A null commonConfig seeds the fold with 0. Each step computes result = 31 * result + h.
        // With seed 0 and a launchMonitor hash of 7, the second step gives 7, and the third gives
        // 217 plus launch2Monitor's hash. Int overflow wraps, so large hashes still yield a
        // defined result.
        var result = commonConfig?.hashCode() ?: 0
        result = 31 * result + launchMonitor.hashCode()
        result = 31 * result + launch2Monitor.hashCode()
        result = 31 * result + storageMonitor.hashCode()
        result = 31 * result + uiMonitor.hashCode()
        result = 31 * result + pageMonitor.hashCode()
        result = 31 * result + networkMonitor.hashCode()
        result = 31 * result + bugsnagMonitor.hashCode()
        result = 31 * result + customEventMonitor.hashCode()
        result = 31 * result + customDashboardMonitor.hashCode()
        result = 31 * result + imageMonitor.hashCode()
        result = 31 * result + memoryUsageMonitor.hashCode()
        result = 31 * result + hermesMemory.hashCode()
        result = 31 * result + tcpNetworkMonitor.hashCode()
        result = 31 * result + lcpMonitor.hashCode()
        result = 31 * result + blockMonitor.hashCode()
        result = 31 * result + looperMonitor.hashCode()
        result = 31 * result + ioMonitor.hashCode()
        result = 31 * result + koomMonitor.hashCode()
        result = 31 * result + rnlagMonitor.hashCode()
        result = 31 * result + rnBlockMonitor.hashCode()
        result = 31 * result + crashProtectorConfig.hashCode()
        result = 31 * result + deviceLabelMonitor.hashCode()
        result = 31 * result + rnCrash2Monitor.hashCode()
        result = 31 * result + applicationExitMonitor.hashCode()
        result = 31 * result + pageExitMonitor.hashCode()
        result = 31 * result + fastProfileMonitor.hashCode()
        result = 31 * result + jsProfileMonitor.hashCode()
        result = 31 * result + dreErrorMonitor.hashCode()
        result = 31 * result + dreNonFatalMonitor.hashCode()
        result = 31 * result + dreCriticalNonFatalMonitor.hashCode()
        result = 31 * result + denominatorReportMonitor.hashCode()
        result = 31 * result + logReport.hashCode()
        result = 31 * result + lockMonitor.hashCode()
        result = 31 * result + fullLoadMonitor.hashCode()
        result = 31 * result + cpuMonitor.hashCode()
        result = 31 * result + focusWindowMonitor.hashCode()
        result = 31 * result + nativeMonitor.hashCode()
        result = 31 * result + liteWindow.hashCode()
        result = 31 * result + powerMonitor.hashCode()
        return result
    }

    // ShPerfC form: only when perfEntry is non-null and ShPerfC.on answers true for hook 131 is
    // ShPerfC.perf called with the same arguments and the assignment skipped. In every other case
    // the new monitor replaces the old one, on this instance only, until parse copies it into
    // CcmsApmConfig.
    fun setApplicationExitMonitor(applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(applicationExitMonitor),
                    this as Any?, perfEntry, false, 131, arrayOf<Class<*>>(
                        CcmsApmConfig.ApplicationExitMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(applicationExitMonitor),
                    this as Any?, perfEntry, false, 131, arrayOf<Class<*>>(
                        CcmsApmConfig.ApplicationExitMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.applicationExitMonitor = applicationExitMonitor
    }

    // ShPerfA form: perf is called on every call with hook 132, perfEntry included even when null,
    // and only the returned model's on flag decides whether the assignment is skipped.
    fun setBlockMonitor(blockMonitor: CcmsApmConfig.BlockMonitor) {
        if (ShPerfA.perf(arrayOf<Any?>(blockMonitor),
                this as Any?, perfEntry, false, 132, arrayOf<Class<*>>(CcmsApmConfig.BlockMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.blockMonitor = blockMonitor
    }

    // ShPerfB form: the hook runs only when perfEntry is non-null, via let. With a null perfEntry,
    // quickPatch is null and the assignment always happens; otherwise the assignment is skipped
    // when the array's first element is true. Hook number 133.
    fun setBugsnagMonitor(bugsnagMonitor: CcmsApmConfig.BugsnagMonitor) {
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(bugsnagMonitor),
                this as Any?, it, false, 133, arrayOf<Class<*>>(CcmsApmConfig.BugsnagMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.bugsnagMonitor = bugsnagMonitor
    }

    // The only setter with no hook call: the value, null included, is stored directly. Null is
    // also the constructor default, and equals, hashCode and toString all accept it.
    fun setCommonConfig(commonConfig: CcmsApmConfig.CommonConfig?) {
        this.commonConfig = commonConfig
    }

    // ShPerfA form with hook 135. The value is what parse later hands to resetCcmsSamplerate's
    // cpuMonitor step.
    fun setCpuMonitor(cpuMonitor: CcmsApmConfig.CpuMonitor) {
        if (ShPerfA.perf(arrayOf<Any?>(cpuMonitor),
                this as Any?, perfEntry, false, 135, arrayOf<Class<*>>(CcmsApmConfig.CpuMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.cpuMonitor = cpuMonitor
    }

    // ShPerfB form with hook 136. resetCcmsSamplerate has no white-list step for this config, so
    // its settings reach CcmsApmConfig exactly as set here.
    fun setCrashProtectorConfig(crashProtectorConfig: 
        CcmsApmConfig.CrashProtectConfig) {
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(crashProtectorConfig),
                this as Any?, it, false, 136, arrayOf<Class<*>>(CcmsApmConfig.CrashProtectConfig::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.crashProtectorConfig = crashProtectorConfig
    }

    // ShPerfC form with hook 137. The sampleRates entries of the object set here are the ones
    // resetCcmsSamplerate scans one by one.
    fun setCustomDashboardMonitor(customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(customDashboardMonitor),
                    this as Any?, perfEntry, false, 137, arrayOf<Class<*>>(
                        CcmsApmConfig.CustomDashboardMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(customDashboardMonitor),
                    this as Any?, perfEntry, false, 137, arrayOf<Class<*>>(
                        CcmsApmConfig.CustomDashboardMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.customDashboardMonitor = customDashboardMonitor
    }

    // ShPerfA form with hook 138. Like the dashboard monitor, its sampleRates entries are raised
    // individually by resetCcmsSamplerate.
    fun setCustomEventMonitor(customEventMonitor: CcmsApmConfig.CustomEventMonitor) {
        if (ShPerfA.perf(arrayOf<Any?>(customEventMonitor),
                this as Any?, perfEntry, false, 138, arrayOf<Class<*>>(CcmsApmConfig.CustomEventMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.customEventMonitor = customEventMonitor
    }

    // ShPerfB form with hook 139; a null perfEntry always lets the assignment through.
    fun setDenominatorReportMonitor(denominatorReportMonitor: 
        CcmsApmConfig.DenominatorReportMonitor) {
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(denominatorReportMonitor),
                this as Any?, it, false, 139, arrayOf<Class<*>>(CcmsApmConfig.DenominatorReportMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.denominatorReportMonitor = denominatorReportMonitor
    }

    // ShPerfC form with hook 140; on and perf receive identical arguments, and perf's result is
    // not used.
    fun setDeviceLabelMonitor(deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(deviceLabelMonitor),
                    this as Any?, perfEntry, false, 140, arrayOf<Class<*>>(
                        CcmsApmConfig.DeviceLabelMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(deviceLabelMonitor),
                    this as Any?, perfEntry, false, 140, arrayOf<Class<*>>(
                        CcmsApmConfig.DeviceLabelMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.deviceLabelMonitor = deviceLabelMonitor
    }

    // ShPerfA form with hook 141; the model's on flag alone decides whether the field changes.
    fun setDreCriticalNonFatalMonitor(dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor) {
        if (ShPerfA.perf(arrayOf<Any?>(dreCriticalNonFatalMonitor),
                this as Any?, perfEntry, false, 141, arrayOf<Class<*>>(CcmsApmConfig.DreCriticalNonFatalMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.dreCriticalNonFatalMonitor = dreCriticalNonFatalMonitor
    }

    // ShPerfB form with hook 142; the first element of the returned array must be a Boolean for
    // the cast to succeed.
    fun setDreErrorMonitor(dreErrorMonitor: CcmsApmConfig.DreErrorMonitor) {
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(dreErrorMonitor),
                this as Any?, it, false, 142, arrayOf<Class<*>>(CcmsApmConfig.DreErrorMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.dreErrorMonitor = dreErrorMonitor
    }

    // ShPerfC form with hook 143; the hook is skipped entirely when perfEntry is null.
    fun setDreNonFatalMonitor(dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(dreNonFatalMonitor),
                    this as Any?, perfEntry, false, 143, arrayOf<Class<*>>(
                        CcmsApmConfig.DreNonFatalMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(dreNonFatalMonitor),
                    this as Any?, perfEntry, false, 143, arrayOf<Class<*>>(
                        CcmsApmConfig.DreNonFatalMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.dreNonFatalMonitor = dreNonFatalMonitor
    }

    // ShPerfA form with hook 144. Both save methods persist this instance's fastProfileMonitor, so
    // the value set here is what they store under the frame-graph keys.
    fun setFastProfileMonitor(fastProfileMonitor: CcmsApmConfig.FastProfileMonitor) {
        if (ShPerfA.perf(arrayOf<Any?>(fastProfileMonitor),
                this as Any?, perfEntry, false, 144, arrayOf<Class<*>>(CcmsApmConfig.FastProfileMonitor::class.java), Void.TYPE).on) {
            return
        }

        this.fastProfileMonitor = fastProfileMonitor
    }

    // ShPerfB form with hook 145. A white-list match in resetCcmsSamplerate later empties this
    // object's osVersionWhiteList.
    fun setFocusWindowMonitor(focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor) {
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(focusWindowMonitor),
                this as Any?, it, false, 145, arrayOf<Class<*>>(CcmsApmConfig.FocusWindowMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.focusWindowMonitor = focusWindowMonitor
    }

    // ShPerfC form with hook 146. All four full-load rates of the object set here are raised
    // together on a white-list match.
    fun setFullLoadMonitor(fullLoadMonitor: CcmsApmConfig.FullLoadMonitor) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(fullLoadMonitor),
                    this as Any?, perfEntry, false, 146, arrayOf<Class<*>>(
                        CcmsApmConfig.FullLoadMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(fullLoadMonitor),
                    this as Any?, perfEntry, false, 146, arrayOf<Class<*>>(
                        CcmsApmConfig.FullLoadMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.fullLoadMonitor = fullLoadMonitor
    }

    // ShPerfA form with hook 147; perfEntry is forwarded even when null.
    fun setHermesMemory(hermesMemory: CcmsApmConfig.HermesMemory) {
        if (ShPerfA.perf(arrayOf<Any?>(hermesMemory),
                this as Any?, perfEntry, false, 147, arrayOf<Class<*>>(CcmsApmConfig.HermesMemory::class.java), Void.TYPE).on) {
            return
        }

        this.hermesMemory = hermesMemory
    }

    // ShPerfB form with hook 148; the assignment happens unless the hook reports true.
    fun setImageMonitor(imageMonitor: CcmsApmConfig.ImageMonitor) {
        val quickPatch = perfEntry?.let {
            ShPerfB.perf(arrayOf<Any?>(imageMonitor),
                this as Any?, it, false, 148, arrayOf<Class<*>>(CcmsApmConfig.ImageMonitor::class.java), Void.TYPE)
        }

        if (quickPatch != null && quickPatch[0] as Boolean) {
            return
        }

        this.imageMonitor = imageMonitor
    }

    // ShPerfC form with hook 149; the assignment happens unless both the null check and on
    // succeed.
    fun setIoMonitor(ioMonitor: CcmsApmConfig.IOMonitor) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(ioMonitor),
                    this as Any?, perfEntry, false, 149, arrayOf<Class<*>>(
                        CcmsApmConfig.IOMonitor::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(ioMonitor),
                    this as Any?, perfEntry, false, 149, arrayOf<Class<*>>(
                        CcmsApmConfig.IOMonitor::class.java), Void.TYPE)
                return
            }
        }

        this.ioMonitor = ioMonitor
    }

    // ShPerfA form with hook 150, written as a one-line early return. The save methods persist
    // this instance's jsProfileMonitor under the sp_key_js_frame_graph keys.
    fun setJsProfileMonitor(jsProfileMonitor: JSProfileMonitor) {
        if (ShPerfA.perf(arrayOf(jsProfileMonitor), this, perfEntry, false, 150,
            arrayOf(JSProfileMonitor::class.java), Void.TYPE).on) return
  this.jsProfileMonitor = jsProfileMonitor
 }

    // ShPerfB form with hook 151, reading perfEntry into a local first as parse does. The koom
    // dump and event parts of this object are boosted separately by resetCcmsSamplerate.
    fun setKoomMonitor(koomMonitor: KoomMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(koomMonitor), this, perfEntry, false, 151,
              arrayOf(KoomMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.koomMonitor = koomMonitor
 }

    // ShPerfC form with hook 152, written as if/else rather than an early return; either way the
    // field changes only when the hook does not claim the call.
    fun setLaunch2Monitor(launch2Monitor: Launch2Monitor) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf(
                    launch2Monitor
                ), this, perfEntry, false, 152, arrayOf(
                    Launch2Monitor::class.java
                ), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf(
                    launch2Monitor
                ), this, perfEntry, false, 152, arrayOf(
                    Launch2Monitor::class.java
                ), Void.TYPE
            )
        } else {
            this.launch2Monitor = launch2Monitor
        }
    }

    // ShPerfA form with hook 153; the one-line return mirrors setJsProfileMonitor.
    fun setLaunchMonitor(launchMonitor: LaunchMonitor) {
        if (ShPerfA.perf(arrayOf(launchMonitor), this, perfEntry, false, 153,
            arrayOf(LaunchMonitor::class.java), Void.TYPE).on) return
  this.launchMonitor = launchMonitor
 }

    // ShPerfB form with hook 154, with the same local read of perfEntry as setKoomMonitor.
    fun setLcpMonitor(lcpMonitor: LcpMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(lcpMonitor), this, perfEntry, false, 154,
              arrayOf(LcpMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.lcpMonitor = lcpMonitor
 }

    // ShPerfC form with hook 155. resetCcmsSamplerate has no step for liteWindow, so it reaches
    // CcmsApmConfig as set.
    fun setLiteWindow(liteWindow: LiteWindow) {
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

    // ShPerfA form with hook 156; the model's on flag decides the early return.
    fun setLockMonitor(lockMonitor: LockMonitor) {
        if (ShPerfA.perf(arrayOf(lockMonitor), this, perfEntry, false, 156,
            arrayOf(LockMonitor::class.java), Void.TYPE).on) return
  this.lockMonitor = lockMonitor
 }

    // ShPerfB form with hook 157; with perfEntry null the hook is never invoked.
    fun setLogReport(logReport: LogReport) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(logReport), this, perfEntry, false, 157,
              arrayOf(LogReport::class.java), Void.TYPE)[0] as Boolean)) return
  this.logReport = logReport
 }

    // ShPerfC form with hook 158. looperMonitor has no white-list step in resetCcmsSamplerate
    // either.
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

    // ShPerfA form with hook 159; every call goes through perf, whatever perfEntry holds.
    fun setMemoryUsageMonitor(memoryUsageMonitor: MemoryUsageMonitor) {
        if (ShPerfA.perf(arrayOf(memoryUsageMonitor), this, perfEntry, false, 159,
            arrayOf(MemoryUsageMonitor::class.java), Void.TYPE).on) return
  this.memoryUsageMonitor = memoryUsageMonitor
 }

    // ShPerfB form with hook 160. The nativeMonitor set here gets a 10000 rate on a white-list
    // match during parse.
    fun setNativeMonitor(nativeMonitor: NativeMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(nativeMonitor), this, perfEntry, false, 160,
              arrayOf(NativeMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.nativeMonitor = nativeMonitor
 }

    // ShPerfC form with hook 161. A white-list match during parse raises this monitor to 1000, not
    // 100.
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

    // ShPerfA form with hook 162; the field is left unchanged when on is set.
    fun setPageExitMonitor(pageExitMonitor: PageExitMonitor) {
        if (ShPerfA.perf(arrayOf(pageExitMonitor), this, perfEntry, false, 162,
            arrayOf(PageExitMonitor::class.java), Void.TYPE).on) return
  this.pageExitMonitor = pageExitMonitor
 }

    // ShPerfB form with hook 163; a match in the page white list later lifts both page rates.
    fun setPageMonitor(pageMonitor: PageMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(pageMonitor), this, perfEntry, false, 163,
              arrayOf(PageMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.pageMonitor = pageMonitor
 }

    // ShPerfC form with hook 164. The nested power parts of the object set here are boosted only
    // when non-null.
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

    // ShPerfA form with hook 165; the model's on flag alone gates the assignment.
    fun setRnBlockMonitor(rnBlockMonitor: RNBlockMonitor) {
        if (ShPerfA.perf(arrayOf(rnBlockMonitor), this, perfEntry, false, 165,
            arrayOf(RNBlockMonitor::class.java), Void.TYPE).on) return
  this.rnBlockMonitor = rnBlockMonitor
 }

    // ShPerfB form with hook 166; the returned array's first element gates the assignment.
    fun setRnCrash2Monitor(rnCrash2Monitor: RnCrash2Monitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(rnCrash2Monitor), this, perfEntry, false, 166,
              arrayOf(RnCrash2Monitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.rnCrash2Monitor = rnCrash2Monitor
 }

    // ShPerfC form with hook 167; the else branch holds the only assignment.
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

    // ShPerfA form with hook 168; perfEntry is passed through unchecked.
    fun setStorageMonitor(storageMonitor: StorageMonitor) {
        if (ShPerfA.perf(arrayOf(storageMonitor), this, perfEntry, false, 168,
            arrayOf(StorageMonitor::class.java), Void.TYPE).on) return
  this.storageMonitor = storageMonitor
 }

    // ShPerfB form with hook 169. The TCP monitor, like networkMonitor, is raised to 1000 on a
    // white-list match.
    fun setTcpNetworkMonitor(tcpNetworkMonitor: TcpNetworkMonitor) { val perfEntry = CcmsDataClass.perfEntry
    if (perfEntry != null && (ShPerfB.perf(arrayOf(tcpNetworkMonitor), this, perfEntry, false, 169,
              arrayOf(TcpNetworkMonitor::class.java), Void.TYPE)[0] as Boolean)) return
  this.tcpNetworkMonitor = tcpNetworkMonitor
 }

    // ShPerfC form with hook 170, the highest setter number. Every setter except setCommonConfig
    // passes a number of its own from 131 to 170, skipping 134.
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

    // Holds the state and helpers that belong to the class rather than to one parsed config: the
    // hook field, the storage key names and the two loaders that fill CcmsApmConfig from storage.
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * These constants hold the same strings that the save methods and loadMmkvCrashConfig
         * write as literals. loadCrashConfig reads the bugsnag keys through the constants and the
         * profile keys through literals, so changing a constant without its literals would split
         * one setting across two keys.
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
         * Matches the "::" literal every save joins with and every load splits on; changing only
         * one side breaks the round trip of every list.
         */
        private const val SEPARATOR = "::"
        /**
         * Matches the "=" between version and rate in the stored version sample list.
         */
        private const val KEY_VALUE_SEPARATOR = "="

        /**
         * Loads the crash, ANR and profiling sampling settings from [sp] into [CcmsApmConfig],
         * then raises the sample rates of every monitor whose white list contains the stored user id.
         */
        fun loadCrashConfig(sp: SharedPreferences) {
            // Defaults apply when a key has never been written: the three stacktrace rates and
            // both attribute rates default to 100, the main-thread thresholds to 2000 and 10000,
            // and both durations to 30000. loadMmkvCrashConfig uses the same defaults, so both
            // stores give the same config when empty.
            val javaStacktraceSampleRate =
                sp.getInt(SP_KEY_JAVA_SAMPLE_RATE, 100)
            val nativeStacktraceSampleRate =
                sp.getInt(SP_KEY_NATIVE_SAMPLE_RATE, 100)
            // getString returns "" for a missing key, and "".split("::") yields [""], a list with
            // one empty entry, not an empty list. The user-id check at the end requires a
            // non-empty id, so that entry never matches.
            val javaStacktraceWhiteList =
                sp.getString(SP_KEY_JAVA_SAMPLE_WHITE_LIST, "")
                    ?.split("::") ?: emptyList()
            val nativeStacktraceWhiteList =
                sp.getString(SP_KEY_NATIVE_SAMPLE_WHITE_LIST, "")
                    ?.split("::") ?: emptyList()

            val anrStacktraceSampleRate =
                sp.getInt(
                    SP_KEY_ANR_SAMPLE_RATE,
                    100
                )
            val getTimeOfErrorStart =
                sp.getLong(
                    SP_KEY_GET_TIME_OF_ERROR_START,
                    30000L
                )
            val disableAnrDumpMainStackTrace =
                sp.getBoolean(
                    SP_KEY_DISABLE_ANR_DUMP_MAIN_STACK_TRACE,
                    false
                )
            val isDeployGoogleANRCall = sp.getBoolean(
                SP_KEY_ANR_GOOGLE_CALL,
                false
            )

            val anrStacktraceWhiteList =
                sp.getString(SP_KEY_ANR_SAMPLE_WHITE_LIST, "")
                    ?.split("::") ?: emptyList()
            // Read back into anrDumpJavaStacktraceBlackList as a plain list; there is no
            // deduplication, so a name stored twice appears twice.
            val blackListSet = sp.getString(SP_KEY_ANR_DUMP_JAVA_STACKTRACE_BLACK_LIST, "")?.split("::") ?: emptyList()

            // samplingList = ["1=10", "2=100", "3=20"] ==> Map(1=>10,2=>100,3=>20)
            val samplingList =
                sp.getString(SP_KEY_ANR_VERSION_SAMPLE_LIST, "")
                    ?.split("::") ?: emptyList()

            // associate keeps the last pair for a repeated version, so "1=10::1=50" yields {1=50}.
            // A missing key gives [""] and an entry like "x=5" fails toInt; a lone "3" fails on
            // parts[1]. Each failure becomes -1 to 0, and "2=50=7" keeps just 2 to 50.
            val anrSamplingMap = samplingList.associate {
                val parts = it.split("=")
                runCatching {
                    Pair(parts[0].toInt(), parts[1].toInt())
                }.getOrElse {
                    Pair(-1, 0)
                }
            }

            val crashAttributeSampleRate =
                sp.getInt(
                    SP_KEY_CRASH_ATTRIBUTE_SAMPLE_RATE,
                    100
                )
            val anrAttributeSampleRate =
                sp.getInt(
                    SP_KEY_ANR_ATTRIBUTE_SAMPLE_RATE,
                    100
                )

            // Stored as Long by saveCrashConfig, so these are read with getLong; reading them as
            // Int would throw ClassCastException.
            val communicateThreshold =
                sp.getLong(
                    SP_KEY_ANR_MAIN_THREAD_BLOCK_FG_THRESHOLD,
                    2000L
                )
            val communicateBgThreshold =
                sp.getLong(
                    SP_KEY_ANR_MAIN_THREAD_BLOCK_BG_THRESHOLD,
                    10000L
                )
            val anrCloseShortMessage =
                sp.getBoolean(
                    SP_KEY_ANR_CLOSE_SHORT_MESSAGE,
                    false
                )
            val anrNotReportUnrealAnr =
                sp.getBoolean(
                    SP_KEY_ANR_NOR_REPORT_UNREAL_ANR,
                    false
                )
            val anrRepeatFromMyPid =
                sp.getBoolean(
                    SP_KEY_ANR_REPEAT_FROM_MY_PID,
                    false
                )
            val anrShortMessageInChildThread =
                sp.getBoolean(
                    SP_KEY_ANR_SHORT_MESSAGE_IN_CHILD_THREAD,
                    false
                )
            val anrLogDumpDuration =
                sp.getLong(
                    SP_KEY_ANR_LOG_DURATION,
                    30000L
                )
            val anrLogTags =
                sp.getString(SP_KEY_ANR_LOG_TAGS, "")?.split("::") ?: emptyList()

            // Replaces CcmsApmConfig.bugsnagMonitor with a new object built only from stored
            // values. Settings this pair never saves, such as the RN and non-fatal rates and white
            // lists, hold whatever a fresh BugsnagMonitor starts with.
            CcmsApmConfig.bugsnagMonitor = CcmsApmConfig.BugsnagMonitor(
                javaSampleRate = javaStacktraceSampleRate,
                crashAttributeSampleRate = crashAttributeSampleRate,
                nativeSampleRate = nativeStacktraceSampleRate,
                anrSampleRate = anrStacktraceSampleRate,
                anrAttributeSampleRate = anrAttributeSampleRate,
                anrVersionSampleList = anrSamplingMap,
                anrGoogleCall = isDeployGoogleANRCall,
                javaSampleWhiteList = javaStacktraceWhiteList,
                nativeSampleWhiteList = nativeStacktraceWhiteList,
                anrSampleWhiteList = anrStacktraceWhiteList,
                anrDumpJavaStacktraceBlackList = blackListSet,
                disableAnrDumpMainStackTrace = disableAnrDumpMainStackTrace,
                getTimeOfErrorStart = getTimeOfErrorStart,
                mainThreadBlockFgThreshold = communicateThreshold,
                mainThreadBlockBgThreshold = communicateBgThreshold,
                closeShortMessage = anrCloseShortMessage,
                notReportUnrealAnr = anrNotReportUnrealAnr,
                shortMessageInChildThread = anrShortMessageInChildThread,
                repeatFromMyPid = anrRepeatFromMyPid,
                anrLogDuration = anrLogDumpDuration,
                anrLogTags = anrLogTags
            )

            // Named arguments tie each stored key to its constructor parameter. Rates, counts and
            // intervals default to 0, while the blocking and CPU limits default to 60 and 1000.
            CcmsApmConfig.fastProfileMonitor = CcmsApmConfig.FastProfileMonitor(
                sampleRate = sp.getInt("sp_key_frame_graph_sample_rate", 0),
                anrSampleRate = sp.getInt("sp_key_frame_graph_anr_sample_rate", 0),
                blockSampleRate = sp.getInt("sp_key_frame_graph_block_sample_rate", 0),
                fpsNormalSampleRate = sp.getInt("sp_key_frame_graph_fps_normal_sample_rate", 0),
                fpsScrollSampleRate = sp.getInt("sp_key_frame_graph_fps_scroll_sample_rate", 0),
                sampleWhiteList = sp.getString("sp_key_frame_graph_sample_white_list", "")?.split("::") ?: emptyList(),
                maxStackCount = sp.getLong("sp_key_frame_graph_max_stack_count", 0L),
                interval = sp.getLong("sp_key_frame_graph_sample_interval", 0L),
                enableBlockingGc = sp.getBoolean("sp_key_frame_graph_sample_enable_blocking_gc", false),
                blockingMaxCount = sp.getLong("sp_key_frame_graph_sample_blocking_max_count", 60L),
                blockingThreshold = sp.getLong("sp_key_frame_graph_sample_blocking_threshold", 1000L),
                enableCpuInfo = sp.getBoolean("sp_key_frame_graph_sample_enable_cpu_info", false),
                cpuMaxCount = sp.getLong("sp_key_frame_graph_sample_cpu_max_count", 60L),
                cpuThreshold = sp.getLong("sp_key_frame_graph_sample_cpu_threshold", 1000L),
                cpuDuration = sp.getLong("sp_key_frame_graph_sample_cpu_duration", 1000L),
            )

            // Replaces the JS profile config the same way. Every value defaults to 0, and the
            // white list to [""] when its key is missing.
            CcmsApmConfig.jsProfileMonitor = CcmsApmConfig.JSProfileMonitor(
                sampleRate = sp.getInt("sp_key_js_frame_graph_sample_rate", 0),
                blockSampleRate = sp.getInt("sp_key_js_frame_graph_block_sample_rate", 0),
                sampleWhiteList = sp.getString("sp_key_js_frame_graph_sample_white_list", "")?.split("::") ?: emptyList(),
                maxStackLength = sp.getInt("sp_key_js_frame_graph_max_stack_length", 0),
                maxStackCount = sp.getLong("sp_key_js_frame_graph_max_stack_count", 0L),
                interval = sp.getLong("sp_key_js_frame_graph_sample_interval", 0L)
            )

            // The id saved by saveCrashConfig; it is null or empty when nothing was saved, and
            // then no boost is applied.
            val userId = sp.getString(SP_KEY_USER_ID, "")
            if (!userId.isNullOrEmpty()) {
                // These boosts run on the objects just built above, so they override the stored
                // rates for this load only. A match sets the stacktrace rates to 100 and the
                // profile rates to 10000 and 1000, the same targets resetCcmsSamplerate uses, but
                // without its GC and CPU flags.
                CcmsApmConfig.bugsnagMonitor?.apply {
                    if (javaSampleWhiteList?.contains(userId) == true) {
                        javaSampleRate = 100
                    }
                    if (nativeSampleWhiteList?.contains(userId) == true) {
                        nativeSampleRate = 100
                    }
                    if (anrSampleWhiteList?.contains(userId) == true) {
                        anrSampleRate = 100
                    }
                }
                CcmsApmConfig.fastProfileMonitor?.apply {
                    if (sampleWhiteList?.contains(userId) == true) {
                        sampleRate = 10000
                        anrSampleRate = 1000
                        blockSampleRate = 1000
                    }
                }
                CcmsApmConfig.jsProfileMonitor?.apply {
                    if (sampleWhiteList?.contains(userId) == true) {
                        sampleRate = 10000
                        blockSampleRate = 1000
                    }
                }
            }
        }

        /**
         * Same job as loadCrashConfig, reading MMKV instead. With mmkv null, every decode is
         * skipped and each value falls back to its default, so CcmsApmConfig receives the default
         * config and, with an empty id, no boost.
         */
        fun loadMmkvCrashConfig(mmkv: MMKV?) {
            // Each default appears twice, once passed to decode for a missing key and once after
            // ?: for a null mmkv. Both copies must change together, or a null store and a missing
            // key load different values.
            val javaSampleRate = mmkv?.decodeInt("sp_key_java_sample_rate", 100) ?: 100
            val nativeSampleRate = mmkv?.decodeInt("sp_key_native_sample_rate", 100) ?: 100
            val javaSampleWhiteList = mmkv?.decodeString("sp_key_java_sample_white_list", "")?.split("::") ?: emptyList()
            val nativeSampleWhiteList = mmkv?.decodeString("sp_key_native_sample_white_list", "")?.split("::") ?: emptyList()

            val anrSampleRate = mmkv?.decodeInt("sp_key_anr_sample_rate", 100) ?: 100
            // 30 * 1000L equals the 30000L used by loadCrashConfig for the same key.
            val getTimeOfErrorStart = mmkv?.decodeLong("sp_key_get_time_of_error_start", 30 * 1000L) ?: 30 * 1000L

            val disableAnrDumpMainStackTrace = mmkv?.decodeBool("sp_key_disable_anr_dump_main_stack_trace", false) ?: false
            val anrGoogleCall = mmkv?.decodeBool("sp_key_anr_google_call", false) ?: false

            val anrSampleWhiteList = mmkv?.decodeString("sp_key_anr_sample_white_list", "")?.split("::") ?: emptyList()
            val javaAnrDataBlackList = mmkv?.decodeString("sp_key_anr_dump_java_stacktrace_black_list", "")?.split("::") ?: emptyList()
            // entries look like "<version>=<rate>"; a malformed entry maps to -1 -> 0
            val anrVersionSampleList = (mmkv?.decodeString("sp_key_anr_version_sample_list", "")?.split("::") ?: emptyList()).associate {
                // getOrDefault gives the same results as the preferences loader: an empty store
                // yields {-1=0}, and "2=50=7" keeps 2 to 50.
                runCatching {
                    it.split("=").let { field ->
                        Pair(Integer.parseInt(field[0]), Integer.parseInt(field[1]))
                    }
                }.getOrDefault(Pair(-1, 0))
            }


            val crashAttributeSampleRate = mmkv?.decodeInt("sp_key_crash_attribute_sample_rate", 100) ?: 100
            val anrAttributeSampleRate = mmkv?.decodeInt("sp_key_anr_attribute_sample_rate", 100) ?: 100
            val anrMainThreadFgBlockThreshold = mmkv?.decodeLong("sp_key_anr_main_thread_block_fg_threshold", 2000L) ?: 2000L
            val anrMainThreadBgBlockThreshold = mmkv?.decodeLong("sp_key_anr_main_thread_block_bg_threshold", 10000L) ?: 10000L
            val anrCloseShortMessage = mmkv?.decodeBool("sp_key_anr_close_short_message", false) ?: false
            val anrNotReportUnrealAnr = mmkv?.decodeBool("sp_key_anr_not_report_unreal_anr", false) ?: false
            val anrShortMessageInChildThread = mmkv?.decodeBool("sp_key_anr_short_message_in_child_thread", false) ?: false
            val anrRepeatFromMyPid = mmkv?.decodeBool("sp_key_anr_repeat_from_my_pid", false) ?: false
            val anrLogDuration = mmkv?.decodeLong("sp_key_anr_log_duration", 30000L) ?: 30000L
            val anrLogTagsBlacklist = mmkv?.decodeString("sp_key_anr_log_tags", "")?.split("::") ?: emptyList()


            // Built with named arguments, like the preferences loader, and likewise leaves the
            // settings that are never saved at a fresh BugsnagMonitor's values.
            CcmsApmConfig.bugsnagMonitor = BugsnagMonitor(
                javaSampleRate = javaSampleRate,
                crashAttributeSampleRate = crashAttributeSampleRate,
                nativeSampleRate = nativeSampleRate,
                anrSampleRate = anrSampleRate,
                anrAttributeSampleRate = anrAttributeSampleRate,

                javaSampleWhiteList = javaSampleWhiteList,
                nativeSampleWhiteList = nativeSampleWhiteList,

                anrSampleWhiteList = anrSampleWhiteList,

                anrVersionSampleList = anrVersionSampleList,
                anrGoogleCall = anrGoogleCall,

                disableAnrDumpMainStackTrace = disableAnrDumpMainStackTrace,
                anrDumpJavaStacktraceBlackList = javaAnrDataBlackList,

                getTimeOfErrorStart = getTimeOfErrorStart,

                mainThreadBlockFgThreshold = anrMainThreadFgBlockThreshold,
                mainThreadBlockBgThreshold = anrMainThreadBgBlockThreshold,
                closeShortMessage = anrCloseShortMessage,
                notReportUnrealAnr = anrNotReportUnrealAnr,
                shortMessageInChildThread = anrShortMessageInChildThread,
                repeatFromMyPid = anrRepeatFromMyPid,
                anrLogDuration = anrLogDuration,
                anrLogTags = anrLogTagsBlacklist
            )

            //fastProfile
            val frameGraphSampleRate = mmkv?.decodeInt("sp_key_frame_graph_sample_rate", 0) ?: 0
            // The frame-graph defaults match loadCrashConfig's: 0 for rates, counts and interval,
            // 60 and 1000 for the blocking and CPU limits.
            val frameGraphAnrSampleRate = mmkv?.decodeInt("sp_key_frame_graph_anr_sample_rate", 0) ?: 0
            val frameGraphBlockSampleRate = mmkv?.decodeInt("sp_key_frame_graph_block_sample_rate", 0) ?: 0
            val frameGraphFpsNormalSampleRate = mmkv?.decodeInt("sp_key_frame_graph_fps_normal_sample_rate", 0) ?: 0
            val frameGraphFpsScrollSampleRate = mmkv?.decodeInt("sp_key_frame_graph_fps_scroll_sample_rate", 0) ?: 0
            val frameGraphSampleWhiteList = mmkv?.decodeString("sp_key_frame_graph_sample_white_list", "")?.split("::") ?: emptyList()
            val frameGraphMaxStackCount = mmkv?.decodeLong("sp_key_frame_graph_max_stack_count", 0L) ?: 0L
            val frameGraphSampleInterval = mmkv?.decodeLong("sp_key_frame_graph_sample_interval", 0L) ?: 0L

            val frameGraphEnableBlockingGC = mmkv?.decodeBool("sp_key_frame_graph_sample_enable_blocking_gc", false) ?: false
            val frameGraphBlockingMaxCount = mmkv?.decodeLong("sp_key_frame_graph_sample_blocking_max_count", 60L) ?: 60L
            val frameGraphBlockingThreshold = mmkv?.decodeLong("sp_key_frame_graph_sample_blocking_threshold", 1000L) ?: 1000L

            val frameGraphEnableCpuInfo = mmkv?.decodeBool("sp_key_frame_graph_sample_enable_cpu_info", false) ?: false
            val frameGraphCpuMaxCount = mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_max_count", 60L) ?: 60L
            val frameGraphCpuThreshold = mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_threshold", 1000L) ?: 1000L
            val frameGraphCpuDuration = mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_duration", 1000L) ?: 1000L
            // Positional arguments, so their order must match FastProfileMonitor's constructor.
            // Several neighbours share a type, for example five Ints and then Longs, so swapping
            // two of them still compiles and silently moves a value to the wrong field.
            CcmsApmConfig.fastProfileMonitor = FastProfileMonitor(frameGraphSampleRate, frameGraphAnrSampleRate, frameGraphBlockSampleRate, frameGraphFpsNormalSampleRate, frameGraphFpsScrollSampleRate, frameGraphSampleWhiteList, frameGraphMaxStackCount, frameGraphSampleInterval,
            frameGraphEnableBlockingGC, frameGraphBlockingMaxCount,  frameGraphBlockingThreshold,
                frameGraphEnableCpuInfo, frameGraphCpuMaxCount,  frameGraphCpuThreshold,  frameGraphCpuDuration)


            // jsprofile
            val mjsSampleRate =  mmkv?.decodeInt("sp_key_js_frame_graph_sample_rate", 0) ?: 0
            val mjsBlockingSampleRate =  mmkv?.decodeInt("sp_key_js_frame_graph_block_sample_rate", 0) ?: 0
            val mjsSampleWhitelist = mmkv?.decodeString("sp_key_js_frame_graph_sample_white_list", "")?.split("::") ?: emptyList()
            val mjsMaxStackLength =  mmkv?.decodeInt("sp_key_js_frame_graph_max_stack_length", 0) ?: 0
            val mjsMaxStackCount =  mmkv?.decodeLong("sp_key_js_frame_graph_max_stack_count", 0L) ?: 0L
            val mjsjsSampleInterval =  mmkv?.decodeLong("sp_key_js_frame_graph_sample_interval", 0L) ?: 0L

            // Positional too: rate, block rate, white list, max stack length, max stack count,
            // then interval. Swapping the two Int rates or the two Longs would compile unnoticed.
            CcmsApmConfig.jsProfileMonitor = JSProfileMonitor(mjsSampleRate,mjsBlockingSampleRate,mjsSampleWhitelist, mjsMaxStackLength,mjsMaxStackCount,mjsjsSampleInterval)
            // raise the sample rates when this user is in a white list
            val userId = mmkv?.decodeString("sp_key_user_id", "") ?: ""
            // decodeString falls back to "" and ?: covers a null mmkv, so userId is never null
            // here; an empty id skips every boost.
            if (userId.isNotEmpty()) {
                // Three separate let blocks on the same bugsnagMonitor. Each raises only the rate
                // whose own list holds the id, with the same targets as the preferences loader.
                CcmsApmConfig.bugsnagMonitor?.let {
                    if (it.javaSampleWhiteList?.contains(userId) == true) {
                        it.javaSampleRate = 100
                    }
                }
                CcmsApmConfig.bugsnagMonitor?.let {
                    if (it.nativeSampleWhiteList?.contains(userId) == true) {
                        it.nativeSampleRate = 100
                    }
                }
                CcmsApmConfig.bugsnagMonitor?.let {
                    if (it.anrSampleWhiteList?.contains(userId) == true) {
                        it.anrSampleRate = 100
                    }
                }

                // As in loadCrashConfig, a fast profile match raises the three rates but leaves
                // enableBlockingGc and enableCpuInfo at their stored values.
                CcmsApmConfig.fastProfileMonitor?.let {
                    if (it.sampleWhiteList?.contains(userId) == true) {
                        it.sampleRate = 10000
                        it.anrSampleRate = 1000
                        it.blockSampleRate = 1000
                    }
                }

                CcmsApmConfig.jsProfileMonitor?.let {
                    if (it.sampleWhiteList?.contains(userId) == true) {
                        it.sampleRate = 10000
                        it.blockSampleRate = 1000

                    }
                }


            }

        }
    }
}
