/*
 * Adds position and duration queries to PlayerHandler's control calls.
 */
package com.dalveren.leego.vaf.virtualview.videoplayer.facade

interface Player : PlayerHandler {
    fun getPosition(): Long
    fun getDuration(): Long
}
