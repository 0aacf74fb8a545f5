/*
 * Starts the chat core, choosing between two start-up paths from the cookie-method flag on
 * ChatCoreManager. With the flag set, onInitChatCore builds the floating chat view, its presenter
 * and the presenter's state listener. Without it, a DefaultTokenInvoker is installed on
 * TokenManager and ChatSession is started for a logged-in user. Each step is wrapped in a ShPerfA
 * or ShPerfB check, and the default body runs only when that check does not take over the call.
 */
package com.dalveren.livechat.provider

import android.content.Context
import com.dalveren.livechat.LiveChatModule
import com.dalveren.livechat.chatcore.ChatCoreManager
import com.dalveren.livechat.chatcore.ChatSession
import com.dalveren.livechat.chatcore.DefaultStateListener
import com.dalveren.livechat.chatcore.DefaultTokenInvoker
import com.dalveren.livechat.chatcore.FloatViewContainer
import com.dalveren.livechat.chatcore.permission.PermissionUtils
import com.dalveren.livechat.chatcore.presenter.ChatPresenter
import com.dalveren.livechat.chatcore.token.TokenManager
import com.dalveren.livechat.chatcore.util.ChatUtils
import com.dalveren.livechat.chatcore.util.DeviceHelper
import com.dalveren.livechat.chatcore.util.DeviceStorage
import com.dalveren.livechat.chatcore.util.LogUtils
import com.dalveren.livechat.chatcore.view.FloatView
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB

class ChatCoreInitializer : () -> Unit {
    override fun invoke() {
        // When the entry is null the ShPerfB call is never made and start-up proceeds; otherwise a
        // true first element in the returned array skips everything below.
        val moduleEntry = LiveChatModule.perfEntry
        if (moduleEntry == null || !(ShPerfB.perf(
                arrayOf<Any?>(), LiveChatModule, moduleEntry, false, 22, arrayOf<Class<*>>(), Void.TYPE
            )[0] as Boolean)
        ) {
            val sessionEntry = ChatSession.perfEntry
            if (sessionEntry == null || !(ShPerfB.perf(
                    arrayOf<Any?>(), ChatSession, sessionEntry, false, 13, arrayOf<Class<*>>(), Void.TYPE
                )[0] as Boolean)
            ) {
                if (ChatCoreManager.getInstance().isShopeeCookieMethod) {
                    onInitChatCore()
                } else {
                    val invoker = DefaultTokenInvoker()
                    val tokenEntry = TokenManager.perfEntry
                    if (tokenEntry == null || !(ShPerfB.perf(
                            arrayOf<Any?>(invoker), TokenManager, tokenEntry, false, 10,
                            arrayOf<Class<*>>(TokenManager.Invoker::class.java), Void.TYPE
                        )[0] as Boolean)
                    ) {
                        TokenManager.invoker = invoker
                    }
                    // "-1" marks a user that is not logged in
                    if (ChatSession.userId != "-1") {
                        ChatSession.start()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared instance, passed as a plain () -> Unit to the timing helper in LiveChatProvider.
         */
        val instance = ChatCoreInitializer()
    }

    private fun onInitChatCore() {
        if (!ShPerfA.perf(
                arrayOf<Any?>(), ChatSession, ChatSession.perfEntry, false, 12, arrayOf<Class<*>>(), Void.TYPE
            ).on && !ChatSession.initialized
        ) {
            // The flag is set before any work, so a later call returns at the check above. A setup
            // skipped further down, for example because ChatCoreManager.application is still null,
            // is therefore not retried by this method.
            ChatSession.initialized = true
            val manager = ChatCoreManager.getInstance()
            // Holds the manager's lock for the float-view setup. LiveChatProvider takes the same
            // lock while assigning ChatCoreManager.application and the float view container, so
            // this block sees those assignments once they are complete.
            synchronized(manager) {
                val managerEntry = ChatCoreManager.perfEntry
                if (managerEntry == null || !(ShPerfB.perf(
                        arrayOf<Any?>(), manager, managerEntry, false, 40, arrayOf<Class<*>>(), Void.TYPE
                    )[0] as Boolean)
                ) {
                    // Builds the float view at most once per manager, and only after an
                    // application has been assigned; otherwise the skip is logged and no presenter
                    // is created.
                    if (!manager.floatViewInited && ChatCoreManager.application != null) {
                        manager.floatViewInited = true
                        val deviceHelper = DeviceHelper.getInstance()
                        val application = ChatCoreManager.application
                        if (!ShPerfA.perf(
                                arrayOf<Any?>(application), deviceHelper, DeviceHelper.perfEntry, false, 3,
                                arrayOf<Class<*>>(Context::class.java), Void.TYPE
                            ).on
                        ) {
                            deviceHelper.storage = DeviceStorage(application)
                        }
                        DeviceHelper.getInstance().setPermission(PermissionUtils.check(ChatCoreManager.application))
                        // Reuses the container made during LiveChatProvider's setup and creates
                        // one only if none exists yet.
                        if (manager.floatViewContainer == null) {
                            manager.floatViewContainer = FloatViewContainer()
                        }
                        manager.floatViewContainer.floatView =
                            FloatView(ChatCoreManager.application.applicationContext)
                        // The manager receives both the float view's position changes and its
                        // chat-bot callbacks.
                        manager.floatViewContainer.floatView.setFloatViewPostionChangeListener(manager)
                        manager.floatViewContainer.floatView.setChatBotCallback(manager)
                        val presenter = ChatPresenter(manager.floatViewContainer)
                        manager.presenter = presenter
                        // The presenter is stored on the manager before loading so the
                        // state-listener step below can find it. load receives a request built
                        // from the default chat parameters.
                        presenter.load(manager.getRequestBuilder().build(ChatUtils.getDefaultParams()))
                    } else {
                        LogUtils.logSkipped()
                    }
                }
            }
            // The listener is attached only when isRnInit is false and a presenter exists. If the
            // float-view setup was skipped, the presenter can still be null here.
            if (!ChatCoreManager.getInstance().isRnInit) {
                val rnManager = ChatCoreManager.getInstance()
                val listener = DefaultStateListener
                if (!ShPerfA.perf(
                        arrayOf<Any?>(listener), rnManager, ChatCoreManager.perfEntry, false, 39,
                        arrayOf<Class<*>>(ChatPresenter.StateListener::class.java), Void.TYPE
                    ).on
                ) {
                    val presenter = rnManager.presenter
                    if (presenter != null) {
                        presenter.stateListener = listener
                    }
                }
            }
        }
    }
}
