/*
 * Native LinearLayout that hosts a GXCardLabels node: it returns itself as the holder view and the
 * node as the virtual view, and keeps the adapter that fills it. It exposes the node's path,
 * layout info and non-flattening reason as ViewDebug properties under the DRE category.
 * attachViews and destroy do nothing.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewDebug
import android.widget.LinearLayout
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.impression.dre.util.ImpressionRebindHelper
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer

class GXCardLabelsNodeImpl(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), IContainer<DREViewBase> {

    var vNode: GXCardLabels? = null
    var adapter: GXCardLabelsNodeAdapter? = null

    override fun getHolderView(): View {
        return this
    }

    override fun getVirtualView(): DREViewBase? {
        return vNode
    }

    fun setVirtualViewOnly(view: DREViewBase) {
        // The cast is unconditional, so any other DREViewBase type throws ClassCastException.
        vNode = view as GXCardLabels
    }

    override fun setVirtualView(virtualView: DREViewBase?) {
        // A null argument leaves the current node in place and sets up no click handling.
        if (virtualView != null) {
            this.setVirtualViewOnly(virtualView)
            ClickHelper(this)
        }
    }

    override fun attachViews() {
        // DO NOTHING
    }

    override fun destroy() {
        // DO NOTHING
    }

    /**
     * Always reports success after rebinding impressions for this view.
     */
    override fun checkAndRebindImpression(impressionManager: ImpressionRebindable): Boolean {
        ImpressionRebindHelper.rebindImpression(this, impressionManager, false)
        return true
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        return vNode?.getNodePath()
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return vNode?.getLayoutInfo()
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        return vNode?.notFlattenedReason
    }

}
