package com.dalveren.leego.debug.plugin

/**
 * A debugger for Hermes contexts, attached by the host; none is attached in a release.
 */
interface IHermesDebugger {

    fun enableDebugging(jsContextId: Long, debuggerUrl: String)

    fun disableDebugging(jsContextId: Long)
}
