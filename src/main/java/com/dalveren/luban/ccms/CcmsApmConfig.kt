/*
 * Holds the app's APM remote config as one mutable singleton. Each monitor's section is a plain
 * class whose constructor parameters all have defaults, so a section can be built empty and then
 * filled field by field, or replaced whole through its var. Every default in this file is zero,
 * false, an empty string, list or map, or a nested section built the same way; commonConfig alone
 * starts as null. CcmsConfig reads these vars each time one of its getters is called: some getters
 * hand out the section instance itself, some copy chosen fields into new objects, and some wrapper
 * classes read the live field on each method call. So a section assigned here is seen by the next
 * getter call, but not by an object a module copied out earlier.
 */
package com.dalveren.luban.ccms

/**
 * The APM remote config (CCMS) as the app currently holds it: one section per monitor. CcmsDataClass.parse
 * copies the sections parsed from the config JSON in here, and the caches under ccms/caches save and load each
 * section to and from CacheHelper. A new section holds the defaults below until a config arrives.
 */
object CcmsApmConfig : ExtraConfig {
    /**
     * Only this section sits in a nullable var with a null default, so readers must handle null
     * until a CommonConfig is assigned.
     */
    var commonConfig: CommonConfig? = null
    /**
     * Each default section is built once, when the object is initialised. Getters such as
     * CcmsConfig.launchConfig return this very instance, so changing a field on what they return
     * changes the config held here.
     */
    var launchMonitor: LaunchMonitor = LaunchMonitor()
    var launch2Monitor: Launch2Monitor = Launch2Monitor()
    var storageMonitor: StorageMonitor = StorageMonitor()
    var uiMonitor: UiMonitor = UiMonitor()
    var pageMonitor: PageMonitor = PageMonitor()
    /**
     * CcmsConfig.OkHttpConfig reads sampleRate and urlWhiteList from whatever this var holds at
     * each call, so reassigning it also reaches OkHttpConfig instances already handed out.
     */
    var networkMonitor: NetworkMonitor = NetworkMonitor()
    /**
     * Four CcmsConfig getters build from this section: anrConfig, current, nativeCrashConfig and
     * javaCrashConfig. Each copies its Int fields when called, so later changes here don't reach
     * objects returned earlier.
     */
    var bugsnagMonitor: BugsnagMonitor = BugsnagMonitor()
    var customEventMonitor: CustomEventMonitor = CustomEventMonitor()
    var customDashboardMonitor: CustomDashboardMonitor = CustomDashboardMonitor()
    var imageMonitor: ImageMonitor = ImageMonitor()
    var memoryUsageMonitor: MemoryUsageMonitor = MemoryUsageMonitor()
    var hermesMemory: HermesMemory = HermesMemory()
    var tcpNetworkMonitor: TcpNetworkMonitor = TcpNetworkMonitor()
    var lcpMonitor: LcpMonitor = LcpMonitor()
    /**
     * BlockConfig.limit reads uiLagThreshold live from this var; with the default section it
     * returns 0L.
     */
    var blockMonitor: BlockMonitor = BlockMonitor()
    var looperMonitor: LooperMonitor = LooperMonitor()
    /**
     * IoConfig's dirs, includeExternal and sampleRate read this var on every access.
     */
    var ioMonitor: IOMonitor = IOMonitor()
    /**
     * CcmsConfig.getKoomSettings wraps whichever section is here at call time, and KoomSettings
     * keeps that instance. A KoomSettings made earlier therefore misses a later reassignment of
     * this var, but sees field changes on the same instance.
     */
    var koomMonitor: KoomMonitor = KoomMonitor()
    var rnlagMonitor: RNLagMonitor = RNLagMonitor()
    var rnBlockMonitor: RNBlockMonitor = RNBlockMonitor()
    var crashProtectorConfig: CrashProtectConfig = CrashProtectConfig()
    var deviceLabelMonitor: DeviceLabelMonitor = DeviceLabelMonitor()
    var rnCrash2Monitor: RnCrash2Monitor = RnCrash2Monitor()
    var applicationExitMonitor: ApplicationExitMonitor = ApplicationExitMonitor()
    var pageExitMonitor: PageExitMonitor = PageExitMonitor()
    /**
     * FrameGraphConfig reads four of this section's rates live: blockSampleRate, anrSampleRate,
     * fpsNormalSampleRate and fpsScrollSampleRate.
     */
    var fastProfileMonitor: FastProfileMonitor = FastProfileMonitor()
    var dreErrorMonitor: DreErrorMonitor = DreErrorMonitor()
    var dreNonFatalMonitor: DreNonFatalMonitor = DreNonFatalMonitor()
    var dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor = DreCriticalNonFatalMonitor()
    var denominatorReportMonitor: DenominatorReportMonitor = DenominatorReportMonitor()
    /**
     * CcmsConfig.logConfig copies sampleRate, pollPullConfigInterval and pollRetryLogTaskInterval
     * into a new LogConfig on each call.
     */
    var logReport: LogReport = LogReport()
    var lockMonitor: LockMonitor = LockMonitor()
    var fullLoadMonitor: FullLoadMonitor = FullLoadMonitor()
    var cpuMonitor: CpuMonitor = CpuMonitor()
    var focusWindowMonitor: FocusWindowMonitor = FocusWindowMonitor()
    var nativeMonitor: NativeMonitor = NativeMonitor()
    var liteWindow: LiteWindow = LiteWindow()
    var powerMonitor: PowerMonitor = PowerMonitor()
    var jsProfileMonitor: JSProfileMonitor = JSProfileMonitor()

