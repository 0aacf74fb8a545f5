package com.velviria.player

import android.util.TypedValue
import com.dalveren.sz.mediasdk.editpage.SSZEditPageComposeView
import com.dalveren.sz.mediasdk.text.bean.TextAnimatorInfo

/**
 * One posted task for several owners, told apart by a case number, as the compiler merges
 * lambdas. Case 2: the edit page's panel is laid out for a video area [value] pixels high; the
 * video area's keyboard move is worked out from it. Cases whose owners are not built do nothing.
 */
class PanelSizeRunnable(private val owner: Any, private val value: Int, private val case: Int) : Runnable {
    override fun run() {
        when (case) {
            2 -> {
                val view = owner as SSZEditPageComposeView
                // The art-text keyboard covers the bottom of the page; the video area shrinks into
                // what stays above it, towards the top centre.
                val keyboard = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 278.5f, view.resources.displayMetrics)
                val above = view.height - keyboard
                val info = view.textAnimatorInfo ?: TextAnimatorInfo()
                info.scaleSmall = if (value > 0 && above > 0 && above < value) above / value else 1.0f
                info.artTextPivotX = 0.5f
                info.artTextPivotY = 0f
                view.textAnimatorInfo = info
            }
        }
    }
}
