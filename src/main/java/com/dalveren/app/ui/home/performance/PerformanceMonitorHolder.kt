package com.dalveren.app.ui.home.performance

import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.ui.home.native_home.engine.ComponentPerformanceMetric
import java.util.concurrent.Executors

/**
 * Holds the reporter of the home page's card metrics: each daily discovery item card is measured
 * from its binding to its image's first frame, and the measure is logged.
 */
class PerformanceMonitorHolder {
    private val reporter = Reporter()

    fun currentReporter(): Reporter = reporter

    /** Runs the metric tasks one after another off the main thread and keeps each card's measure by its image. */
    class Reporter {
        private val executor = Executors.newSingleThreadExecutor { Thread(it, "home-card-metric") }
        private val metrics = HashMap<String, ComponentPerformanceMetric.DDItemMetricData>()

        fun post(task: Runnable) = executor.execute(task)

        /** A card of imageUrl was bound at initTimeStamp (uptime ms). */
        internal fun recordBind(imageUrl: String, type: String?, initTimeStamp: Long) {
            metrics[imageUrl] = ComponentPerformanceMetric.DDItemMetricData(
                type = type ?: "unknown", imageUrl = imageUrl, initTimeStamp = initTimeStamp, startTimeStamp = initTimeStamp
            )
        }

        /** The image of the card bound with imageUrl showed at endTimeStamp (uptime ms): its measure is logged once. */
        internal fun recordImageShown(imageUrl: String, endTimeStamp: Long) {
            val data = metrics.remove(imageUrl) ?: return
            data.endTimeStamp = endTimeStamp
            ApmLogger.instance().log("DDItemMetric", data.toString())
        }
    }

    companion object {
        @JvmField
        val instance = PerformanceMonitorHolder()
    }
}
