package com.dalveren.app.ui.chat

import androidx.biometric.b0
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.react.dagger2.ReactAppComponent
import com.dalveren.app.ui.chat.cell.feedback.ChatMessageFeedbackView
import com.dalveren.app.ui.chat2.mediabrowser.ChatMediaBrowserActivity

/**
 * A chat screen's component (Dagger, written by hand): the screen, the chat module and the app
 * component it is built on. The media browser has no injected members; a message's feedback view
 * gets the app's event logger.
 */
class ChatComponent(
    val activityModule: ActivityModule,
    val chatModule: b0,
    val appComponent: ReactAppComponent,
) {
    fun inject(activity: ChatMediaBrowserActivity) {}

    fun inject(view: ChatMessageFeedbackView) {
        view.uiEventBus = appComponent.appEventLogger()
    }
}
