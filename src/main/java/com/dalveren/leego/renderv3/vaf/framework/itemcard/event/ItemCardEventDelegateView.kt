package com.dalveren.leego.renderv3.vaf.framework.itemcard.event

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

/**
 * A view-less node that stands for an item card's root when its events are delegated (actions on "root").
 */
class ItemCardEventDelegateView(context: VafContext) : DREViewBase(context)
