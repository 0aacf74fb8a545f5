/*
 * Stand-in for the player engine's clip-time command (the engine is outside code, command 103): the
 * clip's new start in its source and its length, in seconds.
 */
package com.dalveren.sz.sspplayer.command

open class ClipTimeUpdateCommand(val clipId: Long) {
    var clipStart = 0.0
    var clipDuration = 0.0
    var displayDuration = 0.0

    /** The template pages' names for [clipStart] and [clipDuration]. */
    var startSeconds: Double
        get() = clipStart
        set(value) {
            clipStart = value
        }

    var durationSeconds: Double
        get() = clipDuration
        set(value) {
            clipDuration = value
        }
}
