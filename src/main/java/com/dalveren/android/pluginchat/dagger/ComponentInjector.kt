/*
 * Creates the chat plugin's components by plain constructor calls, returning a new object each
 * time and keeping none.
 */
package com.dalveren.android.pluginchat.dagger

import android.app.Activity
import com.dalveren.android.pluginchat.dagger.chatsetting.ChatSettingComponent
import com.dalveren.android.pluginchat.dagger.user.UserComponent
import com.dalveren.app.application.AppComponent

/**
 * Makes the chat plugin's components.
 */
object ComponentInjector {
    /**
     * BaseActivity2 falls back to this when ChatComponents holds no user component yet.
     */
    @JvmStatic
    fun createUserComponent(appComponent: AppComponent): UserComponent = UserComponent(appComponent)

    @JvmStatic
    fun createComponent(activity: Activity): ChatSettingComponent = ChatSettingComponent(activity)
}
