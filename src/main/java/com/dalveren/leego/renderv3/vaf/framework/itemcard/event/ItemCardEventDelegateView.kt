package com.dalveren.leego.renderv3.vaf.framework.itemcard.event

import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode

/**
 * Stands for an item card as a whole where card events are registered: its template node, when it
 * has one, names the node that the events belong to.
 */
class ItemCardEventDelegateView(private var context: ItemCardVafContext?) {

    var templateNodeInfo: GXTemplateNode? = null

    fun destroy() {
        templateNodeInfo = null
        context = null
    }
}
