/*
 * Wraps a native JSON trace recorder in a TraceSession. start builds a native handle from
 * TraceConfig and begins recording, and stop, stopAndDump, stopAndDumpToFile or cancel end the
 * trace and clear that handle. The nullable nativeHandle is the shared state: non-null means a
 * trace is live, and each method that starts or ends a trace checks it together with TraceSwitch
 * under the object's lock. One HandlerThread, shared by all instances, runs delayed stop timeouts
 * and the deferred dump that asyncDump selects. Subclasses steer this flow through onStart,
 * asyncDump, getDumpFilePath and the two dump callbacks.
 */
package com.dalveren.videoperf.trace

import android.os.Handler
import android.os.HandlerThread
import android.os.Trace
import android.text.TextUtils
import androidx.annotation.Keep
import com.dalveren.videoperf.traceannotation.TraceSession

@Keep
open class VTraceJsonBackend @JvmOverloads public constructor(
    category: String,
    val config: TraceConfig = TraceConfig()
) : TraceSession(category) {

    companion object {
        init {
            // Runs when the class is first loaded, so TraceSwitch is set up before any isEnabled
            // check in this class.
            TraceSwitch.initialize(false)
        }

        /**
         * The thread is created and started only on first use of handler, then shared by every
         * instance; nothing here ever quits it.
         */
        private val handlerLazy: kotlin.Lazy<Handler> = lazy {
            val thread = HandlerThread("VTraceJsonBackend")
            thread.start()
            Handler(thread.looper)
        }

        val handler: Handler
            get() {
                return handlerLazy.value
            }

        val timestampMicros: Long
            get() {
                // When tracing is switched off this returns 0 without calling into native code.
                return if (TraceSwitch.isEnabled()) {
                    nGetTimestampMicros()
                } else {
                    0
                }
            }

        private fun createNative(
            category: String,
            bufferSize: Int,
            enableThread: Boolean,
            enableJavaThread: Boolean,
            enableEvent: Boolean,
            enableScopeStartTs: Boolean,
            enableShortStack: Boolean,
            enableLongStack: Boolean,
            enableFullStack: Boolean,
            systrace: Long
        ): Long {
            return nCreate(
                category,
                bufferSize,
                enableThread,
                enableJavaThread,
                enableEvent,
                enableScopeStartTs,
                enableShortStack,
                enableLongStack,
                enableFullStack,
                systrace
            )
        }

        private fun startNative(handle: Long, messageObjStr: String?) {
            nStart(handle, messageObjStr)
        }

        private fun stopNative(handle: Long) {
            nStop(handle)
        }

        private fun stopAndDumpNative(handle: Long): String {
            return nStopAndDump(handle)
        }

        private fun stopAndDumpToFileNative(handle: Long, path: String) {
            nStopAndDumpToFile(handle, path)
        }

        private fun cancelNative(handle: Long) {
            nCancel(handle)
        }

        @JvmStatic
        private external fun nCreate(
            category: String,
            bufferSize: Int,
            enableThread: Boolean,
            enableJavaThread: Boolean,
            enableEvent: Boolean,
            enableScopeStartTs: Boolean,
            enableShortStack: Boolean,
            enableLongStack: Boolean,
            enableFullStack: Boolean,
            systrace: Long
        ): Long

        @JvmStatic
        private external fun nStart(handle: Long, messageObjStr: String?)

        @JvmStatic
        private external fun nStop(handle: Long)

        @JvmStatic
        private external fun nStopAndDump(handle: Long): String

        @JvmStatic
        private external fun nStopAndDumpToFile(handle: Long, path: String)

        @JvmStatic
        private external fun nCancel(handle: Long)

        @JvmStatic
        private external fun nGetTimestampMicros(): Long
    }

    private var running = false

    /**
     * Null means no live native trace. start sets it, and cancel, stopAndDump and
     * stopAndDumpToFile reset it, so each handle reaches at most one ending native call.
     */
    private var nativeHandle: Long? = null

    // Stops the trace once the delay passed to start() runs out.
    private val stopByTimeout = Runnable {
        this.stop()
    }

    @Synchronized
    open fun cancel() {
        if (TraceSwitch.isEnabled() && nativeHandle != null) {
            running = false
            cancelNative(nativeHandle!!)
            nativeHandle = null
            // Dropping the pending timeout keeps it from firing later and stopping a trace started
            // after this cancel.
            handler.removeCallbacks(stopByTimeout)
            return
        }
    }

    fun start(
        delayStop: Long,
        ts: Long?,
        messageObjStr: String?
    ) {
        synchronized(this@VTraceJsonBackend) {
            // A second start while a handle is live is ignored. If a subclass's onStart returns
            // true, it has taken over, and no native trace is created.
            if (TraceSwitch.isEnabled() && nativeHandle == null && !onStart(
                    delayStop,
                    ts,
                    messageObjStr
                )
            ) {
                Trace.beginSection("VTraceJsonBackend:start($category)")
                // A null ts is passed as -1 in the systrace argument.
                val handle = createNative(
                    category,
                    config.bufferSize,
                    config.enableThread,
                    config.enableJavaThread,
                    config.enableEvent,
                    config.enableScopeStartTs,
                    config.enableShortstack,
                    config.enableLongstack,
                    config.enableFullstack,
                    ts ?: -1L
                )
                nativeHandle = handle
                startNative(handle, messageObjStr)
                Trace.endSection()
                // A delay of zero or less, including the -1 from start(), means no automatic stop.
                // For example, start(5000) posts stop to run 5000 ms later on the handler thread.
                if (delayStop > 0) {
                    handler.postDelayed(stopByTimeout, delayStop)
                }
                running = true
            }
            return
        }
    }

    @Synchronized
    override fun stop() {
        if (TraceSwitch.isEnabled() && nativeHandle != null) {
            running = false
            // On the async path recording halts at once but nativeHandle stays set, so the later
            // stopInternal can still dump it. On the sync path stopInternal runs now on the
            // caller's thread.
            if (asyncDump()) {
                stopNative(
                    nativeHandle!!
                )
                handler.removeCallbacks(stopByTimeout)
                // This runs after the lock is released. stopAndDump or stopAndDumpToFile takes the
                // lock again, and if cancel ran in between, the cleared handle makes the dump do
                // nothing.
                handler.post {
                    this@VTraceJsonBackend.stopInternal()
                }
            } else {
                this.stopInternal()
            }
            return
        }
    }

    private fun stopInternal() {
        val filePath = getDumpFilePath()
        // The default empty path selects the string dump.
        if (!TextUtils.isEmpty(filePath)) {
            this.stopAndDumpToFile(filePath)
            return
        }
        this.stopAndDump()
    }

    @Synchronized
    fun stopAndDump(): String {
        if (TraceSwitch.isEnabled() && nativeHandle != null) {
            running = false
            Trace.beginSection("VTraceJsonBackend:stopAndDump($category)")
            val json = stopAndDumpNative(nativeHandle!!)
            nativeHandle = null
            handler.removeCallbacks(stopByTimeout)
            // The callback runs while the lock is held and the section is still open.
            onJsonDump(json)
            Trace.endSection()
            return json
        }
        // Returns an empty string when tracing is off or no trace is live.
        return ""
    }

    @Synchronized
    fun stopAndDumpToFile(path: String) {
        if (TraceSwitch.isEnabled() && nativeHandle != null) {
            running = false
            Trace.beginSection("VTraceJsonBackend:stopAndDumpToFile($category)")
            stopAndDumpToFileNative(nativeHandle!!, path)
            nativeHandle = null
            handler.removeCallbacks(stopByTimeout)
            onJsonFileDump(path)
            Trace.endSection()
            return
        }
    }

    override fun start() {
        // Starts with no timeout and no timestamp.
        this.start(-1L, null, null)
    }

    override fun isRunning(): Boolean {
        return running
    }

    open fun onStart(
        delayStop: Long,
        ts: Long? = null,
        messageObjStr: String? = null
    ): Boolean {
        // Returning false lets start go on to create the native trace.
        return false
    }

    open fun onJsonDump(json: String) {
    }

    open fun onJsonFileDump(jsonFilePath: String) {
    }

    /**
     * When true, [stop] stops the native trace at once and dumps it later on the handler thread.
     */
    open fun asyncDump(): Boolean {
        return false
    }

    /**
     * A non-empty path makes [stop] dump the trace to that file instead of to a string.
     */
    open fun getDumpFilePath(): String {
        return ""
    }

    fun start(
        delayStop: Long
    ) {
        this.start(delayStop, null, null)
    }

    fun start(
        delayStop: Long,
        ts: Long?
    ) {
        this.start(delayStop, ts, null)
    }

}
