/*
 * Wraps one plugin name, which may be null, inside the bridge payload.
 */
package com.dalveren.live.livewrapper.bridge.data

import androidx.annotation.Keep

@Keep
data class PluginNames(
    val name: String?
)
