/*
 * Bridge payload that carries a list of plugin names, which may be null.
 */
package com.dalveren.live.livewrapper.bridge.data

import androidx.annotation.Keep

@Keep
data class BridgeMMCDownEntity(
    val pluginNames: List<PluginNames>?
)
