/*
 * Holds one CPU sample as a Gson-mapped object: device-level readings such as CPU and GPU rate,
 * temperature, battery level and power flags, plus a list of per-thread ThreadSnapshot entries
 * with optional stack traces. Both classes keep an optional string side map that putExtra creates
 * on first use. CpuSnapshot reads it back through getExtra. Each method written here, and the
 * pageId setter, first hands its call to a static hook in the class's perfEntry through the ShPerf
 * helpers. When the hook takes the call, its result is returned and the normal body is skipped.
 * CpuSnapshot and ThreadSnapshot each hold their own perfEntry.
 */
package com.dalveren.luban.cpu.data

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

/**
 * The SerializedName values are the JSON keys Gson reads and writes, independent of the Kotlin
 * property names; Keep stops the shrinker from removing or renaming this class.
 */
@Keep
class CpuSnapshot {
    /**
     * One thread's entry in threads: id, name, status, cpuTime and cpuRate are fixed at
     * construction, while stackTrace and extra can be replaced or filled later; the hand-written
     * equals, hashCode and toString replace the data-class versions.
     */
    data class ThreadSnapshot(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("cpuTime")
        val cpuTime: Long,
        @SerializedName("cpuRate")
        val cpuRate: Double,
        @SerializedName("stacktrace")
        var stackTrace: List<PortalInfo.StacktraceElement>?,
        @SerializedName("extra")
        var extra: MutableMap<String, String>? = null
    ) {

        companion object {
            /**
             * Static hook shared by every ThreadSnapshot instance and consulted before each
             * overridden method's own body.
             */
            @JvmField
            var perfEntry: IAFz3z? = null
        }

        fun putExtra(key: String?, value: String?) {
            // The hook is consulted twice: ShPerfC.on decides whether it takes the call, and only
            // then does ShPerfC.perf run it, with the arguments, the index 20, the parameter types
            // and the void return type.
            val perf =
                ShPerfC.checkNotNull(perfEntry) &&
                    ShPerfC.on(
                        arrayOf<Any?>(key, value),
                        this,
                        perfEntry,
                        false,
                        20,
                        arrayOf<Class<*>>(String::class.java, String::class.java),
                        Void.TYPE,
                    )
            if (perf) {
                ShPerfC.perf(
                    arrayOf<Any?>(key, value),
                    this,
                    perfEntry,
                    false,
                    20,
                    arrayOf<Class<*>>(String::class.java, String::class.java),
                    Void.TYPE,
                )
                return
            }
            // A null key or value is ignored rather than stored.
            if (key == null || value == null) return
            // The map is created on the first accepted put and written back into extra, so extra
            // stays null until then; a repeated key overwrites its earlier value.
            val temp = extra ?: mutableMapOf<String, String>().also { extra = it }
            temp[key] = value
        }

        override fun equals(other: Any?): Boolean {
            val perf =
                ShPerfC.checkNotNull(
                    perfEntry,
                ) && ShPerfC.on(arrayOf(other), this, perfEntry, false, 11, arrayOf(Any::class.java), Boolean::class.java)
            if (perf) {
                return ShPerfC.perf(
                    arrayOf(other),
                    this,
                    perfEntry,
                    false,
                    11,
                    arrayOf(Any::class.java),
                    Boolean::class.java,
                ) as Boolean
            }
            if (this === other) return true
            if (other !is ThreadSnapshot) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (status != other.status) return false
            if (cpuTime != other.cpuTime) return false
            // compareTo rather than == makes NaN equal to NaN and tells 0.0 from -0.0, which
            // matches the Double hash used below, so equal objects share a hash.
            if (cpuRate.compareTo(other.cpuRate) != 0) return false
            // List and map equality compare element by element, so distinct collection instances
            // with equal contents match, and null matches only null.
            if (stackTrace != other.stackTrace) return false
            if (extra != other.extra) return false

            return true
        }

        override fun hashCode(): Int {
            val entry = perfEntry
            if (entry != null) {
                // ShPerfB.perf returns an array whose first element says whether the hook handled
                // the call and whose second holds the hash it produced.
                val perf =
                    ShPerfB.perf(
                        arrayOf<Any?>(),
                        this,
                        entry,
                        false,
                        19,
                        arrayOf<Class<*>>(),
                        Int::class.javaPrimitiveType,
                    )
                if (perf[0] as Boolean) {
                    return perf[1] as Int
                }
            }
            // Same fields as equals, in the same order, each step multiplying by 31; a null
            // stackTrace or extra contributes 0.
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + status.hashCode()
            result = 31 * result + cpuTime.hashCode()
            result = 31 * result + cpuRate.hashCode()
            result = 31 * result + (stackTrace?.hashCode() ?: 0)
            result = 31 * result + (extra?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val perf = ShPerfC.checkNotNull(
                perfEntry,
            ) &&
                ShPerfC.on(
                    arrayOf<Any?>(),
                    this,
                    perfEntry,
                    false,
                    23,
                    arrayOf<Class<*>>(),
                    String::class.java,
                )
            if (perf) {
                return ShPerfC.perf(
                    arrayOf<Any?>(),
                    this,
                    perfEntry,
                    false,
                    23,
                    arrayOf<Class<*>>(),
                    String::class.java,
                ) as String
            }
            val sb = StringBuilder()
            // The labels tid and state differ from the property names id and status, and extra is
            // never printed.
            sb.append("ThreadCpuSnapshot(tid=$id, name='$name', state=$status, cpuTime=$cpuTime, cpuRate=$cpuRate)\n")
            // Stack lines follow only when the list is non-null and non-empty, each tab-indented
            // with its index, for example [0] then the element's own text.
            if (stackTrace.isNullOrEmpty().not()) {
                sb.append("StackTrace:\n")
                stackTrace?.forEachIndexed { index, element ->
                    sb.append("\t[$index] $element\n")
                }
            }
            return sb.toString()
        }
    }

    /**
     * Each device reading starts at zero, empty or false until assigned, and a key missing from
     * parsed JSON leaves that default in place.
     */
    @SerializedName("timestamp")
    var timestamp: Long = 0L

    @SerializedName("cpuRate")
    var cpuRate: Double = 0.0

    @SerializedName("gpuRate")
    var gpuRate: Double = 0.0

    @SerializedName("duration")
    var duration: Long = 0L

    @SerializedName("temperature")
    var temperature: Double = 0.0

    @SerializedName("batteryPct")
    var batteryPct: Double = 0.0

    @SerializedName("thermalStat")
    var thermalStat: Int = 0

    @SerializedName("pageId")
    var pageId: String = ""
        set(value) {
            // The hook sees the new value first; if its model reports on, the assignment is
            // dropped and pageId keeps its previous value.
            val model: AFz2aModel =
                ShPerfA.perf(
                    arrayOf<Any?>(value),
                    this,
                    perfEntry,
                    false,
                    24,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE,
                )
            if (model.on) {
                return
            }
            field = value
        }

    /**
     * Nullable although it starts as an empty list; isValid treats null and empty alike.
     */
    @SerializedName("threads")
    var threads: List<ThreadSnapshot>? = emptyList()

    /**
     * Unlike threads this starts null and is only created by putExtra.
     */
    @SerializedName("extra")
    var extra: MutableMap<String, String>? = null

    @SerializedName("isForeground")
    var isForeground: Boolean = false

    @SerializedName("isCharge")
    var isCharge: Boolean = false

    @SerializedName("isSaveMode")
    var isSaveMode: Boolean = false

    companion object {
        /**
         * CpuSnapshot's own hook, separate from ThreadSnapshot.perfEntry.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    fun putExtra(key: String?, value: String?) {
        val entry = perfEntry
        // Only the first element of ShPerfB's array is read here: when it is true the put is
        // dropped with no other effect.
        val perf = entry != null &&
            ShPerfB.perf(
                arrayOf<Any?>(key, value),
                this,
                entry,
                false,
                16,
                arrayOf<Class<*>>(String::class.java, String::class.java),
                Void.TYPE,
            )[0] as Boolean
        if (perf) {
            return
        }
        if (key == null || value == null) return

        // Same lazy creation as ThreadSnapshot.putExtra: the new map is stored in extra before the
        // value goes in.
        val temp = extra ?: mutableMapOf<String, String>().also {
            extra = it
        }

        temp[key] = value
    }

    fun getExtra(key: String?): String? {
        val perf =
            ShPerfC.checkNotNull(
                perfEntry,
            ) &&
                ShPerfC.on(
                    arrayOf<Any?>(key),
                    this,
                    perfEntry,
                    false,
                    5,
                    arrayOf<Class<*>>(String::class.java),
                    String::class.java,
                )
        if (perf) {
            return ShPerfC.perf(
                arrayOf<Any?>(key),
                this,
                perfEntry,
                false,
                5,
                arrayOf<Class<*>>(String::class.java),
                String::class.java,
            ) as String?
        }
        // Returns null for a null key, a null or empty map, or a key that is not present.
        if (key == null || extra.isNullOrEmpty()) return null
        return extra?.get(key)
    }

    fun isValid(): Boolean {
        val model: AFz2aModel =
            ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                15,
                arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType,
            )
        if (model.on) {
            return model.result as Boolean
        }
        // A snapshot counts as valid only when it carries at least one thread; the device readings
        // are not checked.
        return !threads.isNullOrEmpty()
    }

    override fun toString(): String {
        val model: AFz2aModel =
            ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                30,
                arrayOf<Class<*>>(),
                String::class.java,
            )
        if (model.on) {
            return model.result as String
        }
        // Threads print through List.toString, which calls each ThreadSnapshot.toString and so
        // embeds their newlines and stack lines; extra is left out.
        return "CpuSnapshot(timestamp=$timestamp, cpuRate=$cpuRate, gpuRate=$gpuRate, duration=$duration, " +
            "temperature=$temperature, batteryPct=$batteryPct, thermalStat=$thermalStat, pageId='$pageId', " +
            "isForeground=$isForeground, isCharge=$isCharge, isSaveMode=$isSaveMode, threads=$threads)"
    }
}
