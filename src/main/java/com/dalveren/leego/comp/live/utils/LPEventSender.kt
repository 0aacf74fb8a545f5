package com.dalveren.leego.comp.live.utils

/** Hands a live player's events (play, state changes) to the page that shows it. */
interface LPEventSender {
    fun sendPlay(params: Map<String?, Any?>)

    fun sendStateChange(params: Map<String?, Any?>)

    fun sendStateChange2(params: Map<String?, Any?>)
}
