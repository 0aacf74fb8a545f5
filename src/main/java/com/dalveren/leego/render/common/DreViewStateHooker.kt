/*
 * Holds at most one RecyclerView scroll listener. Each listen call replaces it, and onDestroy
 * clears it.
 */
package com.dalveren.leego.render.common

class DreViewStateHooker {
    var recyclerViewScrollStateHooker: IRecyclerViewScrollListener? = null

    fun listenRecyclerViewScrollState(listener: IRecyclerViewScrollListener) {
        recyclerViewScrollStateHooker = listener
    }

    fun onDestroy() {
        recyclerViewScrollStateHooker = null
    }
}
