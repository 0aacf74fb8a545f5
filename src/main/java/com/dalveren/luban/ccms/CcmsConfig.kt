package com.dalveren.luban.ccms

/**
 * The modules' door to the APM remote config that CcmsApmConfig holds.
 */
object CcmsConfig {
    @JvmStatic
    val instance: CcmsConfig
        get() = this

    /** The full load module's section. */
    fun getTaskConfig(): CcmsApmConfig.FullLoadMonitor? = CcmsApmConfig.fullLoadMonitor

    /** The Java crash module's section: its sample rate and the sample threshold of its log upload. */
    class JavaCrashConfig(val sampleRate: Int, val userReportPriority: Int) : ExtraConfig

    /**
     * The non-fatal module's section: rates of default reports (per thousand) and of critical ones
     * (percent), with their attribute (stack) and log sample rates.
     */
    /**
     * The native leak monitor's section: the metrics it samples, how it samples and dumps issues
     * (limits per process bitness) and how it writes its logs.
     */
    class NativeLeakConfig(
        val metrics: List<String> = emptyList(),
        val metricConfig: MetricConfig = MetricConfig(),
        val logConfig: LogConfig = LogConfig(),
        val pssConfig: PssConfig? = null,
        val uploadConfig: UploadConfig? = null
    ) {
        class MetricConfig(
            val sampleIntervalInSec: Int = 0,
            val issueRawBytesLimit64: Int = 0,
            val issueRawBytesLimit32: Int = 0,
            val rawOnly: Int = 0,
            val sceneList: List<String>? = null,
            val pageList: List<String>? = null
        )

        /** The native PSS watch: poll interval, ceiling (MB), the percent of it that dumps, most polls. */
        class PssConfig(
            val intervalInMillis: Long? = null,
            val maxNativePss: Int? = null,
            val threshold: Int? = null,
            val maxCount: Int? = null
        )

        class UploadConfig(val enabled: Boolean, val delayMillis: Long, val intervalMillis: Long, val sizeLimit: Long)

        class LogConfig(
            val maxNonMapSeparateSize64: Int = 0,
            val maxNonMapSeparateSize32: Int = 0,
            val maxZipEntrySize64: Int = 0,
            val maxZipEntrySize32: Int = 0,
            val maxPeriodSmapsSec: Int = 0,
            val maxNonMapInfoSec: Int = 0,
            val maxHprofSec: Int = 0,
            val logIntervalSec: Long = 0L
        )
    }

    /** The native leak monitor's section, from `native_monitor`: its PSS ceiling and upload settings. */
    @JvmStatic
    fun getNativeLeakConfig(): NativeLeakConfig? = CcmsApmConfig.nativeMonitor.let {
        NativeLeakConfig(
            pssConfig = NativeLeakConfig.PssConfig(
                intervalInMillis = it.ceiling.thresholdInternal.takeIf { v -> v > 0 },
                maxNativePss = it.ceiling.nativePssThreshold.takeIf { v -> v > 0 }
            ),
            uploadConfig = NativeLeakConfig.UploadConfig(true, 0L, it.upload.uploadRetryInterval, it.upload.uploadFileMaxSize)
        )
    }

    /** The ANR module's section: its sample rate (percent) and the sample threshold of its log upload. */
    class AnrConfig(private val sampleRate: Int, private val logSampleRate: Int) : ExtraConfig {
        fun sampleRate(): Int = sampleRate

        fun uploadToSg(): Int = logSampleRate
    }

    @JvmStatic
    fun anrConfig(): AnrConfig? = CcmsApmConfig.bugsnagMonitor.let { AnrConfig(it.anrSampleRate, it.anrLogSampleRate) }

    @JvmStatic
    fun looperConfig(): CcmsApmConfig.LooperMonitor? = CcmsApmConfig.looperMonitor

    class NonFatalConfig(
        val sampleRate: Int,
        val attrSampleRate: Int,
        val criticalSampleRate: Int,
        val criticalAttrSampleRate: Int,
        val criticalLogSampleRate: Int
    ) : ExtraConfig

    @JvmStatic
    fun current(): NonFatalConfig? = CcmsApmConfig.bugsnagMonitor.let {
        NonFatalConfig(
            it.nonFatalRate, it.nonFatalAttributeSampleRate, it.nonFatalCriticalRate,
            it.nonFatalCriticalAttributeSampleRate, it.nonFatalCriticalLogRate
        )
    }

    @JvmStatic
    fun getConfig(): CcmsApmConfig = CcmsApmConfig

    /** The log upload section: its sample rate (percent) and the periods (ms) of its task pull and failed-upload retry. */
    class LogConfig(val sampleRate: Int, val pullIntervalMillis: Long, val retryIntervalMillis: Long)

