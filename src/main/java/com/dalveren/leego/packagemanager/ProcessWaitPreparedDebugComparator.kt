/*
 * Orders debug assets before non-debug ones by comparing b's isDebug to a's; both must be
 * non-null.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

class ProcessWaitPreparedDebugComparator : Comparator<DREAsset> {

    override fun compare(a: DREAsset?, b: DREAsset?): Int {
        return compareValues(b!!.isDebug, a!!.isDebug)
    }
}
