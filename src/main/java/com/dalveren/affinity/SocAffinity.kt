/*
 * Wraps native affinity calls; applyAffinity passes a pid and cpu to the native setAffinity
 * routine.
 */
package com.dalveren.affinity

object SocAffinity {
    private external fun getCores(): Int

    private external fun getAffinity(pid: Int, cpu: Int): Int

    private external fun setAffinity(pid: Int, cpu: Int): Int

    fun applyAffinity(pid: Int, cpu: Int) {
        setAffinity(pid, cpu)
    }
}
