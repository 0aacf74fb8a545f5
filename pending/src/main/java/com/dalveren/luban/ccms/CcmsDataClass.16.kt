package com.dalveren.luban.ccms

import android.content.SharedPreferences
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields from the JSON keys named in SerializedName. loadCrashConfig builds the
 * same three monitors from SharedPreferences instead.
 */
class CcmsDataClass(
    @SerializedName("bugsnag_monitor")
    var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
    @SerializedName("fast_profile_monitor")
    var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
    @SerializedName("js_profile_monitor")
    var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor
) {

    companion object {

        private const val SP_KEY_JAVA_SAMPLE_RATE = "sp_key_java_sample_rate"
        private const val SP_KEY_NATIVE_SAMPLE_RATE = "sp_key_native_sample_rate"
        private const val SP_KEY_JAVA_SAMPLE_WHITE_LIST = "sp_key_java_sample_white_list"
        private const val SP_KEY_NATIVE_SAMPLE_WHITE_LIST = "sp_key_native_sample_white_list"

        private const val SP_KEY_ANR_SAMPLE_RATE = "sp_key_anr_sample_rate"
        private const val SP_KEY_GET_TIME_OF_ERROR_START = "sp_key_get_time_of_error_start"

        private const val SP_KEY_DISABLE_ANR_DUMP_MAIN_STACK_TRACE =
            "sp_key_disable_anr_dump_main_stack_trace"
        private const val SP_KEY_ANR_MAIN_THREAD_BLOCK_FG_THRESHOLD =
            "sp_key_anr_main_thread_block_fg_threshold"
        private const val SP_KEY_ANR_MAIN_THREAD_BLOCK_BG_THRESHOLD =
            "sp_key_anr_main_thread_block_bg_threshold"
        private const val SP_KEY_ANR_CLOSE_SHORT_MESSAGE = "sp_key_anr_close_short_message"
        private const val SP_KEY_ANR_NOT_REPORT_UNREAL_ANR =
            "sp_key_anr_not_report_unreal_anr"
        private const val SP_KEY_ANR_SHORT_MESSAGE_IN_CHILD_THREAD =
            "sp_key_anr_short_message_in_child_thread"

        private const val SP_KEY_ANR_REPEAT_FROM_MY_PID = "sp_key_anr_repeat_from_my_pid"

        private const val SP_KEY_ANR_LOG_DURATION = "sp_key_anr_log_duration"
        private const val SP_KEY_ANR_LOG_TAGS = "sp_key_anr_log_tags"

        // ccms user id, matched against the sample white lists
        private const val SP_KEY_USER_ID = "sp_key_user_id"

        private const val SP_KEY_ANR_SAMPLE_WHITE_LIST = "sp_key_anr_sample_white_list"

        private const val SP_KEY_ANR_DUMP_JAVA_STACKTRACE_BLACK_LIST =
            "sp_key_anr_dump_java_stacktrace_black_list"

        private const val SP_KEY_ANR_VERSION_SAMPLE_LIST = "sp_key_anr_version_sample_list"
        private const val SP_KEY_CRASH_ATTRIBUTE_SAMPLE_RATE =
            "sp_key_crash_attribute_sample_rate"
        private const val SP_KEY_ANR_ATTRIBUTE_SAMPLE_RATE = "sp_key_anr_attribute_sample_rate"
        private const val SP_KEY_ANR_GOOGLE_CALL = "sp_key_anr_google_call"

        /**
         * Loads the crash, ANR and profiling sampling settings from [sp] into [CcmsApmConfig],
         * then raises the sample rates of every monitor whose white list contains the stored user id.
         */
        fun loadCrashConfig(sp: SharedPreferences) {
            // Stack trace and attribute sample rates default to 100 when the key was never
            // written.
            val javaStacktraceSampleRate =
                sp.getInt(SP_KEY_JAVA_SAMPLE_RATE, 100)
            val nativeStacktraceSampleRate =
                sp.getInt(SP_KEY_NATIVE_SAMPLE_RATE, 100)
            // The "::"-separated value is split as stored. The emptyList fallback applies only
            // when getString returns null; a missing key gives the "" default, which splits to
            // [""].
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
            // When the key is unset, this holds a single empty string, not an empty list.
            val blackListSet = sp.getString(SP_KEY_ANR_DUMP_JAVA_STACKTRACE_BLACK_LIST, "")?.split("::") ?: emptyList()

            // samplingList = ["1=10", "2=100", "3=20"] ==> Map(1=>10,2=>100,3=>20)
            val samplingList =
                sp.getString(SP_KEY_ANR_VERSION_SAMPLE_LIST, "")
                    ?.split("::") ?: emptyList()

            // A malformed entry such as "3", "a=5" or " 1=10" falls back to the pair -1 to 0, so
            // all bad entries collapse onto key -1. An unset list is stored as "", which also
            // yields {-1=0}. If a version repeats, the later entry wins, because associate keeps
            // the last value for a key.
            val anrSamplingMap = samplingList.associate {
                val parts = it.split("=")
                runCatching {
                    // Only the first two parts are read, so "1=10=5" becomes 1 to 10. The
                    // surrounding runCatching absorbs both NumberFormatException and the index
                    // error raised when "=" is missing.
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

            // The foreground default is 2000 and the background default is 10000, so an
            // unconfigured device uses a wider threshold in the background.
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
                    SP_KEY_ANR_NOT_REPORT_UNREAL_ANR,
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

            // Every value read above is passed by name, so reordering the reads does not affect
            // which field gets which key.
            CcmsApmConfig.bugsnagMonitor = CcmsApmConfig.BugsnagMonitor(
                javaSampleRate = javaStacktraceSampleRate,
                crashAttributeSampleRate = crashAttributeSampleRate,
                nativeSampleRate = nativeStacktraceSampleRate,
                anrSampleRate = anrStacktraceSampleRate,
                anrAttributeSampleRate = anrAttributeSampleRate,
                anrVersionSampleMap = anrSamplingMap,
                isDeployGoogleANRCall = isDeployGoogleANRCall,
                javaSampleWhiteList = javaStacktraceWhiteList,
                nativeSampleWhiteList = nativeStacktraceWhiteList,
                anrSampleWhiteList = anrStacktraceWhiteList,
                anrDumpJavaStacktraceBlackList = blackListSet,
                disableAnrDumpMainStackTrace = disableAnrDumpMainStackTrace,
                getTimeOfErrorStart = getTimeOfErrorStart,
                communicateThreshold = communicateThreshold,
                communicateBgThreshold = communicateBgThreshold,
                anrCloseShortMessage = anrCloseShortMessage,
                anrNotReportUnrealAnr = anrNotReportUnrealAnr,
                anrShortMessageInChildThread = anrShortMessageInChildThread,
                anrRepeatFromMyPid = anrRepeatFromMyPid,
                anrLogDumpDuration = anrLogDumpDuration,
                anrLogTags = anrLogTags
            )

            // These keys are inline literals, not companion constants. Unlike the bugsnag rates,
            // every sample rate here defaults to 0.
            CcmsApmConfig.fastProfileMonitor = CcmsApmConfig.FastProfileMonitor(
                sampleRate = sp.getInt("sp_key_frame_graph_sample_rate", 0),
                anrSampleRate = sp.getInt("sp_key_frame_graph_anr_sample_rate", 0),
                blockSampleRate = sp.getInt("sp_key_frame_graph_block_sample_rate", 0),
                fpsNormalSampleRate = sp.getInt("sp_key_frame_graph_fps_normal_sample_rate", 0),
                fpsScrollSampleRate = sp.getInt("sp_key_frame_graph_fps_scroll_sample_rate", 0),
                sampleWhiteList = sp.getString("sp_key_frame_graph_sample_white_list", "")?.split("::") ?: emptyList(),
                maxStackCount = sp.getLong("sp_key_frame_graph_max_stack_count", 0L),
                sampleInterval = sp.getLong("sp_key_frame_graph_sample_interval", 0L),
                sampleEnableBlockingGc = sp.getBoolean("sp_key_frame_graph_sample_enable_blocking_gc", false),
                blockingMaxCount = sp.getLong("sp_key_frame_graph_sample_blocking_max_count", 60L),
                blockingThreshold = sp.getLong("sp_key_frame_graph_sample_blocking_threshold", 1000L),
                sampleEnableCpuInfo = sp.getBoolean("sp_key_frame_graph_sample_enable_cpu_info", false),
                sampleCpuMaxCount = sp.getLong("sp_key_frame_graph_sample_cpu_max_count", 60L),
                sampleCpuThreshold = sp.getLong("sp_key_frame_graph_sample_cpu_threshold", 1000L),
                sampleCpuDuration = sp.getLong("sp_key_frame_graph_sample_cpu_duration", 1000L),
            )

            CcmsApmConfig.jsProfileMonitor = CcmsApmConfig.JSProfileMonitor(
                sampleRate = sp.getInt("sp_key_js_frame_graph_sample_rate", 0),
                blockSampleRate = sp.getInt("sp_key_js_frame_graph_block_sample_rate", 0),
                sampleWhiteList = sp.getString("sp_key_js_frame_graph_sample_white_list", "")?.split("::") ?: emptyList(),
                maxStackLength = sp.getInt("sp_key_js_frame_graph_max_stack_length", 0),
                maxStackCount = sp.getLong("sp_key_js_frame_graph_max_stack_count", 0L),
                sampleInterval = sp.getLong("sp_key_js_frame_graph_sample_interval", 0L)
            )

            // This runs after all three monitors are built and overwrites their rates in place.
            // Moving it earlier would let the constructors replace the raised values.
            val userId = sp.getString(SP_KEY_USER_ID, "")
            // An unset white list splits into [""] rather than an empty list. Without this empty
            // check, an empty user id would match every unset list and raise all the rates.
            if (!userId.isNullOrEmpty()) {
                CcmsApmConfig.bugsnagMonitor?.apply {
                    // Matching uses exact string equality on the split entries, which are not
                    // trimmed. For example, "a:: b" holds " b", which never matches "b".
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
                    // The raised values here are 10000 and 1000, not the 100 used for the bugsnag
                    // rates. Keep each field's own value when changing these.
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
    }
}
