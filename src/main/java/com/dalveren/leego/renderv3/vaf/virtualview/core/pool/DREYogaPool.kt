/*
 * Pools Yoga nodes while the "dre_yoga_reuse" switch is on. acquire returns a pooled node or a new
 * DREYogaNode. release resets a detached leaf node and stores it. After the pool first rejects a
 * node, isFull skips further releases until an acquire succeeds.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.pool

import androidx.core.util.Pools.SynchronizedPool
import com.facebook.yoga.YogaNode
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.virtualview.layout.DREYogaNode

internal object DREYogaPool {
    private val yogaPool = SynchronizedPool<YogaNode>(10 * 1024)
    val enableReuse: Boolean = DRERuntimeSwitch.isLifeCycleToggleOn("dre_yoga_reuse")
    private var isFull = false

    fun acquire(): YogaNode {
        if (enableReuse) {
            var node = yogaPool.acquire()
            if (node != null) {
                isFull = false
                return node
            }
        }
        return DREYogaNode()
    }


    fun release(yoga: YogaNode): Boolean {
        if (!enableReuse || isFull) return false
        // Nodes that have children or an owner are never pooled.
        if (yoga.childCount > 0 || yoga.owner != null) return false
        yoga.reset()
        val isSuccess = yogaPool.release(yoga)
        if (!isSuccess) {
            isFull = true
        }
        return isSuccess
    }
}
