/*
 * Binds daily-discovery item cards and feeds performance metrics. bindView tags each virtual view
 * with its core image URL, posts a bind metric when the monitor toggle is on, and adds the view to
 * bindingViews. The first entry in bindingViews starts dailyDiscoveryCell, and emptying it stops
 * dailyDiscoveryCell. postBindView defers the content-start, load-complete and image metrics to
 * the next frame, and placeholder cards skip the last two.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview

import android.view.Choreographer
import android.view.View
import androidx.room.y
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.ui.home.native_home.engine.ComponentPerformanceMetric
import com.dalveren.app.ui.home.native_home.engine.EngineDataBinder
import com.dalveren.app.ui.home.performance.CardBindMetricTask
import com.dalveren.app.ui.home.performance.CardImageMetricTask
import com.dalveren.app.ui.home.performance.CardImageParser
import com.dalveren.app.ui.home.performance.PerformanceMonitorHolder
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.vaf.virtualview.core.IContainer
import com.dalveren.leego.vaf.virtualview.core.ViewBase
import org.json.JSONObject
import java.util.LinkedList

class DDItemCardCell : VirtualViewCell {

    private val dailyDiscoveryCell: DailyDiscoveryCell
    /**
     * Works as a reference count of bound virtual views; a LinkedList accepts duplicates, and
     * remove drops only the first match.
     */
    private val bindingViews: LinkedList<ViewBase>

    init {
        bindingViews = LinkedList()
        dailyDiscoveryCell = DailyDiscoveryCell()
    }

    override fun isValid(cell: BaseCell<*>): Boolean {
        return true
    }

    override fun onCellRemoved(cell: BaseCell<*>) {}

    /**
     * When extras has a "DS1" key, the URL is read from that object, or from an empty JSONObject
     * if the value is not an object; otherwise extras is searched directly. Any throwable or null
     * result yields an empty string.
     */
    private fun getDDItemCoreImageUrl(cell: BaseCell<*>): String {
        return try {
            val ds1 = if (cell.extras.has("DS1")) {
                cell.extras.optJSONObject("DS1") ?: JSONObject()
            } else cell.extras
            CardImageParser.extractCoreImageUrl(ds1) ?: ""
        } catch (t: Throwable) {
            printStackTrace(t)
            ""
        }
    }
    /**
     * Choreographer.getInstance() is per thread and needs a Looper, so this must run on a looper
     * thread such as the main thread. Placeholder cards post nothing.
     */
    private fun whenRealDDItemBindRunAtNextFrame(cell: BaseCell<*>, task: () -> Unit) {
        if (!isPlaceholderCard(cell)) {
            Choreographer.getInstance().postFrameCallback {
                try {
                    task.invoke()
                } catch (t: Throwable) {
                    printStackTrace(t)
                }
            }
        }
    }

    override fun bindView(cell: BaseCell<*>, view: View) {
        // Throws ClassCastException if the view is not an IContainer, before any metric or
        // bookkeeping runs.
        val v = (view as IContainer).virtualView
        val imageUrl = getDDItemCoreImageUrl(cell)
        val coreImageUrl = getDDItemCoreImageUrl(cell)
        // A parse failure leaves cardType null, and the bind metric is still posted.
        val cardType = try {
            CardImageParser.extractDdJson(cell.extras)?.optString("type")
        } catch (e: Exception) {
            null
        }
        v.setTag("TAG_DD_CORE_IMAGE_URL", coreImageUrl)
        val performanceMetric = ComponentPerformanceMetric
        if (performanceMetric.isDdPerformanceMonitorToggleOn()) {
            performanceMetric.recordViewInit()
            val reporter = PerformanceMonitorHolder.instance.currentReporter()
            reporter.post(CardBindMetricTask(reporter, coreImageUrl, cardType))
        }
        bindingViews.add(v)
        // The task is run only when the engine is ready at bind time; this method does not queue
        // it for later.
        if (EngineDataBinder.currentEngine().isReady) {
            EngineDataBinder.runTask(y(imageUrl, 8))
        }
        // The check runs after the add, so a size of 1 means this is the first bound view.
        if (bindingViews.size == 1) {
            onDDCardBind()
        }
    }

    override fun postBindView(cell: BaseCell<*>, view: View) {
        if (ComponentPerformanceMetric.isDdPerformanceMonitorToggleOn()) {
            // Runs for every card, placeholders included.
            whenAnyItemBindRunAtNextFrame {
                ComponentPerformanceMetric.recordContentStart()
            }
            whenRealDDItemBindRunAtNextFrame(cell) {
                ComponentPerformanceMetric.reportLoadCompleted()
                if (view is IContainer) {
                    val reporter = PerformanceMonitorHolder.instance.currentReporter()
                    val coreImageUrl = getDDItemCoreImageUrl(cell)
                    reporter.post(CardImageMetricTask(reporter, coreImageUrl))
                }
            }
        }
        ApmLogger.instance().log("tag", "home_dd_card_postBindView")
    }

    /**
     * If the view was never added and the list is already empty, the size stays 0 and
     * onDDCardUnBind runs again.
     */
    override fun unBindView(cell: BaseCell<*>, view: View) {
        val v: ViewBase = (view as IContainer).virtualView
        bindingViews.remove(v)
        if (bindingViews.size == 0) {
            onDDCardUnBind()
        }
    }

    override fun onBindViewException(cell: BaseCell<*>, view: View, e: Exception) {}

    private fun onDDCardBind() {
        dailyDiscoveryCell.onDDCardBind()
    }

    private fun onDDCardUnBind() {
        dailyDiscoveryCell.onDDCardUnBind()
    }

    /**
     * A missing "type" entry is null, so the card counts as real.
     */
    private fun isPlaceholderCard(cell: BaseCell<*>): Boolean {
        return cell.allBizParams["type"] == "dd_placeholder_item"
    }

    private fun whenAnyItemBindRunAtNextFrame(task: () -> Unit) {
        Choreographer.getInstance().postFrameCallback {
            try {
                task.invoke()
            } catch (t: Throwable) {
                printStackTrace(t)
            }
        }
    }

    companion object {
        // Stack traces are deliberately not printed.
        private fun printStackTrace(t: Throwable) {}
    }
}
