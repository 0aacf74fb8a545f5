/*
 * Holds the process-wide LoggerFactory, null until setFactory runs, the only way to change it.
 */
package com.dalveren.logger.manager

import com.dalveren.logger.factory.LoggerFactory

/**
 * The process's logger factory.
 */
object Glog {
    @Volatile
    var factory: LoggerFactory? = null
        private set

    @JvmStatic
    fun setFactory(factory: LoggerFactory) {
        this.factory = factory
    }
}
