package com.dalveren.videoperf.trace

import android.os.Build
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.videoperf.traceannotation.TraceArgs
import dalvik.annotation.optimization.CriticalNative
import dalvik.annotation.optimization.FastNative

/**
 * Keeps the object and its member names from being removed or renamed. The JNI binding of the
 * external functions depends on those names.
 */
@Keep
object VTrace {
    /**
     * Exposed as a plain static field without accessors, so Java code can assign it directly. It
     * is read on every call without synchronisation.
     */
    @JvmField
    var perfEntry: IAFz3z? = null

    /**
     * Runs on first access to VTrace, so the switch is initialised before any public method
     * executes.
     */
    init {
        TraceSwitch.init(false)
    }

    @JvmStatic
    fun disable(disableTag: Boolean) {
        // Only changes the switch. Readiness is rechecked by isEnable and by the enable methods.
        TraceSwitch.setDisabled(disableTag)
    }

    @JvmStatic
    external fun test()

    /**
     * enable systrace output of a trace
     */
    @JvmStatic
    fun enableATraceOutput() {
        // When perfEntry is set and ShPerfC.on accepts these arguments, the call goes to
        // ShPerfC.perf with the same arguments and the native path below is skipped. The other
        // methods repeat this guard with their own index and parameter types, which must match the
        // argument array.
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(), null, perfEntry, true, 17, arrayOf<Class<*>>(), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(), null, perfEntry, true, 17, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // Clears the disabled flag before re-initialising. Once a ready check has passed,
            // output can be enabled even after disable(true).
            TraceSwitch.setDisabled(false)
            TraceSwitch.init(false)
            if (!TraceSwitch.isReady()) {
                return
            }
            // Below API 30 nothing is written natively, although the switch has still been
            // re-initialised.
            if (Build.VERSION.SDK_INT >= 30) {
                nativeEnableATraceOutput()
            }
        }
    }

    /**
     * Enable/disable hooking system atrace.
     */
    @JvmStatic
    fun enableHookATrace(disableTag: Boolean) {
        // The Boolean is passed as a byte of 1 or 0, paired with java.lang.Boolean.TYPE in the
        // type array. The other methods use the same encoding.
        if (ShPerfA.perf(
                arrayOf<Any?>((if (disableTag) 1 else 0).toByte()),
                null,
                perfEntry,
                true,
                18,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                Void.TYPE,
            ).on
        ) {
            return
        }
        if (!TraceSwitch.isReady()) {
            return
        }
        // Passing true hooks system atrace and passing false unhooks it.
        if (disableTag) {
            nativeHookATrace()
        } else {
            nativeUnhookATrace()
        }
    }

    /**
     * Writes trace message to indicate the beginning of an event on the current
     * thread.
     * [.end] must be called after the event ends.
     *
     * @param category The event category.
     * @param name     The event name.
     */
    @JvmStatic
    @JvmOverloads
    fun begin(category: String, name: String, args: TraceArgs? = null, disableTag: Boolean = false) {
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(
                arrayOf<Any?>(category, name, args, (if (disableTag) 1 else 0).toByte()),
                null,
                perfEntry,
                true,
                5,
                arrayOf<Class<*>>(String::class.java, String::class.java, TraceArgs::class.java, java.lang.Boolean.TYPE),
                Void.TYPE,
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(category, name, args, (if (disableTag) 1 else 0).toByte()),
                null,
                perfEntry,
                true,
                5,
                arrayOf<Class<*>>(String::class.java, String::class.java, TraceArgs::class.java, java.lang.Boolean.TYPE),
                Void.TYPE,
            )
        } else {
            // isEnable is checked on every call, not cached. If tracing turns on or off between
            // begin and end, only one half of the pair is written.
            if (!isEnable()) {
                return
            }
            // A null args, or a null result from get, reaches native code as a null argsJson
            // rather than as an empty string.
            nativeBegin(category, name, args?.get()?.toString(), disableTag)
        }
    }

    /**
     * Writes trace message to indicate the end of an event on the current
     * thread.
     *
     * @see.begin
     */
    @JvmStatic
    @JvmOverloads
    fun end(
        category: String,
        args: TraceArgs? = null,
        disableTag: Boolean = false,
    ) {
        // perfEntry is checked first, so ShPerfB.perf is never called with a null entry. When the
        // first element of the returned array is true, the native end is skipped.
        if (perfEntry != null &&
            ShPerfB.perf(
                arrayOf<Any?>(category, args, (if (disableTag) 1 else 0).toByte()),
                null,
                perfEntry,
                true,
                22,
                arrayOf<Class<*>>(String::class.java, TraceArgs::class.java, java.lang.Boolean.TYPE),
                Void.TYPE,
            )[0] as Boolean
        ) {
            return
        } else {
            if (!isEnable()) {
                return
            }
            nativeEnd(category, args?.get()?.toString(), disableTag)
        }
    }

    /**
     * Run the runnable between begin() and end()
     */
    fun trace(
        category: String,
        name: String,
        args: TraceArgs? = null,
        disableTag: Boolean = false,
        runnable: Runnable,
    ) {
        // Unlike the other methods, this passes this and false rather than null and true. trace is
        // not @JvmStatic, so Java callers reach it through the INSTANCE field.
        if (ShPerfA.perf(
                arrayOf<Any?>(
                    category,
                    name,
                    args,
                    (if (disableTag) 1 else 0).toByte(),
                    runnable,
                ),
                this,
                perfEntry,
                false,
                57,
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    TraceArgs::class.java,
                    java.lang.Boolean.TYPE,
                    Runnable::class.java,
                ),
                Void.TYPE,
            ).on
        ) {
            return
        }
        begin(category, name, args, disableTag)
        // end runs in finally, so the slice is closed even when the runnable throws, and the
        // exception still propagates afterwards. args are not passed to end, so only the begin
        // record carries them.
        try {
            runnable.run()
        } finally {
            end(category, disableTag = disableTag)
        }
    }

    /**
     * Writes trace message to indicate the value of a given counter.
     *
     * @param category    The counter category.
     * @param counterName The counter name.
     * @param counterValue The counter value.
     */
    @JvmStatic
    fun setCounter(category: String, counterName: String, counterValue: Long) {
        if (ShPerfA.perf(
                arrayOf<Any?>(category, counterName, counterValue),
                null,
                perfEntry,
                true,
                54,
                arrayOf<Class<*>>(String::class.java, String::class.java, java.lang.Long.TYPE),
                Void.TYPE,
            ).on
        ) {
            return
        }
        if (!isEnable()) {
            return
        }
        // category and counterName go to native code unchanged, while counterValue is passed as a
        // 64-bit long.
        nativeSetCounter(category, counterName, counterValue)
    }

    /**
     * Writes trace message to indicate the beginning of an asynchronous event.
     * call the method <see cref="endAsync"/> to finish this asynchronous event.
     * <p>
     * See also: <see cref="beginAsyncForTrack"/>
     * <p>
     *
     * @param category The aync event category. Couldn't be null.
     * @param name     The async event name. Couldn't be null.
     * @param cookie   The unique identification of this task. Default value is 0.
     */
    @JvmStatic
    @JvmOverloads
    fun beginAsync(
        category: String,
        name: String,
        cookie: Int = 0,
        args: TraceArgs? = null,
        disableTag: Boolean = false,
    ) {
        if (perfEntry != null &&
            ShPerfB.perf(
                arrayOf<Any?>(category, name, cookie, args, (if (disableTag) 1 else 0).toByte()),
                null,
                perfEntry,
                true,
                10,
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    TraceArgs::class.java,
                    java.lang.Boolean.TYPE,
                ),
                Void.TYPE,
            )[0] as Boolean
        ) {
            return
        } else {
            if (!isEnable()) {
                return
            }
            // The event name doubles as the track name.
            nativeAsyncBegin(category, name, name, cookie, args?.get()?.toString(), disableTag)
        }
    }

    /**
     * Writes trace message to indicate the beginning of an asynchronous event on
     * the specified track.
     *
     * @param category The async event category. Couldn't be null.
     * @param name     The async event name. Couldn't be null.
     * @param trackName The name of the track on which the asynchronous event occurred.
     * Couldn't be null.
     * @param cookie  The unique identification of this task. Default value is 0.
     */
    @JvmStatic
    @JvmOverloads
    fun beginAsyncForTrack(
        category: String,
        name: String,
        trackName: String,
        cookie: Int = 0,
        args: TraceArgs? = null,
        disableTag: Boolean = false,
    ) {
        // The condition is inverted compared with the sibling methods. The native event is written
        // only when the returned on flag is false, and there is no early return when it is true.
        if (!ShPerfA.perf(
                arrayOf<Any?>(
                    category,
                    name,
                    trackName,
                    cookie,
                    args,
                    (if (disableTag) 1 else 0).toByte(),
                ),
                null,
                perfEntry,
                true,
                15,
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    TraceArgs::class.java,
                    java.lang.Boolean.TYPE,
                ),
                Void.TYPE,
            ).on
        ) {
            if (!isEnable()) {
                return
            }
            nativeAsyncBegin(category, name, trackName, cookie, args?.get()?.toString(), disableTag)
        }
    }

    /**
     * Writes trace message to indicate the end of an asynchronous event.
     *
     * @param category The aync event category. Couldn't be null.
     * @param name     The async event name. Couldn't be null.
     * @param cookie   The unique identification of this task. Default value is 0.
     *
     * @see.beginAsync
     */
    @JvmStatic
    @JvmOverloads
    fun endAsync(
        category: String,
        name: String,
        cookie: Int = 0,
        args: TraceArgs? = null,
        disableTag: Boolean = false,
    ) {
        if (ShPerfA.perf(
                arrayOf<Any?>(
                    category,
                    name,
                    cookie,
                    args,
                    (if (disableTag) 1 else 0).toByte(),
                ),
                null,
                perfEntry,
                true,
                27,
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    TraceArgs::class.java,
                    java.lang.Boolean.TYPE,
                ),
                Void.TYPE,
            ).on
        ) {
            return
        }
        if (!isEnable()) {
            return
        }
        nativeAsyncEnd(category, name, cookie, args?.get()?.toString(), disableTag)
    }

    /**
     * Writes trace message to indicate the end of an asynchronous event on
     * the specified track.
     *
     * @param category The aync event category. Couldn't be null.
     * @param trackName The name of the track on which the asynchronous event occurred.
     * Couldn't be null.
     * @param cookie   The unique identification of this task. Default value is 0.
     */
    @JvmStatic
    @JvmOverloads
    fun endAsyncForTrack(
        category: String,
        trackName: String,
        cookie: Int = 0,
        args: TraceArgs? = null,
        disableTag: Boolean = false,
    ) {
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(
                arrayOf<Any?>(category, trackName, cookie, args, (if (disableTag) 1 else 0).toByte()),
                null,
                perfEntry,
                true,
                32,
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    TraceArgs::class.java,
                    java.lang.Boolean.TYPE,
                ),
                Void.TYPE,
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(category, trackName, cookie, args, (if (disableTag) 1 else 0).toByte()),
                null,
                perfEntry,
                true,
                32,
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    TraceArgs::class.java,
                    java.lang.Boolean.TYPE,
                ),
                Void.TYPE,
            )
        } else {
            if (!isEnable()) {
                return
            }
            // trackName goes into the name slot of nativeAsyncEnd. An event started by beginAsync,
            // whose track equals its name, can therefore be ended here or through endAsync.
            nativeAsyncEnd(category, trackName, cookie, args?.get()?.toString(), disableTag)
        }
    }

    /**
     * Writes trace message to indicate the event that would only be traced once without
     * create a pair event of startSection and endSection.
     *
     * @param category The instant event category. Couldn't be null.
     * @param name The instant event name. Couldn't be null
     */
    @JvmStatic
    @JvmOverloads
    fun instant(category: String, name: String, args: TraceArgs? = null, disableTag: Boolean = false) {
        if (ShPerfA.perf(
                arrayOf<Any?>(
                    category,
                    name,
                    args,
                    (if (disableTag) 1 else 0).toByte(),
                ),
                null,
                perfEntry,
                true,
                36,
                arrayOf<Class<*>>(String::class.java, String::class.java, TraceArgs::class.java, java.lang.Boolean.TYPE),
                Void.TYPE,
            ).on
        ) {
            return
        }
        if (!isEnable()) {
            return
        }
        // Writes a single event with no matching end call.
        nativeInstant(category, name, args?.get()?.toString(), disableTag)
    }

    /**
     * Writes trace message on the specified track to indicate the event that would only
     * be traced once without create a pair event of startSection and endSection.
     *
     * @param category The instant event category. Couldn't be null.
     * @param name The instant event name. Couldn't be null
     * @param trackName The name of the track on which the instant event occurred. Couldn't be null.
     */
    @JvmStatic
    @JvmOverloads
    fun instantAsyncForTrace(
        category: String,
        name: String,
        trackName: String,
        args: TraceArgs? = null,
        disableTag: Boolean = false,
    ) {
        if (perfEntry != null &&
            ShPerfB.perf(
                arrayOf<Any?>(category, name, trackName, args, (if (disableTag) 1 else 0).toByte()),
                null,
                perfEntry,
                true,
                40,
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    TraceArgs::class.java,
                    java.lang.Boolean.TYPE,
                ),
                Void.TYPE,
            )[0] as Boolean
        ) {
            return
        } else {
            if (!isEnable()) {
                return
            }
            // Unlike nativeInstant, this also carries trackName.
            nativeAsyncInstant(category, name, trackName, args?.get()?.toString(), disableTag)
        }
    }

    /**
     * Get the state when tracing is enabled.
     * A separate native check is used on Android O and above.
     */
    @JvmStatic
    fun isEnable(): Boolean {
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(), null, perfEntry, true, 41, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
        ) {
            // The result is cast straight to Boolean.
            return ShPerfC.perf(
                arrayOf<Any?>(),
                null,
                perfEntry,
                true,
                41,
                arrayOf<Class<*>>(),
                java.lang.Boolean.TYPE,
            ) as Boolean
        } else {
            // Tracing reports false until TraceSwitch is ready, so every event method becomes a
            // no-op at that point.
            if (!TraceSwitch.isReady()) {
                return false
            }
            // @CriticalNative takes effect from API 26 and allows only static methods with
            // primitive parameters and return values. The argument-free nativeIsEnabledForOreo
            // fits these rules, while older releases use the @FastNative variant.
            return if (Build.VERSION.SDK_INT >= 26) {
                nativeIsEnabledForOreo()
            } else {
                nativeIsEnabled()
            }
        }
    }

    @JvmStatic private external fun nativeEnableATraceOutput()

    @JvmStatic private external fun nativeHookATrace()

    @JvmStatic private external fun nativeUnhookATrace()

    @JvmStatic @FastNative private external fun nativeSetCounter(
        category: String,
        counterName: String,
        counterValue: Long,
    )

    @JvmStatic @FastNative private external fun nativeBegin(
        category: String,
        name: String,
        argsJson: String?,
        disableTag: Boolean,
    )

    @JvmStatic @FastNative private external fun nativeAsyncBegin(
        category: String,
        name: String,
        trackName: String?,
        cookie: Int,
        argsJson: String?,
        disableTag: Boolean,
    )

    @JvmStatic @FastNative private external fun nativeEnd(
        category: String,
        argsJson: String?,
        disableTag: Boolean,
    )

    @JvmStatic @FastNative private external fun nativeAsyncEnd(
        category: String,
        name: String,
        cookie: Int,
        argsJson: String?,
        disableTag: Boolean,
    )

    @JvmStatic @FastNative private external fun nativeInstant(
        category: String,
        name: String,
        argsJson: String?,
        disableTag: Boolean,
    )

    @JvmStatic @FastNative private external fun nativeAsyncInstant(
        category: String,
        name: String,
        trackName: String?,
        argsJson: String?,
        disableTag: Boolean,
    )

    @JvmStatic @CriticalNative private external fun nativeIsEnabledForOreo(): Boolean

    @JvmStatic @FastNative private external fun nativeIsEnabled(): Boolean
}
