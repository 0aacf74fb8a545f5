/*
 * Each call builds a fresh RNChatBotModule bound to the context the React host passes in, and
 * offers no view managers.
 */
package com.dalveren.sz.chatbot.provider.bridge.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The chatbot's React package: its one native module, no views. */
class ChatBotReactPackage : ReactPackage {
    /**
     * Nothing is cached, so a module is never shared between calls.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNChatBotModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
