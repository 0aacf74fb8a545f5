/*
 * Holds the Cronet settings as they stood when the config was built. The constructor copies every
 * value out of a CronetConfigBuilder and turns its mutable lists into fresh read-only lists, so
 * later changes to the builder's lists do not reach a built config. The congestionControl
 * JSONObject is not copied and stays the builder's instance.
 */
package com.dalveren.cronet.config

import com.dalveren.cronet.entity.Host
import org.json.JSONObject

/**
 * How the Cronet stack is set up, as the builder gathered it.
 */
class CronetConfig(builder: CronetConfigBuilder) {
    val enabled = builder.enabled
    val quicHints: List<Host> = builder.quicHints.toList()
    val cacheMaxSize = builder.cacheMaxSize
    val forceTimeoutHosts: List<String> = builder.forceTimeoutHosts.toList()
    val connectTimeoutRetryIntervals: List<Long> = builder.connectTimeoutRetryIntervals.toList()
    val quicVersion = builder.quicVersion
    val congestionControlBbr = builder.congestionControlBbr
    val quicConfig = builder.quicConfig
    val quicConfigPath = builder.quicConfigPath
    val cachePathWhitelist: List<String> = builder.cachePathWhitelist.toList()
    val cacheDir = builder.cacheDir
    val threadPriority = builder.threadPriority
    val congestionControl = builder.congestionControl

    class CronetConfigBuilder {
        /**
         * Defaults when nothing is set: disabled, zero cache size and thread priority, empty
         * lists, null strings and an empty JSON object.
         */
        var enabled = false
        val quicHints = ArrayList<Host>()
        var cacheMaxSize = 0L
        val forceTimeoutHosts = ArrayList<String>()
        val connectTimeoutRetryIntervals = ArrayList<Long>()
        var quicVersion: String? = null
        var congestionControlBbr = false
        var quicConfig: String? = null
        var quicConfigPath: String? = null
        val cachePathWhitelist = ArrayList<String>()
        var cacheDir: String? = null
        var threadPriority = 0
        var congestionControl = JSONObject()
    }
}
