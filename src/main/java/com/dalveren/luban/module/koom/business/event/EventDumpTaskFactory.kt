package com.dalveren.luban.module.koom.business.event

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.koom.business.dump.HeapDumpManager
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.threads.LubanDispatchers
import com.dalveren.luban.threads.LubanScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.launch

/** Makes the memory event dump task when koom is on and its settings are there. */
class EventDumpTaskFactory(private val enabled: Boolean, private val settings: CcmsConfig.KoomSettings?) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || settings == null) null else EventDumpTask(settings)
}

/**
 * While dumps are on, in a session drawn under `dump.sampleRate` (percent), dumps the heap once when the
 * system says memory runs critically low while the app runs ([ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL]),
 * or is low.
 */
class EventDumpTask(private val settings: CcmsConfig.KoomSettings) : Task("KOOM_EVENT_DUMP"), ComponentCallbacks2 {
    private val dumped = AtomicBoolean(false)

    override suspend fun run() {
        val dump = settings.getDumpSettings() ?: return
        if (Random.nextInt(100) >= dump.sampleRate) return
        AppContext.context?.applicationContext?.registerComponentCallbacks(this)
    }

    override fun onTrimMemory(level: Int) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) dump("trim_$level")
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        dump("low_memory")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    private fun dump(event: String) {
        val dump = settings.getDumpSettings() ?: return
        if (!dumped.compareAndSet(false, true)) return
        LubanScope.launch(LubanDispatchers.worker) { HeapDumpManager.dumpHeap("event_${event}_${System.currentTimeMillis()}", dump) }
    }
}
