package com.dalveren.app.appuser

import com.dalveren.app.data.store.SettingStore
import com.dalveren.app.web.WebHelper
import com.dalveren.sdk.modules.chat.ChatDataProvider

/**
 * One user session's component.
 */
interface AppUser : UserComponent {
    fun launchTaskRunner(): LaunchTaskRunner

    fun chatDataProvider(): ChatDataProvider

    fun appsFlyerTracker(): AppsFlyerTracker

    fun settingStore(): SettingStore

    fun webHelper(): WebHelper
}
