package com.dalveren.sz.sspplayer.command

/**
 * Asks the multi-clip player (command 103) to trim the template's clip number [clipIndex]: it
 * plays [clipDuration] seconds from [clipStart] of its media.
 */
data class SSPTemplateClipTimeUpdateCommand(
    val clipIndex: Int,
    val clipStart: Double,
    val clipDuration: Double
)
