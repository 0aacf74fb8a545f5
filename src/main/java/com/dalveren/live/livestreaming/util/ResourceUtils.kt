package com.dalveren.live.livestreaming.util

import com.dalveren.live.livewrapper.LiveWrapperConstants

/** The live module's resources, read from the application it runs in. */
object ResourceUtils {
    @JvmStatic
    fun getString(id: Int): String = LiveWrapperConstants.application!!.getString(id)
}
