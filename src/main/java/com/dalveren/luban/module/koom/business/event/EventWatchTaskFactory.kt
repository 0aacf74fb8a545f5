package com.dalveren.luban.module.koom.business.event

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.mmkv.MmkvStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.koom.business.KoomKeys
import com.dalveren.luban.module.koom.data.MemoryEventInfo
import com.dalveren.luban.module.koom.data.MemoryEventPbInfo
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import kotlin.random.Random

/** Makes the memory event task when koom is on and its settings are there. */
class EventWatchTaskFactory(private val enabled: Boolean, private val settings: CcmsConfig.KoomSettings?) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || settings == null) null else EventWatchTask(settings)
}

/**
 * In a session drawn under `event.sampleRate` (percent), records and reports each memory event that the
 * system sends the app (a trim level, or low memory as [ComponentCallbacks2.TRIM_MEMORY_COMPLETE]) with
 * the Java heap in use (KB).
 */
class EventWatchTask(private val settings: CcmsConfig.KoomSettings) : Task("KOOM_EVENT_WATCH"), ComponentCallbacks2 {
    override suspend fun run() {
        if (Random.nextInt(100) >= settings.getEventSettings().sampleRate) return
        AppContext.context?.applicationContext?.registerComponentCallbacks(this)
    }

    override fun onTrimMemory(level: Int) {
        report(level, "trim_memory")
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        report(ComponentCallbacks2.TRIM_MEMORY_COMPLETE, "low_memory")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    private fun report(level: Int, event: String) {
        val runtime = Runtime.getRuntime()
        MmkvStore.mmkv?.encode(KoomKeys.EVENT_RECORD, "$level|${System.currentTimeMillis()}")
        val info = MemoryEventInfo(level, (runtime.totalMemory() - runtime.freeMemory()) / 1024, event,
            (runtime.maxMemory() / 1024).toString(), "", "")
        PbReporter.report(MemoryEventPbInfo(info), true, 100, SampleRateType.HUNDRED_PERCENT_SYSTEM)
    }
}
