/*
 * Breaks ties left by an earlier comparator by PFB priority, with higher priority first.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

class ProcessWaitPreparedPfbComparator(
    private val thenByDescending: Comparator<DREAsset>,
) : Comparator<DREAsset> {

    override fun compare(a: DREAsset?, b: DREAsset?): Int {
        val previous = thenByDescending.compare(a, b)
        if (previous != 0) {
            return previous
        }
        // PFB assets rank first in a PFB environment and last otherwise
        val rightPriority = if (b!!.isPFB) {
            if (DREAssetManager.assetsProvider?.isPFBEnv() == true) {
                1
            } else {
                -1
            }
        } else {
            0
        }
        val leftPriority = if (a!!.isPFB) {
            if (DREAssetManager.assetsProvider?.isPFBEnv() == true) {
                1
            } else {
                -1
            }
        } else {
            0
        }
        // Swapped arguments sort descending: in a PFB environment a PFB asset (1) comes before a
        // non-PFB one (0); outside it, the PFB asset (-1) comes after.
        return compareValues(rightPriority, leftPriority)
    }
}