    @JvmStatic
    fun logConfig(): LogConfig? = CcmsApmConfig.logReport.let {
        LogConfig(it.sampleRate, it.pollPullConfigInterval, it.pollRetryLogTaskInterval)
    }

    /** The native crash module's section: its sample rate (percent) and the sample threshold of its log upload. */
    class NativeCrashConfig(private val sampleRate: Int, private val logSampleRate: Int) : ExtraConfig {
        fun sampleRate(): Int = sampleRate

        fun configValue(): Int = logSampleRate
    }

    @JvmStatic
    fun nativeCrashConfig(): NativeCrashConfig? = CcmsApmConfig.bugsnagMonitor.let {
        NativeCrashConfig(it.nativeSampleRate, it.nativeLogSampleRate)
    }

    /** The React Native crash section of the config. */
    @JvmStatic
    fun getRnCrashConfig(): CcmsApmConfig.RnCrash2Monitor? = CcmsApmConfig.rnCrash2Monitor

    /** The React Native JS-thread block section of the config. */
    @JvmStatic
    fun getRnBlockConfig(): CcmsApmConfig.RNBlockMonitor? = CcmsApmConfig.rnBlockMonitor

    @JvmStatic
    fun getRnCrash2Config(): CcmsApmConfig.RnCrash2Monitor? = CcmsApmConfig.rnCrash2Monitor

    @JvmStatic
    fun javaCrashConfig(): JavaCrashConfig? = CcmsApmConfig.bugsnagMonitor.let {
        JavaCrashConfig(it.javaSampleRate, it.javaLogSampleRate)
    }

    /** The DRE error module's sections, one per error type. */
    @JvmStatic
    fun dreErrorConfig(): CcmsApmConfig.DreErrorMonitor? = CcmsApmConfig.dreErrorMonitor

    @JvmStatic
    fun dreNonfatalConfig(): CcmsApmConfig.DreNonFatalMonitor? = CcmsApmConfig.dreNonFatalMonitor

    @JvmStatic
    fun dreCriticalNonfatalConfig(): CcmsApmConfig.DreCriticalNonFatalMonitor? = CcmsApmConfig.dreCriticalNonFatalMonitor

    /** The block module's section; the lag threshold (ms) is read from the current config. */
    class BlockConfig : ExtraConfig {
        fun limit(): Long = CcmsApmConfig.blockMonitor.uiLagThreshold
    }

    @JvmStatic
    fun blockConfig(): BlockConfig? = BlockConfig()

    /** The frame graph module's sample rates (per thousand) by dump type, from the fast profile section. */
    class FrameGraphConfig : ExtraConfig {
        fun blockSampleRate(): Int = CcmsApmConfig.fastProfileMonitor.blockSampleRate

        fun anrSampleRate(): Int = CcmsApmConfig.fastProfileMonitor.anrSampleRate

        fun fpsNormalSampleRate(): Int = CcmsApmConfig.fastProfileMonitor.fpsNormalSampleRate

        fun fpsScrollSampleRate(): Int = CcmsApmConfig.fastProfileMonitor.fpsScrollSampleRate
    }

    @JvmStatic
    fun frameGraphConfig(): FrameGraphConfig? = FrameGraphConfig()

    /** The JS frame graph module's section (the JS profile monitor). */
    @JvmStatic
    fun jsFrameGraphConfig(): CcmsApmConfig.JSProfileMonitor? = CcmsApmConfig.jsProfileMonitor

    /** The config section that records carry along (the page monitor's). */
    @JvmStatic
    fun extraConfig(): ExtraConfig? = ExtraConfigProvider.get()

    /** The LCP module's section. */
    @JvmStatic
    fun lcpConfig(): CcmsApmConfig.LcpMonitor? = CcmsApmConfig.lcpMonitor

    /** The IO module's section: the folders of the app's data directory to watch, and whether the external one too. */
    class IoConfig : ExtraConfig {
        val dirs: List<String>
            get() = CcmsApmConfig.ioMonitor.monitorPaths

        fun includeExternal(): Boolean = CcmsApmConfig.ioMonitor.monitorExternalFolder

        fun sampleRate(): Int = CcmsApmConfig.ioMonitor.sampleRate
    }

    @JvmStatic
    fun ioConfig(): IoConfig? = IoConfig()

    /** The launch module's section. */
    @JvmStatic
    fun launchConfig(): CcmsApmConfig.LaunchMonitor? = CcmsApmConfig.launchMonitor

    /** The launch2 module's section. */
    @JvmStatic
    fun launch2Config(): CcmsApmConfig.Launch2Monitor? = CcmsApmConfig.launch2Monitor

    /** The page exit module's section. */
    @JvmStatic
    fun pageExitConfig(): CcmsApmConfig.PageExitMonitor? = CcmsApmConfig.pageExitMonitor

