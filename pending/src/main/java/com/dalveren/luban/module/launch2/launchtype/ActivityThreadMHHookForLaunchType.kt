/*
 * Installs a wrapper Handler.Callback on the handler taken from the ActivityThread, so that the
 * first few messages it dispatches are parsed and passed to MhMessageReporter before normal
 * handling continues. The three reflective handles are each resolved once through a lazy finder
 * object, and prefetch forces that resolution early. Callers get the handler with extractHandler
 * and pass it to hookCallback, which swaps Handler.mCallback for MHCallbackForLaunchType wrapping
 * any callback already there. Every reflective step catches Throwable and yields null or does
 * nothing, so a failure leaves the handler as it was.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import androidx.annotation.Keep
import me.lwn.library.globalcontext.GlobalContext
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Hooks the Handler.Callback of the ActivityThread main handler to get the launch type.
 */
object ActivityThreadMHHookForLaunchType {

    /**
     * ActivityThread.getHandler()
     */
    private val handlerMethodLazy = lazy(HandlerMethodFinder)

    /**
     * ActivityThread.mH
     */
    private val mhFieldLazy = lazy(MhFieldFinder)

    /**
     * Handler.mCallback
     */
    private val callbackFieldLazy = lazy(CallbackFieldFinder)

    /**
     * The first call runs HandlerMethodFinder, and lazy caches the result, so a null from a failed
     * lookup is kept and never retried; the two getters below behave the same way.
     */
    fun getHandlerMethod(): Method? {
        return handlerMethodLazy.value
    }

    fun getMhField(): Field? {
        return mhFieldLazy.value
    }

    fun getCallbackField(): Field? {
        return callbackFieldLazy.value
    }

    /**
     * Resolves the reflective method and fields ahead of their first use.
     */
    @Keep
    fun prefetch() {
        // The default lazy mode is synchronized, so calling this from another thread before the
        // hook still resolves each handle only once.
        try {
            getHandlerMethod()
            getMhField()
            getCallbackField()
        } catch (e: Throwable) {
            // do nothing
        }
    }

    /**
     * The getHandler method is preferred. The mH field is read only when that method could not be
     * resolved, so if the method exists but fails or returns a non-Handler, the result is null
     * without trying the field. A null activityThread makes the reflective call throw, which is
     * caught and returns null.
     */
    fun extractHandler(activityThread: Any?): Handler? {
        val handlerMethod = getHandlerMethod()
        if (handlerMethod != null) {
            return try {
                val result = handlerMethod.invoke(activityThread)
                if (result is Handler) {
                    result
                } else {
                    null
                }
            } catch (e: Throwable) {
                null
            }
        } else {
            val mhField = getMhField()
            if (mhField != null) {
                return try {
                    val result = mhField.get(activityThread)
                    if (result is Handler) {
                        result
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    null
                }
            }
        }
        return null
    }

    /**
     * A null handler or reflective failure is swallowed and nothing is replaced. Calling this
     * twice wraps the earlier wrapper, so each layer counts the same message.
     */
    fun hookCallback(handler: Handler?) {
        try {
            val callbackField = getCallbackField()
            if (callbackField != null) {
                val oldCallback = callbackField.get(handler)
                val callback =
                    MHCallbackForLaunchType(if (oldCallback is Handler.Callback) oldCallback else null)
                callbackField.set(handler, callback)
            }
        } catch (e: Throwable) {
            // do nothing
        }
    }

    /**
     * Lookup runs on the runtime class of the ActivityThread from GlobalContext and gives null
     * when that object is unavailable or has no such method.
     */
    private object HandlerMethodFinder : () -> Method? {
        @SuppressLint("PrivateApi")
        override fun invoke(): Method? {
            return try {
                GlobalContext.Companion.getActivityThread()?.javaClass?.getDeclaredMethod("getHandler")
                    ?.apply {
                        isAccessible = true
                    }
            } catch (e: Throwable) {
                null
            }
        }
    }

    private object CallbackFieldFinder : () -> Field? {
        @SuppressLint("PrivateApi")
        override fun invoke(): Field? {
            return try {
                // mCallback is declared on Handler itself, so this lookup does not depend on the
                // ActivityThread being available.
                return Handler::class.java.getDeclaredField("mCallback").apply {
                    isAccessible = true
                }
            } catch (e: Throwable) {
                null
            }
        }
    }

    private object MhFieldFinder : () -> Field? {
        @SuppressLint("PrivateApi")
        override fun invoke(): Field? {
            return try {
                GlobalContext.Companion.getActivityThread()?.javaClass?.getDeclaredField("mH")
                    ?.apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * @param delegate There might be a Handler.Callback already set on the ActivityThread.mH, delegate to it.
     */
    private class MHCallbackForLaunchType(
        private val delegate: Handler.Callback?
    ) : Handler.Callback {
        /**
         * With handledCount at 0 to 4, the message is counted and parsed; from the sixth message
         * on, it is only delegated. Once stopped is set, messages are still counted but no longer
         * parsed. Parsing errors are swallowed so they never disturb dispatch.
         */
        override fun handleMessage(msg: Message): Boolean {
            // Only the first 5 messages are inspected
            val handledCount = MhMessageReporter.handledCount
            if (handledCount < 5) {
                MhMessageReporter.handledCount = handledCount + 1
                try {
                    if (!MhMessageReporter.stopped.get()) {
                        SystemClock.uptimeMillis()
                        val parsedMessage = MessageParser.parse(msg)
                        MhMessageReporter.handleParsedMessage(parsedMessage)
                        SystemClock.uptimeMillis()
                        parsedMessage.toString()
                    }
                } catch (e: Throwable) {
                    // do nothing
                }
            }
            // Delegation happens for every message, outside the try, so exceptions from the
            // existing callback still propagate. Returning false lets Handler go on to its own
            // handleMessage, keeping normal ActivityThread processing intact.
            val result = delegate?.handleMessage(msg) ?: false
            return result
        }
    }
}