    /**
     * reportReasonList holds Ints, unlike the String whitelist. Both lists default to read-only
     * empty lists, so a change means assigning a new list to the var.
     */
    class ApplicationExitMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var reportReasonList: List<Int> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * The lag thresholds are Longs, unlike the Int rates. Only uiLagThreshold is read by
     * CcmsConfig, through BlockConfig.limit.
     */
    class BlockMonitor(
        var sampleRate: Int = 0,
        var attributeSampleRate: Int = 0,
        var inputSampleRate: Int = 0,
        var uiLagThreshold: Long = 0L,
        var uiLagStackThreshold: Long = 0L,
        var sampleWhiteList: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * One section holds the settings of several error kinds, each with its own rate and whitelist
     * fields: Java, native, ANR, React Native and non-fatal. CcmsConfig.current passes
     * nonFatalRate, nonFatalAttributeSampleRate, nonFatalCriticalRate,
     * nonFatalCriticalAttributeSampleRate and nonFatalCriticalLogRate, in that order, to
     * NonFatalConfig's five positional parameters. Reordering the fields here is harmless, but
     * reordering that call swaps values. anrVersionSampleList maps Int to Int and starts empty.
     */
    class BugsnagMonitor(
        var javaSampleRate: Int = 0,
        var crashAttributeSampleRate: Int = 0,
        var javaLogSampleRate: Int = 0,
        var nativeSampleRate: Int = 0,
        var nativeLogSampleRate: Int = 0,
        var anrSampleRate: Int = 0,
        var anrAttributeSampleRate: Int = 0,
        var anrLogSampleRate: Int = 0,
        var anrVersionSampleList: Map<Int, Int> = emptyMap(),
        var anrGoogleCall: Boolean = false,
        var rnSampleRate: Int = 0,
        var nonFatalRate: Int = 0,
        var nonFatalCriticalRate: Int = 0,
        var nonFatalVideoThermalRate: Int = 0,
        var nonFatalVideoThermalAttributeRate: Int = 0,
        var nonFatalAttributeSampleRate: Int = 0,
        var nonFatalCriticalAttributeSampleRate: Int = 0,
        var nonFatalCriticalLogRate: Int = 0,
        var javaSampleWhiteList: List<String> = emptyList(),
        var nativeSampleWhiteList: List<String> = emptyList(),
        var anrSampleWhiteList: List<String> = emptyList(),
        var rnSampleWhiteList: List<String> = emptyList(),
        var nonFatalSampleWhiteList: List<String> = emptyList(),
        var anrDumpJavaStacktraceBlackList: List<String> = emptyList(),
        var disableAnrDumpMainStackTrace: Boolean = false,
        var getTimeOfErrorStart: Long = 0L,
        var mainThreadBlockFgThreshold: Long = 0L,
        var mainThreadBlockBgThreshold: Long = 0L,
        var closeShortMessage: Boolean = false,
        var notReportUnrealAnr: Boolean = false,
        var shortMessageInChildThread: Boolean = false,
        var repeatFromMyPid: Boolean = false,
        var anrLogDuration: Long = 0L,
        var anrLogTags: List<String> = emptyList()
    )

    /**
     * An instance made with no arguments has every flag false, both rates zero and every list
     * empty.
     */
    class CommonConfig(
        var useOutHttpClientTpl: Boolean = false,
        var forceHttp11: Boolean = false,
        var bgFgReportRate: Int = 0,
        var foldingStateChangedSampleRate: Int = 0,
        var tabViewBlackList: List<String> = emptyList(),
        var classBlackList: List<String> = emptyList(),
        var pageBlackList: List<String> = emptyList(),
        var visitedPageList: List<String> = emptyList(),
        var newClassList: List<String> = emptyList(),
        var newClassSampleRate: Int = 0
    )

    /**
     * Unlike most sections it implements ExtraConfig, so it can go where that type is expected;
     * CcmsConfig.cpuConfig returns the held instance itself.
     */
    class CpuMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList()
    ) : ExtraConfig

