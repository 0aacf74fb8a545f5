package com.dalveren.luban.module.koom.business.dump

import com.dalveren.luban.base.logger.LLog

/**
 * Writes the Java heap to an hprof file. [soLoaded] tells whether the dumpers' native library loaded;
 * a dumper that needs it fails its dumps without it.
 */
abstract class HeapDumper {
    /** Whether the dump leaves out the contents of primitive arrays. */
    abstract val isStrip: Boolean

    protected val soLoaded: Boolean = loadSo()

    /** Writes the heap to [path]; true when the file was written. */
    abstract fun dump(path: String): Boolean

    private companion object {
        private const val TAG = "KOOM_HeapDumper"
        private const val SO_NAME = "luban-koom"

        fun loadSo(): Boolean = try {
            System.loadLibrary(SO_NAME)
            true
        } catch (t: Throwable) {
            LLog.e(TAG, "load $SO_NAME failed: $t")
            false
        }
    }
}
