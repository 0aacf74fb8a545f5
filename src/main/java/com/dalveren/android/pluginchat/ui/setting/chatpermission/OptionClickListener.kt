package com.dalveren.android.pluginchat.ui.setting.chatpermission

import android.view.View
import com.dalveren.sz.mediasdk.ui.activity.SSZSspTemplatePreviewActivity

/** A page's click, chosen by [type]. 10: the one-clip template preview's confirm, which hands back the slots' trims. */
class OptionClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            10 -> (target as SSZSspTemplatePreviewActivity).finishWithSlotTrimParams()
        }
    }
}
