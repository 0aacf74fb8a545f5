/*
 * Holds retry settings (error codes, methods, host and path lists, time values), with defaults of
 * empty lists or -1 except a 60000 time limit.
 */
package com.dalveren.cronet.config

import androidx.annotation.Keep

@Keep
data class CronetRetryConfig(
    val errorCode: List<Int> = ArrayList(),
    val methods: List<String> = ArrayList(),
    val duration: Long = -1,
    val interval: Long = -1,
    val canRetryTaskTimeLimit: Long = 60 * 1000,
    val hostWhiteList: List<String> = ArrayList(),
    val pathBlackList: List<String> = ArrayList()
) {
    /**
     * Prints neither interval nor canRetryTaskTimeLimit.
     */
    fun string(): String {
        return "$errorCode $methods duration:$duration $hostWhiteList $pathBlackList"
    }
}
