/*
 * Classifies a main-thread Message as a broadcast receiver, a service creation or an activity
 * launch by testing its obj against hidden framework classes looked up by name, and reads the
 * launch Intent for activities. Each class and field lookup is lazy and cached once in this
 * object, and prefetch forces those lookups ahead of use. parseMessage tests receiver first, then
 * service, then an activity path that depends on the SDK level. Any failure yields null instead of
 * an exception.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Message
import androidx.annotation.Keep
import com.dalveren.luban.module.launch2.launchtype.LaunchInfo.MessageType
import com.dalveren.luban.module.launch2.launchtype.LaunchInfo.ParsedMessage

object MessageParser {

    /**
     * Looked up by name because the class is not public SDK; the fields below are made accessible
     * so private values can be read.
     */
    val activityClientRecordClass by lazy {
        Class.forName("android.app.ActivityThread\$ActivityClientRecord")
    }

    val intentField by lazy {
        activityClientRecordClass.getDeclaredField("intent").also {
            it.isAccessible = true
        }
    }

    val clientTransactionClass by lazy {
        Class.forName("android.app.servertransaction.ClientTransaction")
    }

    val activityCallbacksField by lazy {
        clientTransactionClass.getDeclaredField("mActivityCallbacks").also {
            it.isAccessible = true
        }
    }

    val createServiceDataClass by lazy {
        Class.forName("android.app.ActivityThread\$CreateServiceData")
    }

    val receiverDataClass by lazy {
        Class.forName("android.app.ActivityThread\$ReceiverData")
    }

    val launchActivityItemClass by lazy {
        Class.forName("android.app.servertransaction.LaunchActivityItem")
    }

    val launchIntentField by lazy {
        launchActivityItemClass.getDeclaredField("mIntent").also {
            it.isAccessible = true
        }
    }

    @Keep
    fun prefetch() {
        // Touching each lazy property runs its initializer; a throw stops the rest of this list,
        // and a lazy that threw is tried again on its next access.
        try {
            activityCallbacksField
            intentField
            launchIntentField
            createServiceDataClass
            receiverDataClass
        } catch (e: Throwable) {
            // ignore
        }
    }

    @SuppressLint("LogNotTimber")
    fun parseMessage(messages: Message): ParsedMessage? {
        // Every path, including a missing class or field, ends in either a ParsedMessage or null.
        try {
            if (messages.obj == null) return null
            if (isReceiverData(messages.obj)) {
                // Receiver and service results carry no Intent and an empty string.
                return ParsedMessage(MessageType.RECEIVER, null, "")
            } else if (createServiceDataClass.isInstance(messages.obj)) {
                return ParsedMessage(MessageType.SERVICE, null, "")
            } else {
                // Up to API 27 an activity launch carries an ActivityClientRecord, later a ClientTransaction
                if (Build.VERSION.SDK_INT <= 27) {
                    // An obj of another type, such as another kind of main-thread message, is not
                    // a launch and gives null.
                    if (!isActivityClientRecord(messages.obj)) return null
                    // The cast gives a null intent instead of throwing if the field holds no
                    // Intent.
                    val intent: Intent? = intentField[messages.obj] as? Intent
                    return ParsedMessage(
                        type = MessageType.ACTIVITY,
                        intent = intent
                    )
                } else {
                    if (!isClientTransaction(messages.obj)) return null
                    val callbacks: List<*>? = activityCallbacksField[messages.obj] as? List<*>
                    if (callbacks.isNullOrEmpty()) return null
                    // Only the first callback is examined, so a transaction whose first callback
                    // is not a LaunchActivityItem returns null even if a later one is.
                    val callback = callbacks.first()
                    if (!isLaunchActivityItem(callback)) return null
                    val intent: Intent? = launchIntentField[callback] as? Intent
                    return ParsedMessage(
                        type = MessageType.ACTIVITY,
                        intent = intent
                    )
                }
            }
        } catch (e: Throwable) {
            e.toString()
            return null
        }
    }

    @SuppressLint("PrivateApi")
    fun isActivityClientRecord(obj: Any?): Boolean {
        return activityClientRecordClass.isInstance(obj)
    }

    @SuppressLint("PrivateApi")
    fun isClientTransaction(obj: Any?): Boolean {
        return clientTransactionClass.isInstance(obj)
    }

    @SuppressLint("PrivateApi")
    fun isReceiverData(obj: Any?): Boolean {
        return receiverDataClass.isInstance(obj)
    }

    @SuppressLint("PrivateApi")
    fun isLaunchActivityItem(obj: Any?): Boolean {
        return launchActivityItemClass.isInstance(obj)
    }
}
