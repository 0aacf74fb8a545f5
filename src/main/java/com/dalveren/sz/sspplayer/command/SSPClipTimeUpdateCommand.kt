package com.dalveren.sz.sspplayer.command

/**
 * Asks the multi-clip player (command 103) to trim the clip [clipId]: it plays [clipDuration]
 * seconds from [clipStart] of its file over [displayDuration] seconds of the video.
 */
data class SSPClipTimeUpdateCommand(
    val clipId: Long,
    val clipStart: Double,
    val clipDuration: Double,
    val displayDuration: Double
)
