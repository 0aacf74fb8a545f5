package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils

/**
 * The adapter of a drawer: its one item's data, keyed like a list's first item (position 0 joined with the
 * child template's id).
 */
class GXDrawerAdapter(private val drawer: GXDrawer) : GXIContainerAdapter {
    private var data: JSONArray? = null

    val itemCount: Int
        get() = data?.size ?: 0

    val itemType: String
        get() = "0" + (drawer.getChildTemplates()?.keys?.firstOrNull()?.templateId ?: "")

    fun getItemData(position: Int): Any? = data?.let { if (position < it.size) it[position] else null }

    override fun findNodeByRef(ref: String?): DREViewBase? {
        return drawer.context.taskManager.getBindViewBase(itemType)?.findNodeByRef(ref)
    }

    /**
     * Keeps the data and prepares item 0's view at once under the item key, in the page's task manager where the
     * drawer looks it up (the same array again does nothing); the drawer's children are then made on the UI
     * thread. The item is as tall as the drawer.
     */
    override fun setContainerData(data: JSONArray?) {
        if (data === this.data) {
            return
        }
        this.data = data
        val templateId = drawer.getChildTemplates()?.keys?.firstOrNull()?.templateId ?: return
        val item = getItemData(0) ?: return
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, drawer.comMeasuredHeight)
        drawer.context.taskManager.prepareViewWithData(templateId, item, params, drawer.context, itemType, true)
        ThreadUtils.runOnUiThread { drawer.initChildren() }
    }
}
