package com.dalveren.sz.luckyvideo.nativeplayer

/** Whether a native player page is in front. */
class NativePlayerState private constructor() {
    @Volatile
    var isForeground = false

    companion object {
        private val instance = NativePlayerState()

        @JvmStatic
        fun getInstance(): NativePlayerState = instance
    }
}
