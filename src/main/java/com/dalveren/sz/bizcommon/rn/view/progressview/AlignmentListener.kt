/*
 * A layout listener that applies a SeekBar's pending alignment once the bar's bounds change, so
 * the padding is computed from a real height.
 */
package com.dalveren.sz.bizcommon.rn.view.progressview

import android.view.View
import android.widget.SeekBar

internal class AlignmentListener(
    private val bar: SeekBar,
    private val manager: SeekBarViewManager,
    private val alignment: Int
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
            // The listener detaches before applying, so each registration runs at most once.
            bar.removeOnLayoutChangeListener(this)
            manager.setAlignmentInternal(bar, alignment)
        }
    }
}
