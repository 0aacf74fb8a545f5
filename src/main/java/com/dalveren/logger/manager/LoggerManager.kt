package com.dalveren.logger.manager

import android.content.Context
import com.dalveren.logger.factory.LoggerFactory

/**
 * Writes tagged log lines through the process's logger factory (Glog), or a plain one before it is set.
 */
class LoggerManager private constructor() {

    fun log(context: Context?, tag: String, message: String?) {
        (Glog.factory ?: LoggerFactory()).create(tag)(message.toString())
    }

    companion object {
        private val instance = LoggerManager()

        @JvmStatic
        fun getInstance(): LoggerManager = instance
    }
}
