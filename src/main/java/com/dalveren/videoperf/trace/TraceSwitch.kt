package com.dalveren.videoperf.trace

/**
 * Gate of the native tracing calls of [VTrace] and [VTraceJsonBackend]: tracing is ready once the
 * native library is loaded and tracing has not been disabled. Without the library every traced
 * call is a no-op.
 */
object TraceSwitch {
    // Name of the native tracing library: the first commit names none, so this is the plain name of
    // the folder's feature.
    private const val LIBRARY = "vtrace"

    @Volatile
    private var loaded = false

    @Volatile
    private var disabled = false

    /** Loads the native library once; [force] retries a load that failed before. */
    @JvmStatic
    @Synchronized
    fun init(force: Boolean) {
        if (loaded && !force) {
            return
        }
        loaded = try {
            System.loadLibrary(LIBRARY)
            true
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun initialize(force: Boolean) {
        init(force)
    }

    @JvmStatic
    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
    }

    @JvmStatic
    fun isReady(): Boolean = loaded && !disabled

    @JvmStatic
    fun isEnabled(): Boolean = isReady()
}
