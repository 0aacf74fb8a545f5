/*
 * Scroll-state callback stored by DreViewStateHooker, identified by rid and type name.
 */
package com.dalveren.leego.render.common

interface IRecyclerViewScrollListener {
    fun onScrollStateChanged(rid: String, typeName: String, scrollState: Int)
}
