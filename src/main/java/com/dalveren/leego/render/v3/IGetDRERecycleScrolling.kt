/*
 * Single query method that reports a boolean scrolling state to callers.
 */
package com.dalveren.leego.render.v3

interface IGetDRERecycleScrolling {
    fun isDRERecycleScrolling(): Boolean
}
