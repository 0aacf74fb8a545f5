package com.dalveren.navigator.options

/** How a page is pushed: its transition animation, 0 the default one. */
class PushOption private constructor(val animation: Int) {
    companion object {
        @JvmStatic
        fun create(): PushOption = PushOption(0)

        @JvmStatic
        fun withAnimation(animation: Int): PushOption = PushOption(animation)
    }
}
