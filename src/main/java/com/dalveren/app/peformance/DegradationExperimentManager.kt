/*
 * Runs a deliberate background workload when remote config turns it on. ExpConfig is parsed once
 * from remote config. Each lifecycle hook, and a scroll drag, checks its own config flag and then
 * calls doTask, which hands one run to a single-thread executor through executeSafely. That run
 * picks a workload in dispatchTask and repeats it until its measured time reaches the configured
 * duration. The volatile executing flag marks a run in progress so the scroll listener does not
 * start another.
 */
package com.dalveren.app.peformance

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.dalveren.addon.common.GsonHolder
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import com.dalveren.app.peformance.experiment.CacheEntry
import com.dalveren.app.peformance.experiment.ExpConfig
import com.dalveren.app.stability.ConfigManager
import org.apache.commons.io.FileUtils
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object DegradationExperimentManager {

    const val TAG = "Degradation"
    /**
     * Set and cleared inside executeTaskFotDur on the executor thread. Only the scroll listener
     * reads it, so the lifecycle hooks queue runs regardless.
     */
    @Volatile
    private var executing: Boolean = false

    private val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Null when the config is absent or malformed. Every hook compares a flag with true, so a null
     * config triggers nothing.
     */
    private val experimentConfig: ExpConfig? by lazy {
        kotlin.runCatching {
            GsonHolder.GsonUtil.fromJson(ConfigManager.getConfig("android_fluency_degradation_experiment", "shopee_performance-android"), ExpConfig::class.java)
        }.getOrNull()
    }

    // Posts through the ANR handler when it is available, otherwise runs on the chosen executor
    private fun executeSafely(service: ExecutorService, runnable: Runnable) {
        // If posting throws, control falls back to the same executor choice as the branch below. A
        // failure there is logged and not rethrown.
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isReady()) {
            try {
                AnrLooperThread.handler.post(AnrExecutionPolicy.AnrPostRunnable(service, runnable))
            } catch (e: Throwable) {
                e.message
                try {
                    if (AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, service)) {
                        GlobalExecutors.executor.execute(runnable)
                    } else {
                        service.execute(runnable)
                    }
                } catch (e2: Throwable) {
                    ApmLogger.getInstance().logException(e2)
                }
            }
        } else {
            try {
                if (AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, service)) {
                    GlobalExecutors.executor.execute(runnable)
                } else {
                    service.execute(runnable)
                }
            } catch (e: Throwable) {
                ApmLogger.getInstance().logException(e)
            }
        }
    }

    private fun dispatchTask() {
        // The first true flag wins, in the order mixed, CPU, string. A config that sets both CPU
        // and string runs the CPU task, and with no flag set or no config the mixed task runs.
        when {
            experimentConfig?.isMixedTask() == true -> {
                simulateMixedTask()
            }
            experimentConfig?.isCpuTask() == true -> {
                simulateCpuTask()
            }
            experimentConfig?.isStringTask() == true -> {
                simulateStringTask()
            }
            else -> {
                simulateMixedTask()
            }
        }
    }

    private fun printStackTrace(it: Throwable) {
    }

    private fun doTask() {
        executeSafely(singleExecutor) {
            dispatchTask()
        }
    }


    /**
     * Uses plain double recursion, so fibonacci(32) returns 2178309 after about seven million
     * calls, a fixed chunk of CPU work.
     */
    private fun fibonacci(n: Int): Long {
        return if (n <= 1) n.toLong() else fibonacci(n - 1) + fibonacci(n - 2)
    }

    /**
     * Adds up the wall-clock time of whole runs until it reaches duration, so it can overshoot.
     * With duration 500 and 40 ms runs, 12 runs give 480 and a 13th brings the total to 520. A
     * null or zero duration runs nothing, and a throw ends the loop while onFailure clears
     * executing.
     */
    private fun executeTaskFotDur(runnable: Runnable) {
        kotlin.runCatching {
            executing = true
            var totalCost = 0L
            while (totalCost < (experimentConfig?.duration ?: 0L)) {
                val start = System.currentTimeMillis()
                runnable.run()
                val end = System.currentTimeMillis()
                totalCost += end - start
            }
            executing = false
        }.onFailure {
            printStackTrace(it)
            executing = false
        }
    }

    /**
     * Each iteration is one fibonacci(32) followed by a 1 ms sleep.
     */
    private fun simulateCpuTask() {
        executeTaskFotDur {
            fibonacci(32)
            Thread.sleep(1)
        }
    }

    private fun simulateStringTask() {
        executeTaskFotDur {
            val obj = Any()
            println(">>>>> Dispatching to $obj : ${obj.hashCode()}")
            Thread.sleep(3)
        }
    }

    /**
     * Each iteration writes, reads back, prints and deletes a JSON file in the app cache
     * directory. Any exception is swallowed, so the loop keeps going until the duration is used
     * up.
     */
    private fun simulateMixedTask() {
        val context = ShopeeApplication.getInstance()
        executeTaskFotDur {
            try {
                val cacheFileName = context.cacheDir?.absolutePath + "/exp.json"
                val file = File(cacheFileName)
                val entryList = ArrayList<CacheEntry>()
                (0 .. 1000).forEach {
                    entryList.add(CacheEntry("cache_name$it", it))
                }
                FileUtils.writeStringToFile(file, GsonHolder.GsonUtil.toJson(entryList), Charset.forName("UTF-8"))
                val lType = object : TypeToken<List<CacheEntry?>?>() {}.type
                val readObj: List<CacheEntry>? = GsonHolder.GsonUtil.fromJson<List<CacheEntry>>(FileUtils.readFileToString(file, Charset.forName("UTF-8")), lType)
                println(readObj)
                FileUtils.deleteQuietly(file)
            } catch (e: Exception) {
            }
        }
    }




    /**
     * Like the next two hooks, queues a run only when its own config flag is true.
     */
    fun launchComplete() {
        if (experimentConfig?.isLaunchComplete() == true) {
            doTask()
        }
    }

    fun onAppOnCreate() {
        if (experimentConfig?.isAppOnCreate() == true) {
            doTask()
        }
    }

    fun onHomeActivityOnCreate() {
        if (experimentConfig?.isHomeActivityOnCreate() == true) {
            doTask()
        }
    }

    /**
     * Adds a fresh listener on every call, so registering the same view twice makes one drag queue
     * two runs.
     */
    fun registerScroll(view: RecyclerView?) {
        if (experimentConfig?.isScrolling() == true && view != null) {
            view.addOnScrollListener(ScrollTriggerListener())
        }
    }

    class ScrollTriggerListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the change into dragging counts. executing becomes true only once the run
            // starts on the executor, so drags before that can still queue extra runs.
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState && !executing) {
                doTask()
            }
        }
    }

}
