/*
 * Collects timing per phase for layer and template-info parsing and creation, keyed by an id. A
 * begin call stores the start time in a TimeModel held per thread and per phase. The matching end
 * call adds the elapsed nanoseconds to a shared per-id accumulator. monitorWrap times a block in a
 * single call instead. With ENABLE_MONITOR false no phase maps are registered, so nothing is
 * recorded. report() logs the sums, and clear() resets them.
 */
package com.dalveren.leego

import com.dalveren.leego.render.common.StaticHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal object DREMonitor {
    private const val TAG = "DREMonitor"

    /**
     * Serves two roles. As the per-thread scratch it uses id, begin, end and dur. As the per-id
     * accumulator it uses totalDur and createTimes, which are atomic because several threads may
     * add to one id.
     */
    class TimeModel {
        var id: Any? = null
        var dur: Long = 0
        var begin: Long = 0
        var end: Long = 0
        var totalDur = AtomicLong(0)
        var createTimes = AtomicInteger(0)
    }

    val aotHitMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Maps each phase to a ThreadLocal holding that thread's in-progress TimeModel, so concurrent
     * begin/end pairs on different threads don't overwrite each other.
     */
    val phaseUnitMap = ConcurrentHashMap<String, ThreadLocal<TimeModel>>()
    /**
     * Maps each phase to its id-to-accumulator map, which calSum reads.
     */
    val phaseMonitorMap = ConcurrentHashMap<String, ConcurrentHashMap<Any, TimeModel>>()

    /**
     * When this is false, every public entry point except monitorWrap returns at once. monitorWrap
     * still runs its block but finds no phase map.
     */
    const val ENABLE_MONITOR = false

    val layerParse = "layerParse"
    val layerNew = "layerNew"
    val tplInfoParse = "tplInfoParse"
    val tplInfoNew = "tplInfoNew"
    val castType = "castType"

    init {
        if (ENABLE_MONITOR) {
            prepare(layerParse)
            prepare(layerNew)
            prepare(tplInfoParse)
            prepare(tplInfoNew)
            prepare(castType)
        }
    }

    /**
     * Replaces any existing maps for the phase, which discards its recorded data.
     */
    private fun prepare(monitor: String) {
        phaseMonitorMap[monitor] = ConcurrentHashMap<Any, TimeModel>()
        phaseUnitMap[monitor] = ThreadLocal<TimeModel>()
    }

    fun onBeginLayerParse(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onBegin(id, layerParse)
    }

    fun onEndLayerParse(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onEnd(id, layerParse)
    }

    fun onBeginLayerNew(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onBegin(id, layerNew)
    }

    fun onEndLayerNew(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onEnd(id, layerNew)
    }

    fun onBeginTemplateInfoParse(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onBegin(id, tplInfoParse)
    }

    fun onEndTemplateInfoParse(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onEnd(id, tplInfoParse)
    }

    fun onBeginTemplateInfoNew(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onBegin(id, tplInfoNew)
    }

    fun onEndTemplateInfoNew(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onEnd(id, tplInfoNew)
    }

    /**
     * The !! throws if the phase was never prepared. These calls run only when monitoring is
     * enabled, and in that case init has prepared all five phases.
     */
    private fun onBegin(id: Any, monitor: String) {
        val unitLocal = phaseUnitMap[monitor]!!
        onDoBegin(id, unitLocal)
    }

    private fun onEnd(id: Any, monitor: String) {
        val unitLocal = phaseUnitMap[monitor]!!
        val unitMap = phaseMonitorMap[monitor]!!
        onDoEnd(id, unitLocal, unitMap)
    }

    /**
     * The thread's TimeModel is reused, so a second begin on the same thread before its end
     * overwrites the first start time.
     */
    private fun onDoBegin(id: Any, unitLocal: ThreadLocal<TimeModel>) {
        var timeModel = unitLocal.get()
        if (timeModel == null) {
            timeModel = TimeModel()
            unitLocal.set(timeModel)
        }
        timeModel.id = id
        timeModel.begin = System.nanoTime()
    }

    /**
     * This pairs with the latest begin on the calling thread whatever id was passed there. The id
     * given here, not the stored one, keys the accumulation.
     */
    private fun onDoEnd(id: Any, unitLocal: ThreadLocal<TimeModel>, unitMap: ConcurrentHashMap<Any, TimeModel>) {
        val timeModel = unitLocal.get()
        // An end with no begin on this thread logs an error and records nothing.
        if (timeModel == null) {
            StaticHelper.instance?.logE(TAG, "id: $id, timeModel is null")
            return
        }
        timeModel.end = System.nanoTime()
        timeModel.dur = timeModel.end - timeModel.begin

        var cached = unitMap[id]
        if (cached == null) {
            val next = TimeModel()
            next.id = id
            // If two threads both saw no entry, putIfAbsent keeps the first model and the other
            // thread adds into that winner, so no duration is lost.
            val previous = unitMap.putIfAbsent(id, next)
            if (previous != null) {
                cached = previous
            } else {
                cached = next
            }
        }
        cached.totalDur.addAndGet(timeModel.dur)
        cached.createTimes.incrementAndGet()
    }

    /**
     * calSum returns nanoseconds. Each phase is divided by 10000, and total divides their sum by a
     * further 100. For example, 25,000,000 ns of layerParse gives layerParseTotal 2500 and
     * contributes 25 to total.
     */
    fun report() {
        if (!ENABLE_MONITOR) {
            return
        }
        val builder = StringBuilder()
        var layerParseTotal = 0L
        var layerNewTotal = 0L
        var tplInfoParseTotal = 0L
        var tplInfoNewTotal = 0L
        var castTypeTotal = 0L
        var totalTest = 0L

        layerParseTotal = calSum(layerParse) / 10000
        layerNewTotal = calSum(layerNew) / 10000
        tplInfoParseTotal = calSum(tplInfoParse) / 10000
        tplInfoNewTotal = calSum(tplInfoNew) / 10000
        castTypeTotal = calSum(castType) / 10000

        totalTest = (layerParseTotal + layerNewTotal + tplInfoParseTotal + tplInfoNewTotal + castTypeTotal) / 100

        builder.apply {
            appendLine()
            append("layerParseTotal = ").append(layerParseTotal).append("(ms), ")
            appendLine()
            append("layerNewTotal = ").append(layerNewTotal).append("(ms), ")
            appendLine()
            append("tplInfoParseTotal = ").append(tplInfoParseTotal).append("(ms), ")
            appendLine()
            append("tplInfoNewTotal = ").append(tplInfoNewTotal).append("(ms), ")
            appendLine()
            append("castTypeTotal = ").append(castTypeTotal).append("(ms), ")
            appendLine()
            append("total = ").append(totalTest).append("(ms), ")
        }

        StaticHelper.instance?.logE(TAG, builder.toString())
    }

    /**
     * Clears and then re-prepares all five phases, so the !! lookups in onBegin and onEnd keep
     * finding their maps.
     */
    fun clear() {
        if (!ENABLE_MONITOR) {
            return
        }
        phaseUnitMap.clear()
        phaseMonitorMap.clear()
        aotHitMap.clear()

        prepare(layerParse)
        prepare(layerNew)
        prepare(tplInfoParse)
        prepare(tplInfoNew)
        prepare(castType)
    }

    /**
     * Ids recorded more than once are logged but still counted. A negative total is logged and
     * left out of the sum. The !! throws for a phase that was not prepared.
     */
    private fun calSum(phase: String): Long {
        var total: Long = 0
        phaseMonitorMap[phase]!!.forEach {
            val id = it.key
            val tm = it.value
            val dur = tm.totalDur.get()
            if (tm.createTimes.get() > 1) {
                StaticHelper.instance?.logE(TAG, "$phase  many times ${tm.id} ${tm.createTimes}")
            }
            if (dur < 0) {
                StaticHelper.instance?.logE(TAG, "$phase  dur < 0 $dur , id $id")
            } else {
                total += dur
            }
        }
        return total
    }

    /**
     * Timing happens even when monitoring is off. If block throws, nothing is recorded and the
     * exception propagates.
     */
    fun <T> monitorWrap(id: Any, phase: String, block: () -> T): T {
        val begin = System.nanoTime()
        val result = block.invoke()
        val dur = System.nanoTime() - begin

        // phases are only registered while monitoring is enabled
        val unitMap = phaseMonitorMap[phase] ?: return result
        var timeModel = unitMap[id]
        if (timeModel == null) {
            timeModel = TimeModel()
            timeModel.id = id
            val put = unitMap.putIfAbsent(id, timeModel)
            if (put != null) {
                timeModel = put
            }
        }
        timeModel.totalDur.addAndGet(dur)
        timeModel.createTimes.incrementAndGet()
        return result
    }

    /**
     * Within this object the castType phase has no begin/end pair, so this is the only shown way
     * data reaches castType.
     */
    fun <T : Any> monitorCastType(id: Any, block: () -> T): T = monitorWrap(id, castType, block)
}
