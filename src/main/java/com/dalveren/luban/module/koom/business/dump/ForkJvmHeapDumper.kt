/*
 * Dumps the JVM heap by forking. Native code suspends the process and forks; the child writes the
 * hprof file and exits, while the parent resumes and waits for the child. Native init runs at
 * construction only if the shared library loaded, and dump refuses otherwise.
 */
package com.dalveren.luban.module.koom.business.dump

import android.os.Debug

import com.dalveren.luban.base.logger.LLog

class ForkJvmHeapDumper : HeapDumper() {

  override val isStrip: Boolean
    get() = false

  init {
    if (soLoaded) {
      init()
    }
  }

  override fun dump(path: String): Boolean {
    LLog.i(TAG, "dump $path")

    if (!soLoaded) {
      LLog.e(TAG, "dump failed caused by so not loaded")
      return false
    }

    var resumed = false
    try {
      LLog.i(TAG, "before suspend and fork.")
      // A pid of 0 means this is the child, a positive pid means the parent, and a negative pid
      // leaves resumed false.
      val pid = suspendAndFork()
      if (pid == 0) { // Child process
        try {
          Debug.dumpHprofData(path)
        } finally {
          exitProcess()
        }
      } else if (pid > 0) {
        resumed = resumeAndWait(pid)
        LLog.i(TAG, "notify form pid $pid")
      }
    } catch (t: Throwable) {
      LLog.e(TAG, "dump failed caused by $t")
      t.printStackTrace()
    }

    // The result reflects only resumeAndWait; any thrown error yields false.
    return resumed
  }

  private external fun init()
  private external fun suspendAndFork(): Int
  private external fun exitProcess()
  private external fun resumeAndWait(pid: Int): Boolean

  companion object {
    private const val TAG = "KOOM_ForkJvmHeapDumper"
  }

}
