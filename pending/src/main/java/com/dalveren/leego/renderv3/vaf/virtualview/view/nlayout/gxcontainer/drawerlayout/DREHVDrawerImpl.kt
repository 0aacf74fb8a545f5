/*
 * A HVDrawerLayout view that also acts as the IContainer for a DREViewBase node held in mNode. The
 * getters exported to ViewDebug under "DRE" report that node's layout info, path and not-flattened
 * reason, and return null while no node is bound. attachViews and destroy do nothing, and
 * getHolderView returns the view itself. requestLayout, the three debug getters and
 * checkAndRebindImpression first consult the class-wide perfEntry hook and use its result when it
 * reports on.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout

import android.content.Context
import android.view.View
import android.view.ViewDebug
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB

class DREHVDrawerImpl(context: Context) : HVDrawerLayout(context), IContainer<DREViewBase?> {
    /**
     * Bound through setVirtualView and read by the debug getters; null until a node is set.
     */
    var mNode: DREViewBase? = null

    override fun attachViews() {}
    override fun requestLayout() {
        // When the hook reports on, no layout pass is requested at all.
        val perf = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 12, arrayOf<Class<*>>(), Void.TYPE)
        if (perf.on) {
            return
        }
        super.requestLayout()
    }

    override fun destroy() {}

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        val perfEntry = perfEntry
        if (perfEntry != null) {
            val perf = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 7, arrayOf<Class<*>>(), String::class.java)
            if (perf[0] as Boolean) {
                return perf[1] as String?
            }
        }
        return if (mNode == null) null else mNode!!.layoutInfo
    }

    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        val perfEntry = perfEntry
        if (perfEntry != null) {
            val perf = ShPerfB.perf(arrayOf<Any?>(impressionManager), this, perfEntry, false, 4, arrayOf<Class<*>>(ImpressionManager::class.java), java.lang.Boolean.TYPE)
            if (perf[0] as Boolean) {
                return perf[1] as Boolean
            }
        }
        // Without an active hook this view never reports a rebound impression.
        return false
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        // Unlike the other getters, this one passes perfEntry to the hook even when it is null and
        // reads the on flag and result from the returned model.
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 9, arrayOf<Class<*>>(), String::class.java)
        return if (model.on) model.result as String? else if (mNode == null) null else mNode!!.nodePath
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        val perfEntry = perfEntry
        if (perfEntry != null) {
            val perf = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 10, arrayOf<Class<*>>(), String::class.java)
            if (perf[0] as Boolean) {
                return perf[1] as String?
            }
        }
        return if (mNode == null) null else mNode!!.notFlattenedReason
    }

    override fun getHolderView(): View {
        return this
    }

    override fun getVirtualView(): DREViewBase? {
        return mNode
    }

    override fun setVirtualView(virtualView: DREViewBase?) {
        mNode = virtualView
    }

    companion object {
        /**
         * Shared by every instance of this view.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
