package com.dalveren.app.appuser

import android.content.SharedPreferences
import com.dalveren.app.data.store.PdpStore
import com.dalveren.app.data.store.RemoteConfigStore
import com.dalveren.app.data.store.SettingStore
import com.dalveren.app.util.ConfigHelper
import com.dalveren.app.web.WebHelper
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.sdk.modules.chat.ChatDataProvider
import org.greenrobot.eventbus.EventBus

/**
 * One user session's component.
 */
interface AppUser : UserComponent {
    fun launchTaskRunner(): LaunchTaskRunner

    fun chatDataProvider(): ChatDataProvider

    fun appsFlyerTracker(): AppsFlyerTracker

    fun settingStore(): SettingStore

    fun webHelper(): WebHelper

    /** The session's user. */
    val userInfo: UserInfo

    /** The feature switches the server configured. */
    val configHelper: ConfigHelper

    /** The values of the remote config. */
    val remoteConfigStore: RemoteConfigStore

    /** The user's own preferences. */
    val userPrefs: SharedPreferences

    /** The app's language. */
    val languageInfo: LanguageInfo

    /** The product page's cached data. */
    val pdpStore: PdpStore

    /** The session's event bus. */
    val eventBus: EventBus
}
