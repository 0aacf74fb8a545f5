/*
 * Lets React Native ask the app to preload a one-to-one chat conversation for a user. The JSON
 * params are parsed on the calling thread for a numeric userID. The remaining work is queued on a
 * background executor under a serial id. That work looks up the chat in the DAO, reads a remote
 * preload config, applies a percentage sample and then calls ChatPreloader. Results go back by
 * resolving the promise with a DataResponse success or error message; this code never calls
 * reject.
 */
package com.dalveren.app.react.modules.app.chat

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.chat.preload.ChatPreloader
import com.dalveren.app.ui.chat.preload.PreloadConfig
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import org.androidannotations.api.BackgroundExecutor
import org.json.JSONObject

@ReactModule(name = ChatModule.NAME)
class ChatModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    companion object {
        const val NAME = "GAChat"

        /**
         * Passed as the serial key to BackgroundExecutor, so preload tasks from this module run
         * one after another rather than in parallel.
         */
        private const val SERIAL_ID = "chat_module"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun preloadConversation(params: String, promise: Promise) {
        val resolver = PromiseResolver<DataResponse<*>>(promise)

        // userID arrives as a string and is converted with toLong; a missing key, malformed JSON
        // or a non-numeric value all end here, and the return stops before any background work is
        // queued.
        val userID = try {
            JSONObject(params).getString("userID").toLong()
        } catch (e: Throwable) {
            Logger2.d(e)
            resolver.resolve(DataResponse.error("Missing userID in params"))
            return
        }

        BackgroundExecutor.execute(
            {
                val chatId = try {
                    // A null lookup result makes the !! throw, so "no chat" and DAO failures both
                    // resolve as "Not found", and return@execute leaves only the task lambda.
                    ShopeeApplication.get().component.chatP2PDao().getChatById(userID)?.id!!
                } catch (e: Throwable) {
                    Logger2.d(e)
                    resolver.resolve(DataResponse.error("Not found chat with user id: $userID"))
                    return@execute
                }

                // If the config is absent or not a PreloadConfig, a default PreloadConfig() is
                // used.
                val config = ShopeeApplication.get().component
                    .dataComponent()
                    .getConfig("shopee_chat-android", "chatPreloadConfig", PreloadConfig::class.java, null) as? PreloadConfig
                    ?: PreloadConfig()

                // Sample rate is a percentage, clamped to 0..100
                val sampleRate = config.sampleRate.coerceIn(0, 100)
                // millis % 101 gives 0..100 and maxOf lifts 0 to 1, so with sampleRate 30 a
                // residue of 57 skips preloading while residues 0..30 (31 of 101) preload.
                val shouldPreload = sampleRate != 0 &&
                    (sampleRate == 100 || maxOf(System.currentTimeMillis() % 101, 1L) <= sampleRate)

                if (shouldPreload) {
                    // A false result is reported with one generic error, without telling empty
                    // data from an API failure.
                    if (ChatPreloader.preload(listOf(chatId))) {
                        resolver.resolve(DataResponse.success())
                    } else {
                        resolver.resolve(DataResponse.error("No data to preload or API error"))
                    }
                } else {
                    resolver.resolve(DataResponse.error("Can not preload message due to sample rate"))
                }
            },
            null,
            SERIAL_ID
        )
    }
}
