/*
 * Records a one-time impression for a home-screen cell while the home view is visible and a
 * feature toggle is on, with isImpressionTracked as the shared once-only flag. Binding a cell
 * schedules trackImpression on an IO thread pool, and the home tab becoming visible calls it
 * directly. The tab becoming hidden resets the flag, so the next visibility counts again.
 * Subclasses supply the payload through getImpressionData. Each method first consults perfEntry
 * and, when the returned result says so, returns early or returns that result instead of running
 * its own body.
 */
package com.dalveren.app.ui.home.native_home.cell

import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.NativeHomeView
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.manager.FeatureToggleManager
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.threadpool.ThreadPoolType
import com.dalveren.threadpool.ThreadTask
import com.dalveren.threadpool.ThreadTaskBuilder

abstract class TangramViewImpressionManager : ITangramViewLifeCycle {

    companion object {
        /**
         * Shared by all instances through the companion; clearImpression,
         * trackImpressionOnWorkThread and isTrackingToggleOn skip their early check when it is
         * null.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * Written only inside the synchronized clearImpression and trackImpression; the unsynchronized
     * read in trackImpressionOnWorkThread only decides whether to schedule work.
     */
    private var isImpressionTracked = false

    /**
     * Resolved once, on first use through getMFeatureToggleManager, falling back to the session's
     * feature toggle manager.
     */
    private val mFeatureToggleManagerDelegate: Lazy<FeatureToggleManager> = lazy {
        val perf = ShPerfA.perf(emptyArray(), this, perfEntry, false, 3, emptyArray(), FeatureToggleManager::class.java)
        if (perf.on) {
            perf.result as FeatureToggleManager
        } else {
            ShopeeApplication.getInstance().userSession.featureToggleManager()
        }
    }

    /**
     * A null result sends nothing, yet trackImpression still marks the impression as tracked.
     */
    abstract fun getImpressionData(): JsonObject?

    @Synchronized
    private fun clearImpression() {
        val perf = perfEntry
        if (perf != null && ShPerfB.perf(emptyArray(), this, perf, false, 1, emptyArray(), Void.TYPE)[0] as Boolean) {
            return
        }

        // With the toggle off, the flag keeps whatever value it had.
        if (!isTrackingToggleOn()) {
            return
        }
        isImpressionTracked = false
    }


    private fun trackImpressionOnWorkThread() {
        val perf = perfEntry
        if (perf != null && ShPerfB.perf(emptyArray(), this, perf, false, 10, emptyArray(), Void.TYPE)[0] as Boolean) {
            return
        }

        // trackImpression checks the same three conditions again under the lock, because they can
        // change before the queued task runs.
        if (isTrackingToggleOn() && !isImpressionTracked && NativeHomeView.isHomeVisible) {
            val mTask = ThreadTaskBuilder<Any?>()
            mTask.type = ThreadPoolType.IO
            mTask.task = object : ThreadTask<Any?>() {
                override fun onDoTask(): Any? {
                    // Inside the task, this refers to the ThreadTask, so the manager is passed
                    // explicitly as the qualified outer instance.
                    val perf = ShPerfA.perf(arrayOf<Any>(this@TangramViewImpressionManager), null, perfEntry, true, 9, arrayOf(TangramViewImpressionManager::class.java), Any::class.java)
                    return if (perf.on) {
                        perf.result
                    } else {
                        trackImpression()
                        null
                    }
                }
            }
            mTask.execute()
        }
    }


    @Synchronized
    fun trackImpression() {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(emptyArray(), this, perfEntry, false, 8, emptyArray(), Void.TYPE)) {
                ShPerfC.perf(emptyArray(), this, perfEntry, false, 8, emptyArray(), Void.TYPE)
                return
            }
        }
        if (isTrackingToggleOn() && !isImpressionTracked && NativeHomeView.isHomeVisible) {
            getImpressionData()?.let {
                // For example, viewObjects of [{"id":1}, "x"] yields a list holding only the
                // object, and a missing array yields an empty list.
                val viewObjects = it.getAsJsonArray("viewObjects")
                val list: MutableList<JsonObject> = ArrayList()
                viewObjects?.forEach { _element ->
                    if (_element is JsonObject) {
                        list.add(_element.asJsonObject)
                    }
                }

                // A missing string field is sent as an empty string, so an absent "pageType"
                // becomes "".
                NativeHomeTracker.trackImpression(
                    it.get("targetType")?.asString ?: "",
                    it.get("pageSection")?.asString ?: "",
                    it.get("pageType")?.asString ?: "",
                    it.get("schemaId")?.asString ?: "",
                    list
                )
            }
            // Set even when there was no data, so later calls send nothing until clearImpression
            // resets the flag.
            isImpressionTracked = true
        }
    }

    private fun getMFeatureToggleManager(): FeatureToggleManager {
        val perf = ShPerfA.perf(emptyArray(), this, perfEntry, false, 3, emptyArray(), FeatureToggleManager::class.java)
        return if (perf.on) {
            perf.result as FeatureToggleManager
        } else {
            mFeatureToggleManagerDelegate.value
        }
    }

    fun isTrackingToggleOn(): Boolean {
        val perf = perfEntry
        if (perf != null) {
            val proxy = ShPerfB.perf(emptyArray(), this, perf, false, 4, emptyArray(), Boolean::class.java)
            // proxy[0] says whether to override the check, and proxy[1] is then the value
            // returned.
            if (proxy[0] as Boolean) {
                return proxy[1] as Boolean
            }
        }

        // The result is exactly what isEnabled reports for this single toggle key.
        if (getMFeatureToggleManager().isEnabled("39e90c259f0c763beab88f43c4ca3824c17fac4ae58f8e640678aa2e56179795")) {
            return true
        }
        return false
    }

    fun onHomeTabVisibilityChanged(isVisible: Boolean) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>((if (isVisible) 1 else 0).toByte()), this, perfEntry, false, 5, arrayOf(java.lang.Boolean.TYPE), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>((if (isVisible) 1 else 0).toByte()), this, perfEntry, false, 5, arrayOf(java.lang.Boolean.TYPE), Void.TYPE)
                return
            }
        }

        // Becoming visible tracks synchronously on the caller's thread; becoming hidden resets the
        // flag so a later return can track again.
        if (isVisible) {
            trackImpression()
        } else {
            clearImpression()
        }
    }

    override fun postBindView(cell: BaseCell<*>) {
        val perf = perfEntry
        if (ShPerfA.perf(arrayOf<Any>(cell), this, perf, false, 6, arrayOf(BaseCell::class.java), Void.TYPE).on) {
            return
        }

        // Every bind attempts tracking, but the flag limits repeated binds to one impression until
        // it is cleared.
        trackImpressionOnWorkThread()
    }

    /**
     * Unbinding leaves the flag unchanged.
     */
    override fun postUnBindView(cell: BaseCell<*>) {}
}
