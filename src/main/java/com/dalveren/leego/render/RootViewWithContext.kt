/*
 * Pairs a newly created root view with the vaf context it belongs to.
 */
package com.dalveren.leego.render

import com.dalveren.leego.render.common.BaseVafContext
import com.dalveren.leego.render.common.DREOperationView

data class RootViewWithContext(
    val rootView: DREOperationView,
    val vafContext: BaseVafContext,
)
