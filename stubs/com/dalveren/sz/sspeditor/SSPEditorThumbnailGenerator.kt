/*
 * Stand-in for the editor engine's thumbnail generator (the engine is native outside code): it
 * makes no frames; release lets it go.
 */
package com.dalveren.sz.sspeditor

class SSPEditorThumbnailGenerator {
    var released = false
        private set

    fun release() {
        released = true
    }

    companion object {
        /** Stops the thumbnails being made; the stand-in makes none. */
        @JvmStatic
        fun cancelAllThumbnailGeneration() {}
    }
}
