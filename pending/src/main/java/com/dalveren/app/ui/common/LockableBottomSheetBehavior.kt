package com.dalveren.app.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Each override below returns false or has an empty body. None of them calls super, so the given
 * events, dependencies and scroll deltas never reach BottomSheetBehavior's own handling.
 */
class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {
    override fun g(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent,
    ): Boolean = false

    override fun r(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent,
    ): Boolean = false

    override fun j(
        parent: CoordinatorLayout,
        child: View,
        dependency: View,
    ): Boolean = false

    override fun p(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean = false

    /**
     * consumed is left unchanged.
     */
    override fun k(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {}

    override fun q(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int,
    ) {}
}
