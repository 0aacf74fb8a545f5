/*
 * Creates the worker threads for the audio recording pool. newThread hands off to newThreadFixed,
 * which builds the thread through newThreadOriginal and then applies ThreadFixer when that is
 * enabled. Each thread is named from a per-factory counter and gets an uncaught-exception handler
 * that reports the throwable only when DRERenderSDK.exceptionCallback is set. Every one of these
 * steps first consults perfEntry and may return the hook's result instead.
 */
package com.dalveren.leego.instantmodule

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class AudioRecordPoolThreadFactory : ThreadFactory {

    /**
     * This counter belongs to each instance, so two factories each start numbering at 0.
     */
    private val mThreadId = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(r), this, perfEntry,
                false, 2, arrayOf(Runnable::class.java), Thread::class.java)) {
            return ShPerfC.perf(arrayOf(r), this, perfEntry,
                false, 2, arrayOf(Runnable::class.java), Thread::class.java) as Thread
        }
        return newThreadFixed(this, r)
    }

    fun newThreadOriginal(r: Runnable) : Thread {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(r), this, perfEntry,
                false, 569489, arrayOf(
                Runnable::class.java), Thread::class.java)) {
            return ShPerfC.perf(arrayOf(r), this, perfEntry,
                false, 569489, arrayOf(
                Runnable::class.java), Thread::class.java) as Thread
        }

        val builder = StringBuilder("DRERecordAudioModule_POOL-")
        // getAndIncrement returns the old value, so the first thread is
        // DRERecordAudioModule_POOL-0 and the next is POOL-1. Names stay distinct even under
        // concurrent calls on the same factory.
        val threadName = builder.append(mThreadId.getAndIncrement()).toString()
        val thread = Thread(r, threadName)
        thread.setUncaughtExceptionHandler { t, tr -> newThreadHandler(t, tr) }
        return thread
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        private fun newThreadHandler(t: Thread?, tr: Throwable?) {
            if (perfEntry != null && ShPerfB.perf(arrayOf(t, tr), null, perfEntry,
                    true, 1, arrayOf(
                Thread::class.java, Throwable::class.java), Void.TYPE)[0] as Boolean) {
                return
            }
            // With no exception callback registered, the throwable is dropped here without being
            // reported.
            if (DRERenderSDK.exceptionCallback != null) {
                ExceptionReporter.report(tr!!)
            }
        }

        fun newThreadFixed(threadFactory: AudioRecordPoolThreadFactory, r: Runnable): Thread {
            if (perfEntry != null) {
                val perfResult = ShPerfB.perf(arrayOf(threadFactory, r), null, perfEntry, true, 569488, arrayOf(
                    AudioRecordPoolThreadFactory::class.java, Runnable::class.java), Thread::class.java)
                // The hook's result array holds a handled flag at index 0 and, when that flag is
                // true, the thread to return at index 1.
                if (perfResult[0] as Boolean) {
                    return perfResult[1] as Thread
                }
            }
            val thread = threadFactory.newThreadOriginal(r)
            // Apply the thread fix when it is enabled
            try {
                if (ThreadFixer.isEnabled()) {
                    ThreadFixer.fix(thread)
                }
            } catch (e: Throwable) {
                ApmManager.getInstance().reportException(e)
            }
            return thread
        }
    }
}
