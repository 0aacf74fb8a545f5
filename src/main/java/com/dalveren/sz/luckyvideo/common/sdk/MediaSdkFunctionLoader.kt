package com.dalveren.sz.luckyvideo.common.sdk

import com.dalveren.sz.mediasdk.function.base.SSZFunctionID

/** The media SDK functions whose resources the video module has asked to load. */
object MediaSdkFunctionLoader {
    @JvmStatic
    val loaded: MutableSet<SSZFunctionID> = LinkedHashSet()

    @JvmStatic
    fun load(id: SSZFunctionID) {
        loaded.add(id)
    }
}
