package com.dalveren.luban.module.koom.business.leak

import android.app.Activity
import android.os.Bundle
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.lifecircle.ActivityLifecycleListener
import com.dalveren.luban.common.lifecircle.LifecycleRegistry
import com.dalveren.luban.common.mmkv.MmkvStore
import com.dalveren.luban.common.utils.thread.MainThreadHandler
import com.dalveren.luban.module.koom.business.KoomKeys
import com.dalveren.luban.module.koom.business.dump.HeapDumpManager
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import kotlin.random.Random
import kotlinx.coroutines.delay

/** Makes the leak task when koom is on and its settings are there. */
class LeakTaskFactory(private val enabled: Boolean, private val settings: CcmsConfig.KoomSettings?) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || settings == null) null else LeakTask(settings)
}

/**
 * In a session drawn under `leak.sampleRate` (percent), watches destroyed activities and, every
 * `leak.sampleInterval` ms, looks for watched objects still retained: each such finding is recorded and
 * dumps the heap, up to `leak.maxDetectedCount` findings in the session.
 */
class LeakTask(private val settings: CcmsConfig.KoomSettings) : Task("KOOM_LEAK"), ActivityLifecycleListener {
    private var detected = 0

    override suspend fun run() {
        val leak = settings.getLeakSettings()
        if (Random.nextInt(100) >= leak.sampleRate || leak.sampleInterval <= 0) return
        MainThreadHandler.post { LifecycleRegistry.register(this) }
        while (detected < leak.maxDetectedCount) {
            delay(leak.sampleInterval)
            check()
        }
    }

    /** Looks for retained objects once; true when some were found and reported. */
    fun check(): Boolean {
        val leak = settings.getLeakSettings()
        if (detected >= leak.maxDetectedCount) return false
        val retained = LeakWatcher.retainedKeys(leak.sampleInterval)
        if (retained.isEmpty()) return false
        detected++
        LLog.i(TAG, "retained: $retained")
        MmkvStore.mmkv?.encode(KoomKeys.LEAK_RECORD, retained.joinToString(","))
        LeakWatcher.forget(retained)
        settings.getDumpSettings()?.let { HeapDumpManager.dumpHeap("leak_${System.currentTimeMillis()}", it) }
        return true
    }

    override fun onActivityDestroyed(activity: Activity) {
        LeakWatcher.watch(activity, "${activity.javaClass.name}_${System.currentTimeMillis()}")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    private companion object {
        const val TAG = "KOOM_Leak"
    }
}
