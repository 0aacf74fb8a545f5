// Stand-in for the live-chat SDK's chat core (no registry serves it): the bubble-state request's default parameters (none known here).
package com.dalveren.livechat.chatcore.util

object ChatUtils {
    fun getDefaultParams(): Map<String, String> = emptyMap()
}
