package com.dalveren.leego.debug.plugin

/**
 * A debugger for V8 contexts, attached by the host; none is attached in a release.
 */
interface IV8Debugger {

    /**
     * Registers a script's text under the url it came from, so the debugger can show it.
     */
    fun addScriptSource(url: String, source: String?)
}