    /** The network module's OkHttp section: the whitelist sample rate and the per-URL rates (per thousand). */
    class OkHttpConfig : ExtraConfig {
        fun sampleRate(): Int = CcmsApmConfig.networkMonitor.sampleRate

        fun pathWeights(): Map<String, Int> = CcmsApmConfig.networkMonitor.urlWhiteList
    }

    @JvmStatic
    fun okHttpConfig(): OkHttpConfig? = OkHttpConfig()

    /** The CPU module's section. */
    @JvmStatic
    fun cpuConfig(): CcmsApmConfig.CpuMonitor? = CcmsApmConfig.cpuMonitor

    /** The memory module's sections: page memory, and the React Native (Hermes) heap. */
    @JvmStatic
    fun memoryConfig(): CcmsApmConfig.MemoryUsageMonitor? = CcmsApmConfig.memoryUsageMonitor

    @JvmStatic
    fun hermesMemoryConfig(): CcmsApmConfig.HermesMemory? = CcmsApmConfig.hermesMemory

    /** The focus window module's section. */
    @JvmStatic
    fun focusWindowConfig(): CcmsApmConfig.FocusWindowMonitor? = CcmsApmConfig.focusWindowMonitor

    /** The network module's TCP section. */
    @JvmStatic
    fun tcpConfig(): CcmsApmConfig.TcpNetworkMonitor? = CcmsApmConfig.tcpNetworkMonitor
    /**
     * The page loading module's section, read from the page monitor: how often (ms) and how many
     * times a page is looked at, the pages left out, the white (blank) pages and the sample rates
     * (percent) of the screenshots sent along; colour and segment rules keep their defaults.
     */
    class PageConfig(
        val sampleRate: Int = 0,
        val whitePageSampleRate: Int = 0,
        val detectionTimeInterval: Long = 0L,
        val maxTryCount: Int = 0,
        val whiteMaxTryCount: Int = 0,
        val blackList: List<String> = emptyList(),
        val whitePages: List<String> = emptyList(),
        val compressQuality: Int = 0,
        val mainColor: MainColorConfig? = null,
        val segConfigs: Map<String, SegConfig>? = null,
        val defaultSegConfig: SegConfig? = null
    ) : ExtraConfig {
        /** A page counts as loaded once its main colour covers less than [threshold] of it (per page id in [colorEntries]). */
        class MainColorConfig(val threshold: Double = 0.9, val colorEntries: List<ColorEntry> = emptyList())

        class ColorEntry(val key: String, val value: Double)

        /** The grid a screenshot is cut into, and how many of its cells must show content. */
        class SegConfig(val widthSegCount: Int = 3, val heightSegCount: Int = 3, val miniValidCount: Int = 2)
    }

    @JvmStatic
    fun pageLoadingConfig(): PageConfig? = CcmsApmConfig.pageMonitor.let {
        PageConfig(
            it.screenshotSampleRate, it.blankPageSampleRate, it.detectionTimeInterval, it.detectionTryCount,
            it.pageScreenshotTryCount, it.page_black_list, it.blankPageList, it.compressQuality
        )
    }

    /** The config section that page loading records carry. */
    object ExtraConfigProvider {
        @JvmStatic
        fun get(): ExtraConfig = pageLoadingConfig() ?: PageConfig()
    }

    /**
     * The koom monitor's section: its dump settings (null while dumps are off), memory events, leak
     * watching and the upload of its heap dumps.
     */
    class KoomSettings(private val monitor: CcmsApmConfig.KoomMonitor) {
        /** Whether files are sent, only over Wi-Fi, up to which size, and how often a file is tried. */
        class UploadSettings(
            private val enabled: Boolean,
            private val wifiOnly: Boolean,
            private val maxFileSize: Long,
            private val maxRetry: Int
        ) {
            fun getEnabled(): Boolean = enabled

            fun getWifiOnly(): Boolean = wifiOnly

            fun getMaxFileSize(): Long = maxFileSize

            fun getMaxRetry(): Int = maxRetry
        }

        fun getDumpSettings(): CcmsApmConfig.KoomMonitor.Dump? = monitor.dump.takeIf { it.dumpOn }

        fun getEventSettings(): CcmsApmConfig.KoomMonitor.Event = monitor.event

        fun getLeakSettings(): CcmsApmConfig.KoomMonitor.Leak = monitor.leak

        // The section names no retry count: a file is tried at most KOOM_UPLOAD_MAX_RETRY times.
        fun getUploadSettings(): UploadSettings? = monitor.upload.let {
            UploadSettings(true, it.uploadOnlyWifi, it.uploadFileMaxSize, KOOM_UPLOAD_MAX_RETRY)
        }
    }

    private const val KOOM_UPLOAD_MAX_RETRY = 3

    @JvmStatic
    fun getKoomSettings(): KoomSettings? = KoomSettings(CcmsApmConfig.koomMonitor)
}
