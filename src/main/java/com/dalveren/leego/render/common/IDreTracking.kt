/*
 * Click tracking callback, and createRootView receives an implementation of it.
 */
package com.dalveren.leego.render.common

interface IDreTracking {
    fun trackOnClick(data: Any?)
}
