/*
 * Decides whether work should be pinned to the fastest CPU cores, and starts that work. CPU speeds
 * are read from sysfs max-frequency files and ranked, and the top two indices are cached once in
 * cpuFrequencies. The on/off flags come from a JSON remote config that is parsed once into
 * BindSocData. isEnabled and isSupported expose those two results, and applyAffinity submits a
 * task configured with ThreadConfigs.AFFINITY to a thread pool.
 */
package com.dalveren.app.peformance

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalveren.app.ThreadConfigs
import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.web.WebRegister
import com.dalveren.threadpool.ThreadPoolType
import com.dalveren.threadpool.ThreadTaskBuilder
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object AffinityHelper {
    // First two CPU indices after sorting by max frequency; -1 as second when only one CPU is found
    val fastestCpus: Pair<Int, Int>
        get() = synchronized(this) {
            val files = File("/sys/devices/system/cpu/").listFiles(CpuDirectoryFilter)
            // There is one slot per directory the filter accepts, and slot i is read from cpu<i>,
            // so the ranking relies on CPUs being numbered from zero without gaps.
            val indexToMhz = IntArray(files?.size ?: 0)
            for (i in indexToMhz.indices) {
                indexToMhz[i] = readMaxFrequency(i)
            }
            // Indices are ordered by descending frequency: for example, [1200000, 2400000,
            // 1800000] gives [1, 2, 0], so the pair is 1 to 2.
            val result = indexToMhz.withIndex().sortedByDescending { it.value }.map { it.index }
            if (result.size == 1) result[0] to -1 else result[0] to result[1]
        }

    /**
     * Parsed once: a missing value, a null result or a parse failure all give the default, with
     * both flags false.
     */
    private val bindSocData: BindSocData by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val jsonValue = ConfigManager.getConfigValue("app_performance.hp_bind_fast_cpu")
        kotlin.runCatching {
            WebRegister.GSON.fromJson<BindSocData>(jsonValue, object : TypeToken<BindSocData>() {}.type) ?: BindSocData()
        }.getOrDefault(BindSocData())
    }

    val cpuFrequencies: Pair<Int, Int> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Any exception while reading sysfs becomes -1 to -1, which makes isSupported return
        // false.
        kotlin.runCatching { fastestCpus }.getOrNull() ?: -1 to -1
    }

    val isBindMainEnable by lazy {
        // The flags are nullable, so comparing with true treats null as off.
        bindSocData.isBindMain == true
    }

    val isBindRenderEnable by lazy {
        bindSocData.isBindRender == true
    }

    val isAffinityEnable by lazy {
        isBindMainEnable && isBindRenderEnable
    }


    fun isEnabled(): Boolean = isAffinityEnable

    /** Binding needs at least two CPUs whose speeds could be read. */
    fun isSupported(): Boolean = cpuFrequencies.second != -1

    fun applyAffinity() = configureThreadPool()

    @Keep
    data class BindSocData(
        @SerializedName("main_enable")
        var isBindMain: Boolean? = false,

        @SerializedName("render_enable")
        var isBindRender: Boolean? = false
    )

    fun configureThreadPool() {
        val cacheBuilder = ThreadTaskBuilder<Any>().apply {
            type = ThreadPoolType.Cache
        }
        val singleBuilder = ThreadTaskBuilder<Any>().apply {
            type = ThreadPoolType.Single
        }
        val cpuBuilder = ThreadTaskBuilder<Any>().apply {
            type = ThreadPoolType.CPU
        }
        val ioBuilder = ThreadTaskBuilder<Any>().apply {
            type = ThreadPoolType.IO
        }
        // The pool type is fixed, so the when always picks the IO builder.
        val poolType = ThreadPoolType.IO
        val builder = when (poolType) {
            ThreadPoolType.Single -> singleBuilder
            ThreadPoolType.CPU -> cpuBuilder
            ThreadPoolType.IO -> ioBuilder
            else -> cacheBuilder
        }
        builder.config = ThreadConfigs.AFFINITY
        builder.submit()
    }


    /**
     * Returns the number parsed from the file's leading digits, or 0 when the file is absent or
     * starts with a non-digit.
     */
    @Throws(IOException::class)
    fun readMaxFrequency(cpuIndex: Int): Int {
        val path = "/sys/devices/system/cpu/cpu$cpuIndex/cpufreq/cpuinfo_max_freq"
        val file = File(path)
        var mhz = 0

        if (file.exists()) {
            val bytes = ByteArray(128)
            val fis = FileInputStream(file)

            try {
                fis.read(bytes)
                var i = 0

                // Stops at the first byte outside ASCII '0'..'9', so "2400000" followed by a
                // newline parses as 2400000.
                while (bytes[i] >= 48 && bytes[i] <= 57 && i < 128) {
                    i++
                }

                // An empty prefix throws NumberFormatException, which is caught and leaves mhz at
                // 0.
                mhz = String(bytes, 0, i).toInt()
            } catch (ignored: NumberFormatException) {
            } finally {
                fis.close()
            }
        }

        return mhz
    }
}
