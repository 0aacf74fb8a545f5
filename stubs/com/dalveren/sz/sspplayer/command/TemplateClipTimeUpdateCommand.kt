/*
 * Stand-in for the player engine's template clip-time command (the engine is outside code, command
 * 103): the new start and length, in seconds, of the template's clip number [clipIndex].
 */
package com.dalveren.sz.sspplayer.command

class TemplateClipTimeUpdateCommand(val clipIndex: Int) : ClipTimeUpdateCommand(clipIndex.toLong())
