/*
 * Stand-in for the player engine's clip-time command (the engine is outside code, command 103): the
 * clip's new start in its source and its length, in seconds.
 */
package com.dalveren.sz.sspplayer.command

class ClipTimeUpdateCommand(val clipId: Long) {
    var clipStart = 0.0
    var clipDuration = 0.0
    var displayDuration = 0.0
}
