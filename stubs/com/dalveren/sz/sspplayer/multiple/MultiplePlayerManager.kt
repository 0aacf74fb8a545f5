/*
 * Stand-in for the multi-clip player engine's manager (the player engine is outside code): the
 * position, in seconds, a multi-clip player seeks to when it starts; -1 for none.
 */
package com.dalveren.sz.sspplayer.multiple

object MultiplePlayerManager {
    @JvmField
    var seekPosition: Double = -1.0
}
