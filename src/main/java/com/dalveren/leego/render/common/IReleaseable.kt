/*
 * Contract for objects that free their resources through release.
 */
package com.dalveren.leego.render.common

interface IReleaseable {
    fun release()
}