    /**
     * Declares no properties, so an instance carries no data. CrashInfo is a nested, not inner,
     * class, so its instances stand apart from any CrashProtectConfig.
     */
    class CrashProtectConfig {

        /**
         * Every field starts at zero, false or empty, and the class checks nothing itself. Any
         * rule linking minVersion to maxVersion, or bounding topNLineToMatch and
         * crashCountThreshold, rests with the code that reads it.
         */
        class CrashInfo(
            var minVersion: Long = 0L,
            var maxVersion: Long = 0L,
            var id: String = "",
            var message: String = "",
            var topNLineToMatch: Int = 0,
            var stackInfoMD5: String = "",
            var crashCountThreshold: Int = 0,
            var crashTimeInterval: Long = 0L,
            var protectType: Int = 0,
            var matchLineNum: Boolean = false,
            var processNames: String = "",
            var recursivelySearch: Boolean = false
        )
    }

    /**
     * Rates are a list of entries carrying an eventType rather than a map, so nothing here stops
     * two entries sharing one eventType.
     */
    class CustomDashboardMonitor(
        var sampleRates: List<CustomDashboardMonitor.EventTypeRate> = emptyList()
    ) {
        /**
         * Has the same three fields as CustomEventMonitor.EventTypeRate but is a separate type, so
         * a list of one cannot be assigned where the other is expected.
         */
        class EventTypeRate(
            var eventType: Int = 0,
            var sampleRate: Int = 0,
            var sampleWhiteList: List<String> = emptyList()
        )
    }

    /**
     * Same list-of-entries shape as CustomDashboardMonitor, with its own EventTypeRate type.
     */
    class CustomEventMonitor(
        var sampleRates: List<CustomEventMonitor.EventTypeRate> = emptyList()
    ) {
        class EventTypeRate(
            var eventType: Int = 0,
            var sampleRate: Int = 0,
            var sampleWhiteList: List<String> = emptyList()
        )
    }

    /**
     * Has just the four fields most sections share: sampleRate, sampleWhiteList, extraSampleRate
     * and extraMaxSize.
     */
    class DenominatorReportMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * The default condition is a fresh ScoreTaskCondition per instance, because a default argument
     * is evaluated on each constructor call. updateInterval is an Int here, where most intervals
     * in this file are Longs.
     */
    class DeviceLabelMonitor(
        var sampleRate: Int = 0,
        var updateInterval: Int = 0,
        var scoreTaskOn: Boolean = false,
        var condition: DeviceLabelMonitor.ScoreTaskCondition = DeviceLabelMonitor.ScoreTaskCondition(),
        var sampleWhiteList: List<String> = emptyList()
    ) {
        /**
         * By default startHour and endHour are both 0 and every check flag is false.
         */
        class ScoreTaskCondition(
            var startHour: Int = 0,
            var endHour: Int = 0,
            var checkTime: Boolean = false,
            var checkBattery: Boolean = false,
            var checkScreenOn: Boolean = false,
            var checkTemperature: Boolean = false
        )
    }

