/*
 * Wraps a native library of thread and CPU helpers for power monitoring. Each public method first
 * offers its call to the perfEntry hook, then falls back to an external function, and turns any
 * Throwable from that function into a fixed default value. The library is loaded once, when the
 * object is first initialized, so every external function depends on that load having succeeded.
 * Three hook helpers appear: ShPerfA returns a record with an on flag and a result, ShPerfB
 * returns an array whose element 0 is the handled flag and element 1 the result, and ShPerfC
 * splits the check (on) from producing the value (perf).
 */
package com.dalveren.luban.cpu

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.asm.fix.loadlibrary.SoLoadFallback
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.cpu.data.ThreadStat
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

@Keep
object CpuNativeImpl {
    // Hook consulted before each call; when it handles the call, its result is returned instead.
    @JvmField
    var perfEntry: IAFz3z? = null

    val TAG = "power-monitor"

    init {
        // This runs after perfEntry's initializer, and assigning perfEntry from outside first
        // triggers this initialization, so the hook is still null here. If loading throws and the
        // fallback is off, the error escapes the initializer and the object cannot be used.
        loadLibrary("cpu")
    }

    @SuppressLint("LogNotTimber")
    private fun loadLibrary(libraryName: String) {
        // When the hook reports that it handled the load, System.loadLibrary is skipped entirely.
        if (ShPerfA.perf(arrayOf<Any>(libraryName), null, perfEntry, true, 569043, arrayOf<Class<*>?>(String::class.java), Void.TYPE).on) {
            return
        }
        try {
            // A second hook check, through ShPerfC, can also stand in for the load; perf is only
            // called once on has confirmed that the hook takes it.
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(arrayOf<Any>(libraryName), null, perfEntry, true, 569042, arrayOf<Class<*>?>(String::class.java),Void.TYPE)) {
                    ShPerfC.perf(arrayOf<Any>(libraryName),null, perfEntry, true,569042,  arrayOf<Class<*>?>(String::class.java),Void.TYPE)
                    return
                }
            }
            // Throws UnsatisfiedLinkError if the library cannot be found, which the catch below
            // routes to the fallback loader.
            System.loadLibrary(libraryName)
        } catch (ex: Throwable) {
            // Retry through the fallback loader when it is enabled
            if (SoLoadFallback.isEnabled())
                SoLoadFallback.load(libraryName)
            else
                throw ex
        }
    }

    @JvmStatic
    external fun nFixStackTraceTimeout()

    fun dumpThreadTrace(path: String): Boolean {
        if (ShPerfC.checkNotNull(perfEntry)) {
            val args = arrayOf<Any>(path )
            val entry = perfEntry
            val paramTypes = arrayOf<Class<*>>(String::class.java )
            // If the hook takes the call, its value is cast to Boolean and returned; otherwise the
            // native dump writes to path, and a thrown error yields false.
            if (ShPerfC.on(args, this,entry, false,2, paramTypes, java.lang.Boolean.TYPE)) {
                return ShPerfC.perf(args, this,entry, false,2, paramTypes, java.lang.Boolean.TYPE) as Boolean
            }
        }
        return try {
            nDumpThreadTrace(path)
        } catch (err: Throwable) {
            err.message
            false
        }
    }

    @JvmStatic
    external fun nDumpThreadTrace(path: String): Boolean

    fun fixStackTraceTimeout() {
        if (ShPerfA.perf(arrayOfNulls(0), this, perfEntry, false, 3, arrayOfNulls(0),Void.TYPE).on) {
            return
        } else {
            try {
                // The native fix is only attempted on API 26 (Android O) and above; on older
                // releases the method does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    nFixStackTraceTimeout()
                }
            } catch (err: Throwable) {
                err.message
            }
        }
    }

    fun fixThreadSuspendTimeout(): Boolean {
        perfEntry?.let {
            val perfRet = ShPerfB.perf(arrayOfNulls(0), this, it, false, 4, arrayOfNulls(0),java.lang.Boolean.TYPE)
            // Element 0 says whether the hook handled the call and element 1 carries its Boolean
            // result; a native failure below reports false.
            if (perfRet[0] as Boolean) return perfRet[1] as Boolean
        }
        return try {
            nFixThreadSuspendTimeout()
        } catch (err: Throwable) {
            err.message
            false
        }
    }

    @JvmStatic
    external fun nFixThreadSuspendTimeout(): Boolean

    fun getArtThreadId(thread: Thread, extractPointer: Boolean): Long {
        if (ShPerfC.checkNotNull(perfEntry)) {
            // Booleans are handed to the hook as bytes
            val args = arrayOf<Any>(thread, (if (extractPointer) 1 else 0).toByte())
            val entry = perfEntry
            val paramTypes = arrayOf<Class<*>?>(Thread::class.java, java.lang.Boolean.TYPE,)
            if (ShPerfC.on(args, this,entry, false,5, paramTypes, java.lang.Long.TYPE)) {
                return ShPerfC.perf(args, this,entry, false,5, paramTypes, java.lang.Long.TYPE) as Long
            }
        }
        return try {
            // The native side receives the running SDK level alongside the flag, and a thrown
            // error yields 0 rather than an id.
            nGetArtThreadId(thread, Build.VERSION.SDK_INT, extractPointer)
        } catch (err: Throwable) {
            err.message
            0L
        }
    }

    @JvmStatic
    external fun nGetArtThreadId(thread: Thread, sdkVersion: Int, extractPointer: Boolean): Long

    fun getStackTraceByTid(tid: Int): List<PortalInfo.StacktraceElement>? {
        val perfRet =  ShPerfA.perf(arrayOf<Any>(tid), this, perfEntry, false, 6, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), java.util.List::class.java);
        return if (perfRet.on) {
            // This is an unchecked cast of the hook's result; when the hook declines, a null
            // native result or a thrown error also gives null.
            perfRet.result as List<PortalInfo.StacktraceElement>?
        } else{
            try {
                nGetStackTraceByTid(tid)
            } catch (err: Throwable) {
                err.message
                null
            }
        }
    }

    @JvmStatic
    external fun nGetStackTraceByTid(tid: Int): List<PortalInfo.StacktraceElement>?

    fun getThreadStatFromTid(tid: Int): ThreadStat? {
        if (ShPerfC.checkNotNull(perfEntry)) {
            val args = arrayOf<Any>(tid)
            val entry = perfEntry
            val paramTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ShPerfC.on(args, this,entry, false,8, paramTypes, ThreadStat::class.java)) {
                return ShPerfC.perf(args, this,entry, false,8, paramTypes,  ThreadStat::class.java)  as ThreadStat?
            }
        }
        return try {
            // Null means no stat was read, both when the native call returns null and when it
            // throws.
            nGetThreadStatFromTid(tid)
        } catch (err: Throwable) {
            err.message
            null
        }
    }

    @JvmStatic
    external fun nGetThreadStatFromTid(tid: Int): ThreadStat?


    fun getTidFromThread(thread: Thread, extractPointer: Boolean): Int {
        val perfRet = ShPerfA.perf(arrayOf<Any>(thread, (if (extractPointer) 1 else 0).toByte()), this, perfEntry, false, 9, arrayOf<Class<*>?>(Thread::class.java,java.lang.Boolean.TYPE), Integer.TYPE)
        if (perfRet.on) {
            return perfRet.result as Int
        }else{
            return try {
                // On failure -1 is returned, which differs from the 0L default that getArtThreadId
                // uses for its errors.
                nGetTidFromThread(thread, Build.VERSION.SDK_INT, extractPointer)
            } catch (err: Throwable) {
                err.message
                -1
            }
        }

    }

    @JvmStatic
    external fun nGetTidFromThread(thread: Thread, sdkVersion: Int, extractPointer: Boolean): Int

    fun getTidsFromThreads(threads: Array<Thread>?, extractPointer: Boolean): IntArray? {
        perfEntry?.let {
            val perfRet = ShPerfB.perf(arrayOf<Any?>(threads, (if (extractPointer) 1 else 0).toByte()), this, perfEntry, false, 10, arrayOf<Class<*>?>(Array<Thread>::class.java,java.lang.Boolean.TYPE), IntArray::class.java)
            if (perfRet[0] as Boolean) return perfRet[1] as IntArray?
        }
        // Delegates to the private overload with the running SDK level, which consults the hook
        // again under a different signature, so one call can reach the hook twice when the first
        // check declines it.
        return getTidsFromThreads(threads, Build.VERSION.SDK_INT, extractPointer)
    }

    private fun getTidsFromThreads(threads: Array<Thread>?, buildVersionSDKInt: Int, extractPointer: Boolean): IntArray? {
        if (ShPerfC.checkNotNull(perfEntry)) {
            val args = arrayOf<Any?>(threads, buildVersionSDKInt, (if (extractPointer) 1 else 0).toByte())
            val entry = perfEntry
            val paramTypes = arrayOf<Class<*>?>(Array<Thread>::class.java, Integer.TYPE, java.lang.Boolean.TYPE)
            if (ShPerfC.on(args, this,entry, false,11, paramTypes, IntArray::class.java)) {
                return ShPerfC.perf(args, this,entry, false,11, paramTypes, IntArray::class.java) as IntArray?
            }
        }
        return try {
            nGetTidsFromThreads(threads, buildVersionSDKInt, extractPointer)
        } catch(err: Throwable) {
            err.message
            null
        }
    }

    @JvmStatic
    external fun nGetTidsFromThreads(threads: Array<Thread>?, sdkVersion: Int, extractPointer: Boolean): IntArray?

    fun readAllThreadStats(): Map<Int, ThreadStat> {
        perfEntry?.let {
            val perfRet = ShPerfB.perf(arrayOfNulls(0), this, perfEntry, false, 22, arrayOfNulls(0), java.util.Map::class.java)
            // A hook result replaces the native map outright; when the native call throws, an
            // empty read-only map is returned instead of the HashMap the native side produces.
            if (perfRet[0] as Boolean) return perfRet[1] as Map<Int, ThreadStat>
        }
        return try {
            nReadAllThreadStats()
        } catch (err: Throwable) {
            err.message
            mapOf()
        }
    }

    @JvmStatic
    external fun nReadAllThreadStats(): HashMap<Int, ThreadStat>

    fun readProcessCpuStats(pid: Int): ThreadStat {
        if (ShPerfC.checkNotNull(perfEntry)) {
            val args = arrayOf<Any>(pid)
            val entry = perfEntry
            val paramTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ShPerfC.on(args, this,entry, false,23, paramTypes, ThreadStat::class.java)) {
                return ShPerfC.perf(args, this,entry, false,23, paramTypes, ThreadStat::class.java) as ThreadStat
            }
        }
        return try {
            // A null from native becomes a placeholder stat with -1 in its numeric arguments,
            // while a thrown error gives one with 0 in them, so callers can tell the two cases
            // apart by those values.
            nReadProcessCpuStats(pid) ?: ThreadStat(-1, "", -1, -1, 'S')
        } catch (err: Throwable) {
            err.message
            ThreadStat(0, "", 0, 0, 'S')
        }
    }

    @JvmStatic
    external fun nReadProcessCpuStats(pid: Int): ThreadStat?
}
