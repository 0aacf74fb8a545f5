/*
 * Routes runnables onto thread pools, mainly a shared CPU pool of at most six threads, through a
 * chain of executor helpers. runOnPoolThread hands cpuPool to executeWithHook, which goes through
 * executeHooked and executeOnThread. executeOnThread sends the task either to GlobalFixedExecutor
 * or to executeProxied, and executeProxied posts it to the ANR handler or calls execute directly.
 * Each method and factory hook first offers the call to perfEntry through ShPerfA, ShPerfB or
 * ShPerfC, and returns the interceptor's result instead of running its own body when that call
 * reports it as handled. While ThreadHookSwitch is on, each executor used is recorded in
 * ThreadPoolRegistry.executorMap.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper

import android.support.v4.media.b
import androidx.activity.e
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.apm.thread.ThreadHookSwitch
import com.dalveren.app.apm.thread.ThreadPoolRegistry
import com.dalveren.app.asm.anr.threadpool.AnrExecutorHelper
import com.dalveren.app.asm.anr.threadpool.AnrThreadPoolExecutor
import com.dalveren.app.asm.anr.threadpool.AnrThreadPoolHelper
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.app.asm.fix.threadpool.ThreadPoolFixUtil
import com.dalveren.app.asm.fix.threadpool.global.GlobalFixedExecutor
import com.dalveren.app.asm.fix.threadpool.pool.ThreadPoolFixFactory
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object ThreadMangerV2 {
    /**
     * Interceptor passed to every ShPerf call in this object. The ShPerfB checks are skipped
     * outright while it is null, the ShPerfC checks first pass it through checkNotNull, and
     * ShPerfA is queried regardless.
     */
    @JvmField
    var perfEntry: IAFz3z? = null
    /**
     * Core and maximum thread count of cpuPool, fixed once in init from the processor count.
     */
    private val poolSize: Int
    /**
     * The pool that runOnPoolThread submits to; it is built in init, so it is assigned before any
     * function of the object can use it.
     */
    private val cpuPool: ThreadPoolExecutor

    // Executes the task and marks the executor in the registry when thread hooking is on.
    @JvmStatic
    fun executeWithHook(
        executor: ThreadPoolExecutor,
        runnable: Runnable
    ) {
        // If the interceptor reports this call as handled, it replaces the whole method, including
        // the registry update below.
        if (ShPerfA.perf(
                arrayOf<Any?>(executor, runnable),
                null as Any?,
                perfEntry,
                true,
                569487,
                arrayOf<Class<*>?>(ThreadPoolExecutor::class.java, Runnable::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }
        executeHooked(executor, runnable)
        // Recording happens only after the task has been handed on and only while the hook switch
        // is on; the stored value is always 0.
        if (ThreadHookSwitch.hookSwitch.isOn) {
            ThreadPoolRegistry.executorMap[executor] = 0
        }
    }

    @JvmStatic
    fun executeHooked(executor: ThreadPoolExecutor, runnable: Runnable) {
        // ShPerfC is asked first whether the interceptor takes this call and then asked to run it;
        // the result of perf is dropped because the method returns nothing.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(executor, runnable), null as Any?, perfEntry, true, 569486, arrayOf<Class<*>?>(ThreadPoolExecutor::class.java, Runnable::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(executor, runnable), null as Any?, perfEntry, true, 569486, arrayOf<Class<*>?>(ThreadPoolExecutor::class.java, Runnable::class.java), Void.TYPE
            )
        } else {
            // Submission comes before the registry update, so a submit that throws skips the
            // registration.
            executeOnThread(executor, runnable)
            if (ThreadHookSwitch.hookSwitch.isOn && executor is ThreadPoolExecutor) {
                ThreadPoolRegistry.executorMap.put(executor, 0)
            }
        }
    }

    // Posts the task through the ANR handler when it is ready, otherwise runs it directly.
    @JvmStatic
    fun executeProxied(
        executor: ThreadPoolExecutor,
        runnable: Runnable
    ) {
        if (ShPerfA.perf(
                arrayOf<Any?>(executor, runnable),
                null as Any?,
                perfEntry,
                true,
                569484,
                arrayOf<Class<*>?>(ThreadPoolExecutor::class.java, Runnable::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }
        // The handler path needs both flags to be true; otherwise the task is submitted
        // immediately from the calling thread.
        if (AnrThreadPoolHelper.isAnrEnabled && AnrThreadPoolHelper.isHandlerReady) {
            try {
                AnrThreadPoolHelper.handlerThread
                // The wrapper carries both the executor and the runnable to the handler.
                AnrThreadPoolHelper.handler.post(AnrExecutorHelper.AnrRunnableWrapper(executor, runnable))
            } catch (e: Throwable) {
                e.message
                AnrThreadPoolHelper.handlerThread
                // If posting fails, the task is still submitted using the same executor choice as
                // the non-handler branch, so a handler failure does not drop it.
                try {
                    if (AnrExecutorHelper.shouldRunOnGlobalExecutor(runnable, executor)) {
                        GlobalFixedExecutor.executor.execute(runnable)
                    } else {
                        executor.execute(runnable)
                    }
                } catch (t: Throwable) {
                    // A failing execute is reported to ApmManager instead of propagating to the
                    // caller.
                    AnrThreadPoolHelper.handlerThread
                    ApmManager.getInstance().reportException(t)
                }
            }
        } else {
            try {
                if (AnrExecutorHelper.shouldRunOnGlobalExecutor(runnable, executor)) {
                    GlobalFixedExecutor.executor.execute(runnable)
                } else {
                    executor.execute(runnable)
                }
            } catch (t2: Throwable) {
                // Same reporting as the fallback above: a rejected or throwing submit never
                // reaches the caller from this path.
                AnrThreadPoolHelper.handlerThread
                ApmManager.getInstance().reportException(t2)
            }
        }
    }

    @JvmStatic
    fun executeOnThread(executor: ThreadPoolExecutor, runnable: Runnable) {
        // When the interceptor handles the call, the branch is empty and nothing is submitted
        // here. ShPerfB returns an array whose index 0 holds the handled flag.
        if (perfEntry != null && ShPerfB.perf(
                arrayOf<Any?>(executor, runnable), null as Any?, perfEntry, true, 569485, arrayOf<Class<*>?>(ThreadPoolExecutor::class.java, Runnable::class.java), Void.TYPE
            )[0] as Boolean
        ) {
        } else if (AnrExecutorHelper.shouldRunOnGlobalExecutor(runnable, executor)) {
            GlobalFixedExecutor.executor.execute(runnable)
        } else {
            executeProxied(executor, runnable)
        }
    }

    /**
     * Entry point for CPU work. Unless intercepted, tasks go to cpuPool through executeWithHook
     * and the rest of the chain above.
     */
    fun runOnPoolThread(runnable: Runnable) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(runnable), this, perfEntry, false, 2, arrayOf<Class<*>?>(Runnable::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(runnable), this, perfEntry, false, 2, arrayOf<Class<*>?>(Runnable::class.java), Void.TYPE
            )
        } else {
            executeWithHook(cpuPool, runnable)
        }
    }

    init {
        val cpuCount = Runtime.getRuntime().availableProcessors()
        // For example, 8 processors give 6 threads, 4 processors give 4, and a single-core device
        // gets 1.
        poolSize = if (cpuCount > 6) 6 else cpuCount
        // Once all core threads exist, extra tasks wait in the unbounded PriorityBlockingQueue
        // rather than starting threads. Comparable runnables are ordered among themselves; any
        // other runnable compares as equal, so it can still be queued.
        cpuPool = object : AnrThreadPoolExecutor(
            poolSize,
            poolSize,
            1000L,
            TimeUnit.MILLISECONDS,
            PriorityBlockingQueue<Runnable>(11, Comparator { a, b ->
                @Suppress("UNCHECKED_CAST")
                if (a is Comparable<*> && b is Comparable<*>) (a as Comparable<Any>).compareTo(b) else 0
            }),
            object : ThreadFactory {
                // Shared by every thread this factory creates; AtomicInteger lets concurrent
                // thread creation use it without locking.
                private val mThreadId = AtomicInteger(0)
                // Last step of thread creation, reached from newThread through fixNewThread. It
                // builds an unstarted Thread whose name comes from the "DRE_CPU_POOL-" prefix
                // builder and mThreadId.
                fun createThread(runnable: Runnable): Thread {
                    return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                            arrayOf<Any?>(
                                runnable
                            ),
                            this,
                            perfEntry,
                            false,
                            569483,
                            arrayOf<Class<*>>(Runnable::class.java),
                            Thread::class.java
                        )
                    ) {
                        ShPerfC.perf(
                            arrayOf<Any?>(
                                runnable
                            ),
                            this,
                            perfEntry,
                            false,
                            569483,
                            arrayOf<Class<*>>(Runnable::class.java),
                            Thread::class.java
                        ) as Thread
                    } else {
                        val builder = b.a("DRE_CPU_POOL-")
                        val thread = Thread(runnable, e.a(mThreadId, builder))
                        // Exceptions escaping a pool task end here. Unless the interceptor handles
                        // them, they go to ExceptionReporter, and the handler does not rethrow.
                        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
                            if (perfEntry != null && ShPerfB.perf(
                                    arrayOf<Any?>(t, e),
                                    null,
                                    perfEntry,
                                    true,
                                    1,
                                    arrayOf<Class<*>?>(
                                        Thread::class.java,
                                        Throwable::class.java
                                    ),
                                    Void.TYPE
                                )[0] as Boolean
                            ) {
                                null
                            } else {
                                ExceptionReporter.report(e)
                            }
                        }
                        thread
                    }
                }

                // Called whenever a worker thread is needed; delegates to fixNewThread unless
                // intercepted.
                override fun newThread(runnable: Runnable): Thread {
                    return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                            arrayOf<Any?>(
                                runnable
                            ),
                            this,
                            perfEntry,
                            false,
                            2,
                            arrayOf<Class<*>>(Runnable::class.java),
                            Thread::class.java
                        )
                    ) {
                        ShPerfC.perf(
                            arrayOf<Any?>(
                                runnable
                            ),
                            this,
                            perfEntry,
                            false,
                            2,
                            arrayOf<Class<*>>(Runnable::class.java),
                            Thread::class.java
                        ) as Thread
                    } else {
                        fixNewThread(runnable)
                    }
                }

                // Creates the thread and lets ThreadFixer adjust it when enabled.
                private fun fixNewThread(runnable: Runnable): Thread {
                    if (perfEntry != null) {
                        val os = ShPerfB.perf(
                            arrayOf<Any>(this, runnable),
                            null as Any?,
                            perfEntry,
                            true,
                            569482,
                            arrayOf<Class<*>?>(javaClass, Runnable::class.java),
                            Thread::class.java
                        )
                        // The returned array pairs a handled flag at index 0 with the replacement
                        // Thread at index 1.
                        if (os[0] as Boolean) {
                            return os[1] as Thread
                        }
                    }
                    val result = createThread(runnable)
                    // ThreadFixer failures are reported and swallowed, so the unadjusted thread is
                    // still returned and thread creation does not fail.
                    try {
                        if (ThreadFixer.isEnabled()) {
                            ThreadFixer.fixThread(result)
                        }
                    } catch (t: Throwable) {
                        ApmManager.getInstance().reportException(t)
                    }
                    return result
                }
            }
        ) {
            // Overrides the pool's getter, so callers of getThreadFactory can receive a wrapped
            // factory instead of the one given to the constructor.
            override fun getThreadFactory(): ThreadFactory? {
                return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        569480,
                        arrayOf<Class<*>?>(),
                        ThreadFactory::class.java
                    )
                ) {
                    ShPerfC.perf(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        569480,
                        arrayOf<Class<*>?>(),
                        ThreadFactory::class.java
                    ) as ThreadFactory
                } else {
                    resetThreadPoolName()
                }
            }

            // Wraps the pool's factory in a ThreadPoolFixFactory when the fix is enabled.
            private fun resetThreadPoolName(): ThreadFactory? {
                if (perfEntry != null) {
                    val os = ShPerfB.perf(
                        arrayOf<Any>(this),
                        null as Any?,
                        perfEntry,
                        true,
                        569479,
                        arrayOf<Class<*>?>(javaClass),
                        ThreadFactory::class.java
                    )
                    // Same array layout as in fixNewThread, with the replacement ThreadFactory at
                    // index 1.
                    if (os[0] as Boolean) {
                        return os[1] as ThreadFactory
                    }
                }
                // Three cases: an existing ThreadPoolFixFactory is returned as is, a null factory
                // becomes a fix factory with no delegate, and any other factory is wrapped as the
                // delegate.
                if (ThreadPoolFixUtil.isEnabled()) {
                    try {
                        val factory = createThreadFactory()
                        return if (factory is ThreadPoolFixFactory) {
                            factory
                        } else if (factory == null) {
                            ThreadPoolFixFactory(
                                null,
                                this,
                                null
                            )
                        } else {
                            ThreadPoolFixFactory(
                                null,
                                this,
                                factory
                            )
                        }
                    } catch (t: Throwable) {
                    }
                }
                // Reached when the fix is off or wrapping threw. In both cases the factory is
                // fetched again rather than reusing the one from the try block.
                return createThreadFactory()
            }

            private fun createThreadFactory(): ThreadFactory? {
                // Unlike the ShPerfB hooks, ShPerfA is consulted even when perfEntry is null; the
                // on flag of its model decides the outcome.
                val `_perf`: AFz2aModel = ShPerfA.perf(
                    arrayOf<Any?>(),
                    this as Any?,
                    perfEntry,
                    false,
                    569481,
                    arrayOf<Class<*>?>(),
                    ThreadFactory::class.java
                )
                return if (`_perf`.on) {
                    `_perf`.result as ThreadFactory
                } else {
                    // super calls the parent class's getter, not the override above, so this does
                    // not recurse through getThreadFactory.
                    super.getThreadFactory()
                }
            }
        }
    }
}
