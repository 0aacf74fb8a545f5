package com.dalveren.app.ui.auth2.login

import android.view.View
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges
 * click lambdas. Case 10: a tap on the edit panel's free area closes its top layer, as back does.
 * Cases whose owners are not built do nothing.
 */
class ToolbarClickListener(private val owner: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (case) {
            10 -> (owner as SSZEditPanelContainerView).handleBackAction()
        }
    }
}
