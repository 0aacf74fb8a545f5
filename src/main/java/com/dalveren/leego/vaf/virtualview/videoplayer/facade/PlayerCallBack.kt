/*
 * Receives playback events; every method has an empty default, so implementers override only the
 * events they need.
 */
package com.dalveren.leego.vaf.virtualview.videoplayer.facade

interface PlayerCallBack {

    fun onFirstFrameReady(){}
    fun onBuffering(){}
    fun onBufferEnd(){}
    fun onPlaying(){}
    fun onPause(){}
    fun onProgress(position: Int, duration: Int) {}
    fun onEnd() {}
    fun onError(errCode: Int, errMsg: String?) {}
}
