package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import com.alibaba.fastjson.JSONArray
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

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
        return drawer.getTaskManager().getBindViewBase(itemType)?.findNodeByRef(ref)
    }

    override fun setContainerData(data: JSONArray?) {
        this.data = data
    }
}
