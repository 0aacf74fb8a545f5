package com.dalveren.sz.mediasdk.ui.activity.textsticker

import android.view.View

/**
 * Once the edit window is laid out with no move running, the (transparent while prepared) edit text shows.
 */
class EditWindowLayoutChangeListener(private val view: TextEditView) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (view.textAnimator == null && view.visibility == View.VISIBLE) view.editText?.alpha = 1f
    }
}
