package com.dalveren.pluginaccount.socialmedia.line

/** Whether the LINE authorisation under way is a re-authorisation. */
class LineSession {
    var isReAuth = false
        private set

    fun markReAuth() {
        isReAuth = true
    }

    fun reset() {
        isReAuth = false
    }
}
