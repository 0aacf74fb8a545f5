package com.dalveren.sz.luckyvideo.videoedit

/** The navigator a React module keeps while it has the video editor open; let go with the React host. */
class VideoEditNavigator {
    /** Lets go of the page it navigated from; it holds none until a module opens the editor through it. */
    fun release() {
    }
}
