/*
 * Supplies a DreContextInfo that may be null, and createRootView takes one of these.
 */
package com.dalveren.leego.render.common

interface IDreContextInfo {
    fun getDreContextInfo(): DreContextInfo?
}