    /**
     * Same six fields as DreErrorMonitor and DreNonFatalMonitor, yet a distinct type;
     * CcmsConfig.dreCriticalNonfatalConfig returns it unchanged.
     */
    class DreCriticalNonFatalMonitor(
        var sampleRate: Int = 0,
        var attributeSampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var recordNativeThreads: Boolean = false,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * CcmsConfig.dreErrorConfig returns this held instance, so its fields are shared with every
     * caller.
     */
    class DreErrorMonitor(
        var sampleRate: Int = 0,
        var attributeSampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var recordNativeThreads: Boolean = false,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * Returned unchanged by CcmsConfig.dreNonfatalConfig.
     */
    class DreNonFatalMonitor(
        var sampleRate: Int = 0,
        var attributeSampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var recordNativeThreads: Boolean = false,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * Counts and thresholds here are Longs, while the rates are Ints. FrameGraphConfig reads the
     * anr, block and two fps rates, but not sampleRate itself.
     */
    class FastProfileMonitor(
        var sampleRate: Int = 0,
        var anrSampleRate: Int = 0,
        var blockSampleRate: Int = 0,
        var fpsNormalSampleRate: Int = 0,
        var fpsScrollSampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var maxStackCount: Long = 0L,
        var interval: Long = 0L,
        var enableBlockingGc: Boolean = false,
        var blockingMaxCount: Long = 0L,
        var blockingThreshold: Long = 0L,
        var enableCpuInfo: Boolean = false,
        var cpuMaxCount: Long = 0L,
        var cpuThreshold: Long = 0L,
        var cpuDuration: Long = 0L,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * osVersionWhiteList holds Ints, apart from the String sampleWhiteList.
     */
    class FocusWindowMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var osVersionWhiteList: List<Int> = emptyList()
    )

    /**
     * Returned as is by CcmsConfig.getTaskConfig.
     */
    class FullLoadMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var sampleRateWithUUID: Int = 0,
        var stagesSampleRate: Int = 0,
        var screenShotSampleRate: Int = 0
    )

    /**
     * Holds two separate GC switches, enableHermesGc and enableDreHermesGc, and two heap info
     * rates, all off or zero by default; CcmsConfig.hermesMemoryConfig returns it unchanged.
     */
    class HermesMemory(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var heapInfoSampleRate: Int = 0,
        var dreHeapInfoSampleRate: Int = 0,
        var heapInfoInterval: Long = 0L,
        var forceHermesGCInterval: Long = 0L,
        var enableHermesGc: Boolean = false,
        var enableDreHermesGc: Boolean = false,
        var delayRunningTime: Long = 0L,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * IoConfig exposes monitorPaths as dirs, monitorExternalFolder as includeExternal, and
     * sampleRate. The whitelist and extra fields are not read there.
     */
    class IOMonitor(
        var sampleRate: Int = 0,
        var monitorPaths: List<String> = emptyList(),
        var monitorExternalFolder: Boolean = false,
        var sampleWhiteList: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    class ImageMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * maxStackLength is an Int while maxStackCount is a Long; CcmsConfig.jsFrameGraphConfig
     * returns this section itself.
     */
    class JSProfileMonitor(
        var sampleRate: Int = 0,
        var blockSampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var maxStackLength: Int = 0,
        var maxStackCount: Long = 0L,
        var interval: Long = 0L,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * Four nested groups, each defaulting to a fresh all-default instance. KoomSettings returns
     * dump only while dump.dumpOn is true, so with defaults getDumpSettings gives null. Upload
     * becomes an UploadSettings with enabled fixed to true and a retry count of 3;
     * uploadRetryInterval and maxLocalSaveInterval are not carried into it.
     */
    class KoomMonitor(
        var dump: Dump = Dump(),
        var event: Event = Event(),
        var leak: Leak = Leak(),
        var upload: Upload = Upload()
    ) {
        // dumpPeriodPerVersion is a Long and dumpMaxCountPerVersion an Int.
        class Dump(
            var dumpOn: Boolean = false,
            var sampleRate: Int = 0,
            var dumpPeriodPerVersion: Long = 0L,
            var dumpMaxCountPerVersion: Int = 0,
            var sampleWhiteList: List<String> = emptyList()
        )

        class Event(
            var sampleRate: Int = 0,
            var sampleWhiteList: List<String> = emptyList()
        )

        class Leak(
            var sampleRate: Int = 0,
            var maxDetectedCount: Int = 0,
            var sampleInterval: Long = 0L
        )

        // Same four fields and types as NativeMonitor.NMUpload, but a separate type.
        class Upload(
            var uploadOnlyWifi: Boolean = false,
            var uploadRetryInterval: Long = 0L,
            var maxLocalSaveInterval: Long = 0L,
            var uploadFileMaxSize: Long = 0L
        )
    }

    class Launch2Monitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var sampleRateExtra1: Int = 0,
        var sampleRateExtra2: Int = 0,
        var sampleRateLiveStream: Int = 0,
        var sampleRateDebug: Int = 0,
        var delayTime: Long = 0L,
        var enableLaunchTypeFor34: Boolean = false,
        var prefetchMessageFor34: Boolean = false,
        var activityBlackList: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    class LaunchMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var launchingDuration: Long = 0L,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    class LcpMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var sequenceSampleRate: Int = 0,
        var sequenceScreenShotSampleRate: Int = 0
    )

    /**
     * Besides rates, it holds display rules: delayShow, alive and interval are Longs, and
     * maxShowTimes and maxClickTimes are Ints. Device filters sit in osVersions and the brand and
     * model black lists, and enable starts false.
     */
    class LiteWindow(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var enable: Boolean = false,
        var osVersions: List<Int> = emptyList(),
        var brandBlackList: List<String> = emptyList(),
        var modelBlackList: List<String> = emptyList(),
        var delayShow: Long = 0L,
        var alive: Long = 0L,
        var interval: Long = 0L,
        var maxShowTimes: Int = 0,
        var maxClickTimes: Int = 0,
        var onRestart: Boolean = false,
        var pageIds: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * Declares no members. CcmsConfig.looperConfig returns the held instance, which is never null
     * because the var is non-null.
     */
    class LooperMonitor {
    }

    /**
     * threadWhiteList is kept apart from sampleWhiteList; waitLockNum is an Int and waitLockTime a
     * Long.
     */
    class LockMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var waitLockNum: Int = 0,
        var waitLockTime: Long = 0L,
        var threadWhiteList: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * CcmsConfig.logConfig passes on only three of these fields; pullTrackSampleRate and
     * sampleWhiteList stay here.
     */
    class LogReport(
        var sampleRate: Int = 0,
        var pullTrackSampleRate: Int = 0,
        var pollPullConfigInterval: Long = 0L,
        var pollRetryLogTaskInterval: Long = 0L,
        var sampleWhiteList: List<String> = emptyList()
    )

    /**
     * Also implements ExtraConfig; CcmsConfig.memoryConfig returns it unchanged.
     */
    class MemoryUsageMonitor(
        var sampleInterval: Long = 0L,
        var reportInterval: Long = 0L,
        var sampleRate: Int = 0,
        var threadNameSampleRate: Int = 0,
        var threadCellingCount: Int = 0,
        var startRecordDelay: Long = 0L,
        var sampleWhiteList: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    ) : ExtraConfig

    /**
     * CcmsConfig.getNativeLeakConfig reads only ceiling and upload from it.
     * ceiling.thresholdInternal becomes PssConfig.intervalInMillis and ceiling.nativePssThreshold
     * becomes maxNativePss, each only when above zero and null otherwise, so with defaults both
     * are null. upload.uploadRetryInterval and uploadFileMaxSize go into UploadConfig.
     * enableMonitor32 is an Int, not a Boolean.
     */
    class NativeMonitor(
        var sampleWhiteList: List<String> = emptyList(),
        var sampleRate: Int = 0,
        var initNativeMonitorDelay: Long = 0L,
        var enableMonitor32: Int = 0,
        var soList: List<String> = emptyList(),
        var metric: NativeMonitor.NMMetric = NativeMonitor.NMMetric(),
        var log: NativeMonitor.NMLog = NativeMonitor.NMLog(),
        var ceiling: NativeMonitor.NMCeiling = NativeMonitor.NMCeiling(),
        var upload: NativeMonitor.NMUpload = NativeMonitor.NMUpload(),
        var maps: NativeMonitor.MAPS = NativeMonitor.MAPS(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    ) {
        class MAPS(
            var enableRenameMMapMemory: Boolean = false,
            var enableReportStartMaps: Boolean = false,
            var skipSystemLibNameList: List<String> = emptyList(),
            var name: String = ""
        )

        /**
         * thresholdInternal is a Long and the three thresholds are Ints. For example,
         * thresholdInternal 5000 with nativePssThreshold 0 gives a PssConfig with intervalInMillis
         * 5000 and maxNativePss null.
         */
        class NMCeiling(
            var thresholdInternal: Long = 0L,
            var maxIssueThreshold: Int = 0,
            var nativePssThreshold: Int = 0,
            var vssThreshold32: Int = 0
        )

        /**
         * Limits come in 64-bit and 32-bit pairs; only writeLogInterval is a Long.
         */
        class NMLog(
            var memoryLogSampleRate: Int = 0,
            var monitorLogAllocSizeLimit64: Int = 0,
            var monitorLogAllocSizeLimit32: Int = 0,
            var monitorLogAllocSizeStackLimit64: Int = 0,
            var monitorLogAllocSizeStackLimit32: Int = 0,
            var maxBufferSize: Int = 0,
            var maxSwapBufferSize: Int = 0,
            var writeLogInterval: Long = 0L,
            var maxLogFileSize: Int = 0
        )

        class NMMetric(
            var memoryMetricSampleRate: Int = 0,
            var monitorMetricAllocSizeLimit: Int = 0,
            var monitorMetricMinDuration: Int = 0,
            var monitorMetricMaxDuration: Int = 0,
            var memoryDumpIssueSampleRate: Int = 0,
            var monitorMetricAllocSizeStackLimit64: Int = 0,
            var monitorMetricAllocSizeStackLimit32: Int = 0,
            var monitorMetricEnableTid: Int = 0
        )

        /**
         * uploadOnlyWifi and maxLocalSaveInterval are not carried into
         * NativeLeakConfig.UploadConfig, whose enabled is set to true and delayMillis to 0 there.
         */
        class NMUpload(
            var uploadOnlyWifi: Boolean = false,
            var uploadRetryInterval: Long = 0L,
            var maxLocalSaveInterval: Long = 0L,
            var uploadFileMaxSize: Long = 0L
        )
    }

    /**
     * OkHttpConfig.pathWeights returns urlWhiteList, a map from String to Int, as it stands.
     */
    class NetworkMonitor(
        var sampleRate: Int = 0,
        var crucialSampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var urlWhiteList: Map<String, Int> = emptyMap(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    class PageExitMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList()
    )

    /**
     * CcmsConfig.pageLoadingConfig builds a PageConfig from this section. screenshotSampleRate
     * becomes sampleRate, blankPageSampleRate becomes whitePageSampleRate, detectionTryCount
     * becomes maxTryCount and pageScreenshotTryCount becomes whiteMaxTryCount. page_black_list
     * becomes blackList and blankPageList becomes whitePages, while detectionTimeInterval and
     * compressQuality keep their names. This section's own sampleRate, compressSize and the other
     * pageScreenshot fields are not passed. For example, screenshotSampleRate 20 with sampleRate 5
     * gives a PageConfig whose sampleRate is 20.
     */
    class PageMonitor(
        var sampleRate: Int = 0,
        var detectionTimeInterval: Long = 0L,
        var detectionTryCount: Int = 0,
        var page_black_list: List<String> = emptyList(),
        var sampleWhiteList: List<String> = emptyList(),
        var blankPageList: List<String> = emptyList(),
        var blankPageSampleRate: Int = 0,
        var compressSize: Float = 0f,
        var compressQuality: Int = 0,
        var screenshotSampleRate: Int = 0,
        var pageScreenshot: List<String> = emptyList(),
        var pageScreenshotSampleRate: Int = 0,
        var pageScreenshotTimeInterval: Long = 0L,
        var pageScreenshotTryCount: Int = 0,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    ) {


        class ScreenshotThresholdSpecific(
            var pageId: String = "",
            var rate: Double = 0.0
        )
    }

    /**
     * Implements BaseSampleCcmsConfig, unlike the other sections. Inside this class the nested
     * CpuMonitor shadows CcmsApmConfig.CpuMonitor, and the PowerMonitor.CpuMonitor qualifier makes
     * plain which one is meant. enableDeviceLevel holds Ints.
     */
    class PowerMonitor(
        var sampleWhiteList: List<String> = emptyList(),
        var sampleRate: Int = 0,
        var initMonitorDelay: Long = 0L,
        var enableDeviceLevel: List<Int> = emptyList(),
        var enable32Bit: Boolean = false,
        var deviceStatMonitor: PowerMonitor.DeviceStatMonitor = PowerMonitor.DeviceStatMonitor(),
        var metric: PowerMonitor.PowerMetric = PowerMonitor.PowerMetric(),
        var cpuMonitor: PowerMonitor.CpuMonitor = PowerMonitor.CpuMonitor(),
        var sysServiceMonitor: PowerMonitor.SysServiceMonitor = PowerMonitor.SysServiceMonitor(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    ) : BaseSampleCcmsConfig {
        /**
         * Percent thresholds here are Doubles, while the window, cool-down and interval fields are
         * Longs; stackTraceConfig starts with every flag false.
         */
        class CpuMonitor(
            var sampleRate: Int = 0,
            var enableDeviceStatMonitor: Boolean = false,
            var maxDurationForHistory: Long = 0L,
            var sampleIntervalMs: Long = 0L,
            var processThresholdPercent: Double = 0.0,
            var threadStackTraceThresholdPercent: Double = 0.0,
            var threadStatThresholdPercent: Double = 0.0,
            var maxThreadsToStackTrace: Int = 0,
            var maxThreadsToCaptureStat: Int = 0,
            var processAvgThresholdPercent: Double = 0.0,
            var slidingWindowMs: Long = 0L,
            var coolDown: Long = 0L,
            var dumpAllThreadTrace: Boolean = false,
            var stackTraceConfig: PowerMonitor.CpuStackTraceConfig = PowerMonitor.CpuStackTraceConfig()
        )

        class CpuStackTraceConfig(
            var needNativeStacktrace: Boolean = false,
            var faststackJava: Boolean = false,
            var fastsackNative: Boolean = false,
            var fixStackTraceTimeout: Boolean = false,
            var fallbackNativeStackTrace: Boolean = false,
            var fallbackNativeStackTraceCrossJni: Boolean = false
        )

        class DeviceStatMonitor(
            var sampleIntervalMs: Long = 0L,
            var maxHistoryCount: Int = 0
        )

        /**
         * Serves six of PowerMetric's fields: cpu, screen, wakeLock, alarm, wifi and bluetooth.
         * Network and location use their own types, with one rate per kind.
         */
        class GeneralMetricConfig(
            var enable: Boolean = false,
            var powerPer: Double = 0.0
        )

        class LocationMetricConfig(
            var enable: Boolean = false,
            var gpsPowerPer: Double = 0.0,
            var networkPowerPer: Double = 0.0
        )

        class NetworkMetricConfig(
            var enable: Boolean = false,
            var wifiPowerPer: Double = 0.0,
            var mobilePowerPer: Double = 0.0
        )

        /**
         * metricMinDuration and metricMaxDuration are Ints. Each metric field gets its own default
         * instance, so changing one does not change another.
         */
        class PowerMetric(
            var sampleRate: Int = 0,
            var metricMinDuration: Int = 0,
            var metricMaxDuration: Int = 0,
            var cpu: PowerMonitor.GeneralMetricConfig = PowerMonitor.GeneralMetricConfig(),
            var screen: PowerMonitor.GeneralMetricConfig = PowerMonitor.GeneralMetricConfig(),
            var network: PowerMonitor.NetworkMetricConfig = PowerMonitor.NetworkMetricConfig(),
            var wakeLock: PowerMonitor.GeneralMetricConfig = PowerMonitor.GeneralMetricConfig(),
            var location: PowerMonitor.LocationMetricConfig = PowerMonitor.LocationMetricConfig(),
            var alarm: PowerMonitor.GeneralMetricConfig = PowerMonitor.GeneralMetricConfig(),
            var wifi: PowerMonitor.GeneralMetricConfig = PowerMonitor.GeneralMetricConfig(),
            var bluetooth: PowerMonitor.GeneralMetricConfig = PowerMonitor.GeneralMetricConfig()
        )

        /**
         * slidingWindowMs and thresholdMs are Longs and thresholdCount an Int.
         */
        class SysServiceConfig(
            var enableIssue: Boolean = false,
            var slidingWindowMs: Long = 0L,
            var thresholdMs: Long = 0L,
            var thresholdCount: Int = 0
        )

        /**
         * Holds one SysServiceConfig per system service, five in all, each its own default
         * instance.
         */
        class SysServiceMonitor(
            var sampleRate: Int = 0,
            var enableDeviceStatMonitor: Boolean = false,
            var maxDurationForHistory: Long = 0L,
            var sampleIntervalMs: Long = 0L,
            var coolDownMs: Long = 0L,
            var wakeLock: PowerMonitor.SysServiceConfig = PowerMonitor.SysServiceConfig(),
            var location: PowerMonitor.SysServiceConfig = PowerMonitor.SysServiceConfig(),
            var alarm: PowerMonitor.SysServiceConfig = PowerMonitor.SysServiceConfig(),
            var wifi: PowerMonitor.SysServiceConfig = PowerMonitor.SysServiceConfig(),
            var bluetooth: PowerMonitor.SysServiceConfig = PowerMonitor.SysServiceConfig()
        )
    }

    /**
     * Returned unchanged by CcmsConfig.getRnBlockConfig.
     */
    class RNBlockMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList()
    )

    class RNLagMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList()
    )

    /**
     * CcmsConfig.getRnCrashConfig and getRnCrash2Config both return this same section.
     */
    class RnCrash2Monitor(
        var sampleRate: Int = 0,
        var attributeSampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var recordNativeThreads: Boolean = false,
        var rnNonFatalSampleRate: Int = 0,
        var rnNonFatalAttributeSampleRate: Int = 0,
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * monitorPaths holds MonitoringUrl entries, while folderPaths, reportBlackList and
     * pageIdSummaryFolders hold PathItem entries. reportDiskSizeThreshold is an Int and
     * sampleInterval a Long.
     */
    class StorageMonitor(
        var sampleRate: Int = 0,
        var sampleInterval: Long = 0L,
        var monitorPaths: List<StorageMonitor.MonitoringUrl> = emptyList(),
        var monitorAllFolder: Boolean = false,
        var folderPaths: List<StorageMonitor.PathItem> = emptyList(),
        var reportBlackList: List<StorageMonitor.PathItem> = emptyList(),
        var reportMaxCount: Int = 0,
        var reportDiskSizeThreshold: Int = 0,
        var pageIdSummaryFolders: List<StorageMonitor.PathItem> = emptyList(),
        var sampleWhiteList: List<String> = emptyList(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    ) {
        /**
         * Pairs a url string with an Int depth, both empty or zero by default.
         */
        class MonitoringUrl(
            var url: String = "",
            var depth: Int = 0
        )

        /**
         * rootType is an Int kept next to a path string.
         */
        class PathItem(
            var rootType: Int = 0,
            var path: String = ""
        )
    }

    /**
     * Same six fields as NetworkMonitor but a separate type. CcmsConfig.tcpConfig returns it as
     * is, while OkHttpConfig reads only NetworkMonitor.
     */
    class TcpNetworkMonitor(
        var sampleRate: Int = 0,
        var crucialSampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var urlWhiteList: Map<String, Int> = emptyMap(),
        var extraSampleRate: Int = 0,
        var extraMaxSize: Int = 0
    )

    /**
     * scenarioSampleRates lists ScenarioSampleRate entries, each with its own rate and whitelist,
     * next to the section-wide sampleRate and sampleWhiteList.
     */
    class UiMonitor(
        var sampleRate: Int = 0,
        var sampleWhiteList: List<String> = emptyList(),
        var scenarioSampleRates: List<ScenarioSampleRate> = emptyList()
    ) {
        class ScenarioSampleRate(
            var sampleRate: Int = 0,
            var sampleWhiteList: List<String> = emptyList()
        )
    }
}
