/*
 * Holds one shared tracker logger and user engine, made with the object and handed out by
 * accessors.
 */
package com.dalveren.app.util.tracker

object TrackerManager {
    private val logger = TrackerLogger()
    private val userEngine = UserEngine()

    @JvmStatic
    fun logger(): TrackerLogger = logger

    @JvmStatic
    fun userEngine(): UserEngine = userEngine
}
