package com.dalveren.luban.module.koom.business.celling

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.mmkv.MmkvStore
import com.dalveren.luban.module.koom.business.KoomKeys
import com.dalveren.luban.module.koom.business.dump.HeapDumpManager
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import kotlin.random.Random
import kotlinx.coroutines.delay

/** Makes the heap ceiling task when koom is on and its settings are there. */
class CellingTaskFactory(private val enabled: Boolean, private val settings: CcmsConfig.KoomSettings?) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || settings == null) null else CellingTask(settings)
}

/**
 * While dumps are on, in a session drawn under `dump.sampleRate` (percent), looks at the Java heap every
 * [INTERVAL_MILLIS]: when it stands at [RATIO] of its limit or more [TIMES] looks in a row, the time is
 * recorded and the heap dumped, once per session.
 */
class CellingTask(private val settings: CcmsConfig.KoomSettings) : Task("KOOM_CEILING") {
    private var overTimes = 0

    override suspend fun run() {
        val dump = settings.getDumpSettings() ?: return
        if (Random.nextInt(100) >= dump.sampleRate) return
        val runtime = Runtime.getRuntime()
        while (true) {
            delay(INTERVAL_MILLIS)
            if (check(runtime.totalMemory() - runtime.freeMemory(), runtime.maxMemory())) break
        }
        LLog.i(TAG, "java heap at its ceiling")
        MmkvStore.mmkv?.encode(KoomKeys.CEILING_RECORD, System.currentTimeMillis())
        HeapDumpManager.dumpHeap("ceiling_${System.currentTimeMillis()}", dump)
    }

    /** Counts one look at the heap ([used] of [max] bytes); true when it stood at the ceiling [TIMES] in a row. */
    fun check(used: Long, max: Long): Boolean {
        overTimes = if (used >= max * RATIO) overTimes + 1 else 0
        return overTimes >= TIMES
    }

    companion object {
        private const val TAG = "KOOM_Ceiling"
        const val INTERVAL_MILLIS = 5_000L
        const val RATIO = 0.9
        const val TIMES = 3
    }
}
