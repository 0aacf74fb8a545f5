package com.dalveren.sz.sspplayer.thumbnail

import android.graphics.Bitmap
import com.dalveren.sz.sspeditor.SSPEditorClip

/**
 * Stand-in for the SSP player's thumbnail listener (the player engine is outside code): hears each
 * thumbnail of a clip as it is made, and the end of the run.
 */
interface ThumbnailListener {
    fun onThumbFinish()

    fun onThumbFailed(pts: Long, index: Int, errorCode: Int, errorMsg: String)

    fun onThumbSuccess(pts: Long, index: Int, clip: SSPEditorClip?, bitmap: Bitmap?)

    fun onThumbCancel()
}
