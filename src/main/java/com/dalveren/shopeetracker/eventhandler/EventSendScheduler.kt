/*
 * Runs the periodic event upload on ExecutorsManager.networkService with a fixed delay between
 * runs, backing off after failures and returning to the default period after a success. The single
 * task sends only while the tracker is initialised and enabled. handleFail and handleSuccess are
 * fed the send outcome from elsewhere, and each of them, as well as update, rebuilds the schedule
 * through resetFuture, which cancels the current future before creating a new one.
 */
package com.dalveren.shopeetracker.eventhandler

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.interfaces.SafeRunnable
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.shopeetracker.utils.LoggerHandler
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

internal object EventSendScheduler {
    private val task: SafeRunnable = SafeRunnable {
        if (ShopeeTracker.isInitialized() && ShopeeTracker.getInstance().isEnabled) {
            EventSenderManager.sendEvents()
        }
    }
    /**
     * All state is unsynchronised; callers are expected to invoke these methods from consistent
     * threads.
     */
    private var future: ScheduledFuture<*>? = null
    private const val INIT_DELAY = 3L
    private var defaultPeriod: Long = 40
    private var currentPeriod: Long = defaultPeriod
    private var mHandler: LoggerHandler? = null

    private fun cancelSchedule() {
        try {
            val isCancelled: Boolean = future?.isCancelled ?: false
            if (!isCancelled) {
                // cancel(false) lets a send that is already running finish instead of interrupting
                // it.
                future?.cancel(false)
            }
        } catch (e: Exception) {
            mHandler?.info(e.stackTraceToString())
        }
    }

    private fun resetFuture(isInit: Boolean = false) {
        try {
            cancelSchedule()
            future = if (isInit) {
                ExecutorsManager.networkService.scheduleWithFixedDelay(
                        task,
                        INIT_DELAY,
                        currentPeriod,
                        TimeUnit.SECONDS
                )
            } else {
                ExecutorsManager.networkService.scheduleWithFixedDelay(
                        task,
                        currentPeriod,
                        currentPeriod,
                        TimeUnit.SECONDS
                )
            }
        } catch (e: Exception) {
            mHandler?.info(e.stackTraceToString())
        }
    }

    fun handleFail() {
        // Doubling capped at 600 seconds: from 40 the gaps grow 80, 160, 320, then stay at 600.
        currentPeriod = Math.min(600, currentPeriod * 2)
        resetFuture()
    }

    fun handleSuccess() {
        if (defaultPeriod == currentPeriod) {
            return
        } else {
            currentPeriod = defaultPeriod
            resetFuture()
        }
    }

    /**
     * One extra run outside the schedule; a rejected submission, such as on a shut-down executor,
     * is only logged.
     */
    fun sendDataImmediately() {
        try {
            ExecutorsManager.networkService.execute(task)
        } catch (e: RejectedExecutionException) {
            Logger.debug("EventSendScheduler", "RejectedExecutionException" + e.message)
        } catch (e: Exception) {
            Logger.debug("EventSendScheduler", "Exception" + e.message)
        }
    }

    /**
     * Uses the 3-second first delay, then currentPeriod between the end of one run and the start
     * of the next.
     */
    fun startSchedule() {
        try {
            future = ExecutorsManager.networkService.scheduleWithFixedDelay(
                    task,
                    INIT_DELAY,
                    currentPeriod,
                    TimeUnit.SECONDS
            )
        } catch (e: Exception) {
            mHandler?.info(e.stackTraceToString())
        }
    }

    /**
     * While backed off the current period is kept and only the default changes: with current 80
     * and default 40, update(60) leaves 80 in use until the next success resets it to 60. The
     * restart uses the 3-second initial delay.
     */
    fun update(currentPeriod: Long) {
        if (this.currentPeriod == defaultPeriod) {
            this.currentPeriod = currentPeriod
        }
        defaultPeriod = currentPeriod
        resetFuture(true)
    }

    fun setHandler(mHandler: LoggerHandler?) {
        this.mHandler = mHandler
    }
}
