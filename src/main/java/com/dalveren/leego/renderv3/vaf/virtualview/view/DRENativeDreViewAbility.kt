package com.dalveren.leego.renderv3.vaf.virtualview.view

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexbox

/**
 * A flexbox whose visible share of the screen is watched (view-ability), as its layer configures: its layout takes
 * the node's view-ability config, and joins the page's view-ability module when shown.
 */
class DRENativeDreViewAbility(context: VafContext, cache: DREViewCache?) : DREFlexbox(context, cache) {
    override fun onParseValueFinished() {
        super.onParseValueFinished()
        mNative?.setViewModel(templateNodeInfo?.finalDreViewAbilityConfig)
    }
}
