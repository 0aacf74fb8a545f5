/*
 * Finds a pending main-thread message that MessageParser accepts by reading MessageQueue and
 * Message internals through reflection. Each of the three fields is resolved once by a lazily run
 * lookup object, so prefetch can pay that cost early and findLaunchMessage reuses them.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.annotation.SuppressLint
import android.os.Build
import android.os.Looper
import android.os.Message
import androidx.annotation.Keep
import java.lang.reflect.Field

@SuppressLint("PrivateApi")
object MessagePreFetcher {

    private val mQueueFieldLazy = lazy(MessageQueueFieldLookup)
    private val mMessagesFieldLazy = lazy(MessageListFieldLookup)
    private val nextFieldLazy = lazy(MessageNextFieldLookup)

    // resolve the reflective fields ahead of time
    @Keep
    fun prefetch() {
        // runCatching keeps prefetch from throwing, and lazy does not cache a failed lookup, so a
        // later getter call retries it.
        runCatching {
            getQueueField()
            getMessagesField()
            getNextField()
        }
    }

    // walk at most 15 pending main-thread messages and return the first one the parser recognises
    fun findLaunchMessage(): LaunchInfo.ParsedMessage? {
        try {
            // Looper.getQueue only exists from API 23, so older releases read Looper's mQueue
            // field reflectively instead.
            val mQueue = (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val queueField = getQueueField()
                queueField?.get(Looper.getMainLooper())
            } else {
                Looper.getMainLooper().queue
            }) ?: return null
            var msg = getMessagesField().get(mQueue) as? Message
            var parsedMessage: LaunchInfo.ParsedMessage?
            var i = 0
            // With 20 pending messages and no match, i runs from 0 to 14, so 15 messages are
            // parsed before the walk stops.
            while (msg != null && i < 15) {
                parsedMessage = MessageParser.parseMessage(msg)
                if (parsedMessage != null) {
                    return parsedMessage
                }
                msg = getNextField().get(msg) as? Message
                i++
            }
        } catch (e: Throwable) {
            e.toString()
        }
        return null
    }


    fun getQueueField(): Field? {
        // Nullable because the lookup yields null from API 23 on.
        return mQueueFieldLazy.value as Field?
    }

    fun getNextField(): Field {
        return nextFieldLazy.value as Field
    }

    fun getMessagesField(): Field {
        return mMessagesFieldLazy.value as Field
    }
}
