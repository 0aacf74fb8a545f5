package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName
import com.dalveren.luban.ccms.CcmsApmConfig.BugsnagMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.FastProfileMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.JSProfileMonitor
import com.tencent.mmkv.MMKV

// Monitor settings of the CCMS configuration. The companion loads the crash, ANR and
// profiling sample settings from MMKV into CcmsApmConfig.
data class CcmsDataClass(

    @SerializedName("bugsnag_monitor")
    private var bugsnagMonitor: BugsnagMonitor,

    @SerializedName("fast_profile_monitor")
    private var fastProfileMonitor: FastProfileMonitor,

    @SerializedName("js_profile_monitor")
    private var jsProfileMonitor: JSProfileMonitor

) {



    companion object {

        /**
         * With a null mmkv every value falls back to its default. The crash and ANR rates then
         * stay at 100, while every profiling rate and count stays at 0.
         */
        fun loadMmkvCrashConfig(mmkv: MMKV?) {
            val javaSampleRate = mmkv?.decodeInt("sp_key_java_sample_rate", 100) ?: 100
            val nativeSampleRate = mmkv?.decodeInt("sp_key_native_sample_rate", 100) ?: 100
            // split("::") on a stored string always returns at least one item: a missing key gives
            // [""], and only a null mmkv gives an empty list.
            val javaSampleWhiteList = mmkv?.decodeString("sp_key_java_sample_white_list", "")?.split("::") ?: emptyList()
            val nativeSampleWhiteList = mmkv?.decodeString("sp_key_native_sample_white_list", "")?.split("::") ?: emptyList()

            val anrSampleRate = mmkv?.decodeInt("sp_key_anr_sample_rate", 100) ?: 100
            // The stored key's value is passed on as errorStartSkipTime; the default is 30 * 1000L
            // = 30000.
            val getTimeOfErrorStart = mmkv?.decodeLong("sp_key_get_time_of_error_start", 30 * 1000L) ?: 30 * 1000L

            val disableAnrDumpMainStackTrace = mmkv?.decodeBool("sp_key_disable_anr_dump_main_stack_trace", false) ?: false
            val anrGoogleCall = mmkv?.decodeBool("sp_key_anr_google_call", false) ?: false

            val anrSampleWhiteList = mmkv?.decodeString("sp_key_anr_sample_white_list", "")?.split("::") ?: emptyList()
            val javaAnrDataBlackList = mmkv?.decodeString("sp_key_anr_dump_java_stacktrace_black_list", "")?.split("::") ?: emptyList()
            // entries look like "<version>=<rate>"; a malformed entry maps to -1 -> 0
            val anrVersionSampleList = (mmkv?.decodeString("sp_key_anr_version_sample_list", "")?.split("::") ?: emptyList()).associate {
                // Each entry is split on "=". "12=50" gives 12 to 50 and extra fields such as
                // "12=50=7" are ignored. A missing or non-numeric field throws, and the throw is
                // caught here. Because associate keeps the last pair per key, a repeated version
                // takes its later rate, and all bad entries collapse into the single key -1.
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


            // Each call builds a new monitor and replaces the previous one, so no value from an
            // earlier load carries over.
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
                anrGooleCall = anrGoogleCall,

                disableAnrDumpMainStackTrace = disableAnrDumpMainStackTrace,
                javaAnrDataBlackList = javaAnrDataBlackList,

                errorStartSkipTime = getTimeOfErrorStart,

                anrMainThreadFgBlockThreshold = anrMainThreadFgBlockThreshold,
                anrMainThreadBgBlockThreshold = anrMainThreadBgBlockThreshold,
                anrCloseShortMessage = anrCloseShortMessage,
                anrNotReportUnrealAnr = anrNotReportUnrealAnr,
                anrShortMessageInChildThread = anrShortMessageInChildThread,
                anrRepeatFromMyPid = anrRepeatFromMyPid,
                anrLogDuration = anrLogDuration,
                anrLogTagsBlacklist = anrLogTagsBlacklist
            )

            //fastProfile
            val frameGraphSampleRate = mmkv?.decodeInt("sp_key_frame_graph_sample_rate", 0) ?: 0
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
            // The arguments are positional, so their order must match the FastProfileMonitor
            // constructor parameter for parameter.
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

            // The arguments are positional in the JSProfileMonitor constructor order; the stack
            // length is read as Int and the count and interval as Long.
            CcmsApmConfig.jsProfileMonitor = JSProfileMonitor(mjsSampleRate,mjsBlockingSampleRate,mjsSampleWhitelist, mjsMaxStackLength,mjsMaxStackCount,mjsjsSampleInterval)
            // raise the sample rates when this user is in a white list
            val userId = mmkv?.decodeString("sp_key_user_id", "") ?: ""
            // An unset value splits into a one-item list holding "", so without this check an
            // empty user id would match every unset white list.
            if (userId.isNotEmpty()) {
                // The overrides run only after all three monitors are assigned, so they change the
                // loaded rates in place and win over any stored value.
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

                CcmsApmConfig.fastProfileMonitor?.let {
                    if (it.sampleWhiteList?.contains(userId) == true) {
                        // The raised values differ from the crash monitor's 100 (10000 and 1000
                        // here), so keep each monitor's own value when editing.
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
