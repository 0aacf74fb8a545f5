package com.dalveren.addon.rnfloatingbubble.view.nativebubble

import android.content.Intent
import android.view.View
import com.dalveren.app.ui.setting.ForbiddenZone.aptlog.LogFileIntegratedShareActivity
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges
 * click lambdas. Case 3: the log-share pop-up shares the message its file logger completed with.
 * Case 9: a tap on the edit panel's multi-finger blocker closes its top-most open layer.
 * Case 12: the green screen panel's close button asks the panel to close.
 * Cases whose owners are not built do nothing.
 */
class BubbleClickListener(private val owner: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            3 -> {
                val activity = owner as LogFileIntegratedShareActivity
                val message = activity.pendingMessage ?: return
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
                activity.startActivity(Intent.createChooser(send, "Share log file"))
            }

            9 -> (owner as SSZEditPanelContainerView).handleBackAction()

            12 -> (owner as com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel).requestClose()
        }
    }
}
