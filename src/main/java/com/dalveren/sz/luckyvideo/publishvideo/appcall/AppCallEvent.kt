package com.dalveren.sz.luckyvideo.publishvideo.appcall

/** Told to the publish pages when a call starts or ends: whether their sound is to be muted. */
class AppCallEvent(private val muted: Boolean) {
    fun isMuted(): Boolean = muted

    override fun toString(): String = "AppCallEvent(muted=$muted)"
}
