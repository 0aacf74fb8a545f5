/*
 * Callback contract notified when scrolling stops, with a boolean flag.
 */
package com.dalveren.leego.render.v3

interface IDRERecycleScrollStopped {
    fun onScrollStopped(isWorking: Boolean)
}
