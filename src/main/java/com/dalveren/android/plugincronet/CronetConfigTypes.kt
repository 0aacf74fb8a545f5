package com.dalveren.android.plugincronet

import com.google.gson.reflect.TypeToken

/**
 * The shapes of the Cronet entries of the config store: each reads one key's JSON.
 */
class QuicHintsType : TypeToken<List<String>>()

class CacheMaxSizeType : TypeToken<Long>()

class ForceTimeoutHostsType : TypeToken<List<String>>()

class ConnectTimeoutRetryType : TypeToken<List<Long>>()

class CachePathWhitelistType : TypeToken<List<String>>()

class ThreadPriorityType : TypeToken<Int>()

class CongestionControlType : TypeToken<List<CongestionControlEntry>>()

/**
 * One congestion-control setting: its name and value.
 */
class CongestionControlEntry(private val key: String, private val value: String) {
    fun key() = key

    fun value() = value
}
