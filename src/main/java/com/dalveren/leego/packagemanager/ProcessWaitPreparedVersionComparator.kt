/*
 * Breaks ties from the earlier comparator by versionCode, highest first, since b is compared to a;
 * e.g. 7 sorts before 5.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

class ProcessWaitPreparedVersionComparator(
    private val thenByDescending: Comparator<DREAsset>,
) : Comparator<DREAsset> {

    override fun compare(a: DREAsset?, b: DREAsset?): Int {
        val previous = thenByDescending.compare(a, b)
        if (previous != 0) {
            return previous
        }
        return compareValues(b!!.versionCode, a!!.versionCode)
    }
}
