/*
 * Holds one power report for a page and is handed to the reporting layer as a ReportData of type
 * POWER. The report carries a duration, a page id, a BasicInfo snapshot, one nested value object
 * per tracked source and the MonitorOn switches. Many setters and overridden members first ask a
 * static perfEntry hook, kept in the companion of the class that owns the member. The hook is
 * reached through one of three helper styles, ShPerfA, ShPerfB or ShPerfC. When the hook reports
 * that it took the call, its answer is returned, or for a setter the assignment is dropped;
 * otherwise the plain Kotlin body runs.
 */
package com.dalveren.luban.module.power.business.metric

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ModelType
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

@Keep
class PageMetric : ReportData(ModelType.POWER) {

    /**
     * Starts at -1 rather than 0. Unlike the other properties it is a plain field, so writing it
     * never consults the hook.
     */
    var duration: Long = -1

    /**
     * Page identifier, empty until assigned. A write can be swallowed by the hook, in which case
     * the previous id stays in place.
     */
    var pageId: String = ""
        set(value) {
            // perfEntry is a mutable static, so Kotlin cannot smart-cast it to non-null. Copying
            // it into a local first keeps the checked value from changing between the null test
            // and the call.
            val entry = perfEntry
            // ShPerfB returns an array whose element 0 is a Boolean handled flag. When it is true
            // the setter returns before assigning, so the new value is silently discarded.
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(value), this, entry, false, 25, arrayOf<Class<*>>(String::class.java), Void.TYPE)[0] as Boolean) return
            field = value
        }

    /**
     * Device state recorded alongside the page metrics. It defaults to an all-false, zero-level
     * BasicInfo.
     */
    var basicInfo: BasicInfo = BasicInfo()
        set(value) {
            // ShPerfC style works in three steps: checkNotNull gates on the hook being installed,
            // on asks whether the hook takes this setter, and perf then runs it. Both calls must
            // carry the same integer and parameter-type array, as every on and perf pair in this
            // file does.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(value), this, perfEntry, false, 17, arrayOf<Class<*>>(BasicInfo::class.java), Void.TYPE)) {
                // The result of perf is ignored for a setter. Returning right after it leaves the
                // backing field unchanged.
                ShPerfC.perf(arrayOf<Any?>(value), this, perfEntry, false, 17, arrayOf<Class<*>>(BasicInfo::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * Per-source power breakdown for the page. It uses the same gated ShPerfC pattern as
     * basicInfo, so a handled write keeps the previous PowerMetric instance.
     */
    var powerMetric: PowerMetric = PowerMetric()
        set(value) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(value), this, perfEntry, false, 26, arrayOf<Class<*>>(PowerMetric::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(value), this, perfEntry, false, 26, arrayOf<Class<*>>(PowerMetric::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * Battery temperature readings for the page.
     */
    var batteryMetric: BatteryMetric = BatteryMetric()
        set(value) {
            // ShPerfA style makes a single call that returns an AFz2aModel whose on flag says the
            // hook took the call. perfEntry is passed even when it is null, so any null handling
            // is left to ShPerfA itself.
            if (ShPerfA.perf(arrayOf<Any?>(value), this, perfEntry, false, 18, arrayOf<Class<*>>(BatteryMetric::class.java), Void.TYPE).on) return
            field = value
        }

    /**
     * CPU usage for the page, guarded in the same three-step ShPerfC form as basicInfo.
     */
    var cpuMetric: CpuMetric = CpuMetric()
        set(value) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(value), this, perfEntry, false, 20, arrayOf<Class<*>>(CpuMetric::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(value), this, perfEntry, false, 20, arrayOf<Class<*>>(CpuMetric::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * Screen brightness and on-time for the page, guarded in the ShPerfA form.
     */
    var screenMetric: ScreenMetric = ScreenMetric()
        set(value) {
            if (ShPerfA.perf(arrayOf<Any?>(value), this, perfEntry, false, 27, arrayOf<Class<*>>(ScreenMetric::class.java), Void.TYPE).on) return
            field = value
        }

    /**
     * Network traffic for the page, guarded in the ShPerfA form.
     */
    var networkMetric: NetworkMetric = NetworkMetric()
        set(value) {
            if (ShPerfA.perf(arrayOf<Any?>(value), this, perfEntry, false, 24, arrayOf<Class<*>>(NetworkMetric::class.java), Void.TYPE).on) return
            field = value
        }

    /**
     * Wake-lock time for the page, guarded in the ShPerfB form with a local copy of the hook.
     */
    var wakeLockMetric: WakeLockMetric = WakeLockMetric()
        set(value) {
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(value), this, entry, false, 28, arrayOf<Class<*>>(WakeLockMetric::class.java), Void.TYPE)[0] as Boolean) return
            field = value
        }

    /**
     * GPS and network location time for the page.
     */
    var locationMetric: LocationMetric = LocationMetric()
        set(value) {
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(value), this, entry, false, 22, arrayOf<Class<*>>(LocationMetric::class.java), Void.TYPE)[0] as Boolean) return
            field = value
        }

    /**
     * Alarm count for the page.
     */
    var alarmMetric: AlarmMetric = AlarmMetric()
        set(value) {
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any?>(value), this, entry, false, 16, arrayOf<Class<*>>(AlarmMetric::class.java), Void.TYPE)[0] as Boolean) return
            field = value
        }

    /**
     * Wi-Fi scan count for the page, guarded in the ShPerfC form.
     */
    var wifiScanMetric: WifiScanMetric = WifiScanMetric()
        set(value) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(value), this, perfEntry, false, 29, arrayOf<Class<*>>(WifiScanMetric::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(value), this, perfEntry, false, 29, arrayOf<Class<*>>(WifiScanMetric::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * Bluetooth scan count for the page.
     */
    var blueToothScanMetric: BlueToothScanMetric = BlueToothScanMetric()
        set(value) {
            val entry = perfEntry
            // The same ShPerfB check as pageId, with the arguments laid out one per line. Element
            // 0 of the result must be a Boolean or the cast throws.
            if (entry != null && ShPerfB.perf(
                    arrayOf<Any?>(value),
                    this,
                    entry,
                    false,
                    19,
                    arrayOf<Class<*>>(BlueToothScanMetric::class.java),
                    Void.TYPE
                )[0] as Boolean
            ) return
            field = value
        }

    /**
     * Flags saying which sources were monitored for this report.
     */
    var monitorOn: MonitorOn = MonitorOn()
        set(value) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(value), this, perfEntry, false, 23, arrayOf<Class<*>>(MonitorOn::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(value), this, perfEntry, false, 23, arrayOf<Class<*>>(MonitorOn::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * The hook gets the first say. Its model's result must be a String when on is true, or the
     * cast throws ClassCastException. The fallback text is built from the current property values
     * on every call.
     */
    override fun toString(): String {
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 30, arrayOf<Class<*>>(), String::class.java)
        if (model.on)
            return model.result as String
        return "PageMetric(duration=$duration, pageId='$pageId', basicInfo=$basicInfo, powerMetric=$powerMetric, batteryMetric=$batteryMetric, cpuMetric=$cpuMetric, wakeLockMetric=$wakeLockMetric, locationMetric=$locationMetric, alarmMetric=$alarmMetric, wifiScanMetric=$wifiScanMetric, blueToothScanMetric=$blueToothScanMetric)"
    }

    /**
     * Sampling configuration tied to this report, overriding the one declared by ReportData.
     */
    override val extraConfig: BaseSampleCcmsConfig
        get() {
            val entry = perfEntry
            if (entry != null) {
                // Index 0 of the returned array is the handled flag and index 1 the replacement
                // value. That value must be a BaseSampleCcmsConfig when the flag is true.
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    7,
                    arrayOf<Class<*>>(),
                    BaseSampleCcmsConfig::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as BaseSampleCcmsConfig
            }
            // With no hook installed, or when the hook declines, every PageMetric shares
            // CcmsApmConfig.powerMonitor.
            return CcmsApmConfig.powerMonitor
        }

    /**
     * Snapshot of device state: foreground, charging, power-saving, battery level and an integer
     * thermal status. Because toString, equals and hashCode are written out in the body, Kotlin
     * does not generate them. copy and the componentN functions are still generated from the five
     * constructor properties.
     */
    data class BasicInfo (
        var isForeground: Boolean = false,
        var isCharged: Boolean = false,
        var isSaveMode: Boolean = false,
        var batteryLevel: Double = 0.0,
        var thermalStat: Int = 0
    ) {
        /**
         * When BasicInfo's own hook handles the call, its String replaces the built-in
         * description.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    22,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "BasicInfo(isForeground=$isForeground, isCharged=$isCharged, isSaveMode=$isSaveMode, batteryLevel=$batteryLevel, thermalStat=$thermalStat)"
        }

        /**
         * A hook answer decides equality outright and is checked before the identity shortcut
         * below. So while a hook is handling equals, its result is final even for the same
         * instance.
         */
        override fun equals(other: Any?): Boolean {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(other),
                    this,
                    entry,
                    false,
                    10,
                    arrayOf<Class<*>>(Any::class.java),
                    Boolean::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as Boolean
            }
            // Identity shortcut, reached only when no hook answered. It also makes an instance
            // equal to itself regardless of field contents.
            if (this === other) return true
            if (other !is BasicInfo) return false

            if (isForeground != other.isForeground) return false
            if (isCharged != other.isCharged) return false
            if (isSaveMode != other.isSaveMode) return false
            // For properties statically typed as Double, != follows IEEE rules. A NaN battery
            // level therefore makes two distinct instances unequal even when every field looks the
            // same.
            if (batteryLevel != other.batteryLevel) return false
            if (thermalStat != other.thermalStat) return false

            return true
        }

        /**
         * When no hook answers, the hash folds the five fields in declaration order.
         */
        override fun hashCode(): Int {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    13,
                    arrayOf<Class<*>>(),
                    Int::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as Int
            }
            // Booleans map to 1 or 0, and each later field is folded in by multiplying the running
            // value by 31. Int overflow wraps silently. Example: true, false, true, 0.0, 2 gives
            // 1, 31, 962, 29822 and finally 924484.
            var result = if (isForeground) 1 else 0
            result = 31 * result + (if (isCharged) 1 else 0)
            result = 31 * result + (if (isSaveMode) 1 else 0)
            result = 31 * result + batteryLevel.hashCode()
            result = 31 * result + thermalStat
            return result
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Traffic split into wifiMB and mobileMB as Doubles, both defaulting to 0.0.
     */
    data class NetworkMetric(
        var wifiMB: Double = 0.0,
        var mobileMB: Double = 0.0
    ) {
        /**
         * A hook answer replaces the description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    13,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "NetworkMetric(wifiMB=$wifiMB, mobileMB=$mobileMB)"
        }

        /**
         * A hook answer wins; otherwise both Doubles are compared by IEEE rules.
         */
        override fun equals(other: Any?): Boolean {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(other),
                    this,
                    entry,
                    false,
                    7,
                    arrayOf<Class<*>>(Any::class.java),
                    Boolean::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as Boolean
            }
            if (this === other) return true
            if (other !is NetworkMetric) return false

            if (wifiMB != other.wifiMB) return false
            if (mobileMB != other.mobileMB) return false

            return true
        }

        /**
         * When no hook answers, the hash combines wifiMB and mobileMB in declaration order.
         */
        override fun hashCode(): Int {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    10,
                    arrayOf<Class<*>>(),
                    Int::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as Int
            }
            // Double.hashCode of 0.0 is 0, so a default NetworkMetric hashes to 31 * 0 + 0 = 0.
            var result = wifiMB.hashCode()
            result = 31 * result + mobileMB.hashCode()
            return result
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Average brightness and a Long duration for the screen. Both start at zero.
     */
    data class ScreenMetric(
        var avgBrightness: Double = 0.0,
        var duration: Long = 0
    ) {
        /**
         * A hook answer replaces the description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    13,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "ScreenMetric(avgBrightness=$avgBrightness, duration=$duration)"
        }

        /**
         * After the hook check, the identity check and the type check, equality needs both
         * avgBrightness and duration to match.
         */
        override fun equals(other: Any?): Boolean {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(other),
                    this,
                    entry,
                    false,
                    7,
                    arrayOf<Class<*>>(Any::class.java),
                    Boolean::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as Boolean
            }
            if (this === other) return true
            if (other !is ScreenMetric) return false

            if (avgBrightness != other.avgBrightness) return false
            if (duration != other.duration) return false

            return true
        }

        /**
         * Hook first; otherwise brightness and duration are combined with the factor-31 fold.
         */
        override fun hashCode(): Int {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    10,
                    arrayOf<Class<*>>(),
                    Int::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as Int
            }
            // Long.hashCode xors the high 32 bits into the low 32. A duration of 5000 therefore
            // hashes to 5000, and with avgBrightness 0.0 the result is 5000.
            var result = avgBrightness.hashCode()
            result = 31 * result + duration.hashCode()
            return result
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Power figures for each source plus a total. SerializedName pins each Gson key, so renaming a
     * Kotlin property does not change the key. totalPower is stored, not derived, so nothing here
     * keeps it equal to the sum of the other eight.
     */
    data class PowerMetric(
        @SerializedName("totalPower")
        var totalPower: Double = 0.0,
        @SerializedName("cpuPower")
        var cpuPower: Double = 0.0,
        @SerializedName("wakeLockPower")
        var wakeLockPower: Double = 0.0,
        @SerializedName("locationPower")
        var locationPower: Double = 0.0,
        @SerializedName("alarmPower")
        var alarmPower: Double = 0.0,
        @SerializedName("wifiScanPower")
        var wifiScanPower: Double = 0.0,
        @SerializedName("bluetoothScanPower")
        var bluetoothScanPower: Double = 0.0,
        @SerializedName("networkPower")
        var networkPower: Double = 0.0,
        @SerializedName("screenPower")
        var screenPower: Double = 0.0
    ) {
        /**
         * A hook answer replaces the nine-field description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    34,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "PowerMetric(totalPower=$totalPower, cpuPower=$cpuPower, wakeLockPower=$wakeLockPower, locationPower=$locationPower, alarmPower=$alarmPower, wifiScanPower=$wifiScanPower, bluetoothScanPower=$bluetoothScanPower, networkPower=$networkPower, screenPower=$screenPower)"
        }

        /**
         * Uses the three-step ShPerfC form with the other object as the only argument.
         */
        override fun equals(other: Any?): Boolean {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(
                        arrayOf<Any?>(other),
                        this,
                        perfEntry,
                        false,
                        14,
                        arrayOf<Class<*>>(Any::class.java),
                        Boolean::class.java
                    )
                )
                    // perf's result is cast straight to Boolean. Any other type from the hook
                    // throws here.
                    return ShPerfC.perf(
                        arrayOf<Any?>(other),
                        this,
                        perfEntry,
                        false,
                        14,
                        arrayOf<Class<*>>(Any::class.java),
                        Boolean::class.java
                    ) as Boolean
            }
            if (this === other) return true
            if (other !is PowerMetric) return false

            // All nine Doubles are compared in declaration order, and the first mismatch returns
            // false.
            if (totalPower != other.totalPower) return false
            if (cpuPower != other.cpuPower) return false
            if (wakeLockPower != other.wakeLockPower) return false
            if (locationPower != other.locationPower) return false
            if (alarmPower != other.alarmPower) return false
            if (wifiScanPower != other.wifiScanPower) return false
            if (bluetoothScanPower != other.bluetoothScanPower) return false
            if (networkPower != other.networkPower) return false
            if (screenPower != other.screenPower) return false

            return true
        }

        /**
         * ShPerfA form; model.result must be an Int when on is true.
         */
        override fun hashCode(): Int {
            val model: AFz2aModel = ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                24,
                arrayOf<Class<*>>(),
                Int::class.java
            )
            if (model.on)
                return model.result as Int
            // The nine fields are folded with factor 31. A default instance hashes to 0 because
            // 0.0.hashCode() is 0 at every step.
            var result = totalPower.hashCode()
            result = 31 * result + cpuPower.hashCode()
            result = 31 * result + wakeLockPower.hashCode()
            result = 31 * result + locationPower.hashCode()
            result = 31 * result + alarmPower.hashCode()
            result = 31 * result + wifiScanPower.hashCode()
            result = 31 * result + bluetoothScanPower.hashCode()
            result = 31 * result + networkPower.hashCode()
            result = 31 * result + screenPower.hashCode()
            return result
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Current and maximum battery temperature, both Doubles defaulting to 0.0.
     */
    data class BatteryMetric(
        var batteryTemperature: Double = 0.0,
        var maxBatteryTemperature: Double = 0.0
    ) {
        /**
         * A hook answer replaces the description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    13,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "BatteryMetric(batteryTemperature=$batteryTemperature, maxBatteryTemperature=$maxBatteryTemperature)"
        }

        /**
         * A hook answer wins; otherwise both temperatures must match exactly.
         */
        override fun equals(other: Any?): Boolean {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(other),
                    this,
                    entry,
                    false,
                    7,
                    arrayOf<Class<*>>(Any::class.java),
                    Boolean::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as Boolean
            }
            if (this === other) return true
            if (other !is BatteryMetric) return false

            if (batteryTemperature != other.batteryTemperature) return false
            if (maxBatteryTemperature != other.maxBatteryTemperature) return false

            return true
        }

        /**
         * Hook first; otherwise both temperatures are combined with the factor-31 fold.
         */
        override fun hashCode(): Int {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    10,
                    arrayOf<Class<*>>(),
                    Int::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as Int
            }
            // Example: with both temperatures at 0.0 the hash is 0.
            var result = batteryTemperature.hashCode()
            result = 31 * result + maxBatteryTemperature.hashCode()
            return result
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * CPU rate, peak rate and accumulated CPU time.
     */
    data class CpuMetric(
        var cpuRate: Double = 0.0,
        var maxCpuRate: Double = 0.0,
        var cpuTime: Long = 0
    ) {
        /**
         * A hook answer replaces the description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    16,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "CpuMetric(cpuRate=$cpuRate, maxCpuRate=$maxCpuRate, cpuTime=$cpuTime)"
        }

        /**
         * ShPerfC form. Without a hook answer, the two rates and the time must all match.
         */
        override fun equals(other: Any?): Boolean {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(
                        arrayOf<Any?>(other),
                        this,
                        perfEntry,
                        false,
                        8,
                        arrayOf<Class<*>>(Any::class.java),
                        Boolean::class.java
                    )
                )
                    return ShPerfC.perf(
                        arrayOf<Any?>(other),
                        this,
                        perfEntry,
                        false,
                        8,
                        arrayOf<Class<*>>(Any::class.java),
                        Boolean::class.java
                    ) as Boolean
            }
            if (this === other) return true
            if (other !is CpuMetric) return false

            if (cpuRate != other.cpuRate) return false
            if (maxCpuRate != other.maxCpuRate) return false
            if (cpuTime != other.cpuTime) return false

            return true
        }

        /**
         * ShPerfA form. The fallback folds the three fields in declaration order.
         */
        override fun hashCode(): Int {
            val model: AFz2aModel = ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                12,
                arrayOf<Class<*>>(),
                Int::class.java
            )
            if (model.on)
                return model.result as Int
            // Example: cpuRate 0.0, maxCpuRate 0.0, cpuTime 7 gives 0, then 0, then 31 * 0 + 7 =
            // 7.
            var result = cpuRate.hashCode()
            result = 31 * result + maxCpuRate.hashCode()
            result = 31 * result + cpuTime.hashCode()
            return result
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Total wake-lock time as a single Long.
     */
    data class WakeLockMetric(
        var duration: Long = 0
    ) {
        /**
         * A hook answer replaces the description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    10,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "WakeLockMetric(duration=$duration)"
        }

        /**
         * No hook is consulted here, so equality always comes down to duration alone.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WakeLockMetric) return false

            if (duration != other.duration) return false

            return true
        }

        /**
         * The hook can still override the hash even though equals never consults it.
         */
        override fun hashCode(): Int {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), Int::class.java))
                    return ShPerfC.perf(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        8,
                        arrayOf<Class<*>>(),
                        Int::class.java
                    ) as Int
            }
            // Long.hashCode folds the two 32-bit halves with xor; a duration of 5000 hashes to
            // 5000.
            return duration.hashCode()
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Location time split into GPS and network durations.
     */
    data class LocationMetric(
        var gpsDuration: Long = 0,
        var networkDuration: Long = 0
    ) {
        /**
         * Computed on each read, not stored: gpsDuration 1200 plus networkDuration 300 gives 1500.
         * Because it is not a constructor property, copy, equals and hashCode ignore it. Long
         * addition wraps on overflow.
         */
        val totalDuration: Long
            get() {
                return gpsDuration + networkDuration
            }

        /**
         * ShPerfC form; only the fallback text below reports totalDuration, written with a colon
         * rather than an equals sign.
         */
        override fun toString(): String {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 14, arrayOf<Class<*>>(), String::class.java))
                    return ShPerfC.perf(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        14,
                        arrayOf<Class<*>>(),
                        String::class.java
                    ) as String
            }
            return "LocationMetric(totalDuration:$totalDuration, gpsDuration=$gpsDuration, networkDuration=$networkDuration)"
        }

        /**
         * No hook here; two instances are equal when both stored durations match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LocationMetric) return false

            if (gpsDuration != other.gpsDuration) return false
            if (networkDuration != other.networkDuration) return false

            return true
        }

        /**
         * Hook first; otherwise the two stored durations are folded with factor 31, and
         * totalDuration plays no part.
         */
        override fun hashCode(): Int {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), Int::class.java))
                    return ShPerfC.perf(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        11,
                        arrayOf<Class<*>>(),
                        Int::class.java
                    ) as Int
            }
            var result = gpsDuration.hashCode()
            result = 31 * result + networkDuration.hashCode()
            return result
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Number of alarms as an Int.
     */
    data class AlarmMetric(
        var count: Int = 0
    ) {
        /**
         * A hook answer replaces the description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    10,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "AlarmMetric(count=$count)"
        }

        /**
         * No hook here; equality is decided by count alone.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AlarmMetric) return false

            if (count != other.count) return false

            return true
        }

        /**
         * The hook can override the hash; otherwise the count is used directly.
         */
        override fun hashCode(): Int {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), Int::class.java))
                    return ShPerfC.perf(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        8,
                        arrayOf<Class<*>>(),
                        Int::class.java
                    ) as Int
            }
            // Int.hashCode returns the value itself, so count 3 hashes to 3.
            return count.hashCode()
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Number of Wi-Fi scans as an Int.
     */
    data class WifiScanMetric(
        var count: Int = 0
    ) {
        /**
         * A hook answer replaces the description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    10,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "WifiScanMetric(count=$count)"
        }

        /**
         * No hook here; equality is decided by count alone.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WifiScanMetric) return false

            if (count != other.count) return false

            return true
        }

        /**
         * The hook can override the hash; otherwise it equals count, since Int.hashCode is the
         * identity.
         */
        override fun hashCode(): Int {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), Int::class.java))
                    return ShPerfC.perf(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        8,
                        arrayOf<Class<*>>(),
                        Int::class.java
                    ) as Int
            }
            return count.hashCode()
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Number of Bluetooth scans as an Int.
     */
    data class BlueToothScanMetric(
        var count: Int = 0
    ) {
        /**
         * A hook answer replaces the description when its flag at index 0 is true.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    10,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "BlueToothScanMetric(count=$count)"
        }

        /**
         * No hook here; equality is decided by count alone.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlueToothScanMetric) return false

            if (count != other.count) return false

            return true
        }

        /**
         * The hook can override the hash; otherwise it equals count.
         */
        override fun hashCode(): Int {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), Int::class.java))
                    return ShPerfC.perf(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        8,
                        arrayOf<Class<*>>(),
                        Int::class.java
                    ) as Int
            }
            return count.hashCode()
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * One Boolean per monitored source, all false by default. SerializedName fixes each Gson key
     * to the names shown.
     */
    data class MonitorOn(
        @SerializedName("cpu")
        var cpu: Boolean = false,
        @SerializedName("wakeLock")
        var wakeLock: Boolean = false,
        @SerializedName("location")
        var location: Boolean = false,
        @SerializedName("alarm")
        var alarm: Boolean = false,
        @SerializedName("wifi")
        var wifi: Boolean = false,
        @SerializedName("bluetooth")
        var bluetooth: Boolean = false,
        @SerializedName("network")
        var network: Boolean = false,
        @SerializedName("screen")
        var screen: Boolean = false
    ) {
        /**
         * The only MonitorOn member that consults a hook; equals and hashCode below always run
         * their own bodies.
         */
        override fun toString(): String {
            val entry = perfEntry
            if (entry != null) {
                val os = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    entry,
                    false,
                    31,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (os[0] as Boolean)
                    return os[1] as String
            }
            return "MonitorOn(cpu=$cpu, wakeLock=$wakeLock, location=$location, alarm=$alarm, wifi=$wifi, bluetooth=$bluetooth, network=$network, screen=$screen)"
        }

        /**
         * Two instances are equal only when all eight flags match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MonitorOn) return false

            if (cpu != other.cpu) return false
            if (wakeLock != other.wakeLock) return false
            if (location != other.location) return false
            if (alarm != other.alarm) return false
            if (wifi != other.wifi) return false
            if (bluetooth != other.bluetooth) return false
            if (network != other.network) return false
            if (screen != other.screen) return false

            return true
        }

        /**
         * Each flag contributes 1 or 0 as a base-31 digit, with cpu as the highest digit. Only
         * screen set gives 1; network and screen set give 31 + 1 = 32. With cpu set the value
         * exceeds Int range and wraps.
         */
        override fun hashCode(): Int {
            var result = if (cpu) 1 else 0
            result = 31 * result + (if (wakeLock) 1 else 0)
            result = 31 * result + (if (location) 1 else 0)
            result = 31 * result + (if (alarm) 1 else 0)
            result = 31 * result + (if (wifi) 1 else 0)
            result = 31 * result + (if (bluetooth) 1 else 0)
            result = 31 * result + (if (network) 1 else 0)
            result = 31 * result + (if (screen) 1 else 0)
            return result
        }

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * The hook here is shared by every PageMetric instance, so installing it affects all reports
     * at once. The nested classes are governed separately by their own perfEntry fields.
     */
    companion object {
        // Hook consulted before instrumented members run; when it answers, its result replaces the body.
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
