/*
 * Lifecycle contract: bind a VafContext and an optional parent view, then later destroy the
 * virtual view.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

interface IVirtualView {
    fun bindVafContext(vafContext: VafContext, parentDREView: DREViewBase?)

    fun destroyVirtualView()
}
