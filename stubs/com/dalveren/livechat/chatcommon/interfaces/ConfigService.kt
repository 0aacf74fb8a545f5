// Stand-in for the live-chat SDK (no registry serves it): what the host app tells the SDK at start: its application info (country, environment) and the user id.
package com.dalveren.livechat.chatcommon.interfaces

interface ConfigService {
    fun applicationInfo(): ApplicationInfo

    fun userId(): String

    class ApplicationInfo(val country: String, val environment: String)
}
