package com.dalveren.luban.module.launch2.data

import java.util.concurrent.ConcurrentHashMap

/** The application's launch timing points (uptime ms) and what callers add to the launch record. */
object Launch2Timing {
    @Volatile var appAttachStartTime = 0L
    @Volatile var appAttachStartRef = 0L
    @Volatile var appAttachEndTime = 0L
    @Volatile var appAttachCpuTime = 0L
    @Volatile var appOnCreateStartTime = 0L
    @Volatile var appOnCreateEndTime = 0L
    @Volatile var page = ""

    /** Set by [check] once the application is created: the next first activity is a cold launch. */
    @Volatile var coldLaunch = false

    val launch2Endpoints = ConcurrentHashMap<String, Long>()
    val extraInfo1 = ConcurrentHashMap<String, Any>()
    val extraInfo2 = ConcurrentHashMap<String, Any>()
    val liveStreamInfo = ConcurrentHashMap<String, Any>()

    /** A launch is cold while the application's onCreate has ended and no activity has been created yet. */
    fun check() {
        if (appOnCreateEndTime > 0) coldLaunch = true
    }

    fun recordLiveStreamInfo(info: Map<String, Any>) {
        liveStreamInfo.putAll(info)
    }

    fun addExtraInfo1(info: Map<String, Any>) {
        extraInfo1.putAll(info)
    }

    fun addExtraInfo2(info: Map<String, Any>) {
        extraInfo2.putAll(info)
    }
}
