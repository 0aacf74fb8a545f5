package com.dalveren.sz.mediasdk.widget

import android.view.View

/**
 * Toggles an SSZImageTextCheckBox on click while its state may be changed by hand, telling its
 * listener the new state first.
 */
class ImageTextCheckBoxClickListener(private val checkBox: SSZImageTextCheckBox) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (checkBox.manualChangeCheckedState) {
            val willCheck = !checkBox.isChecked()
            checkBox.listener?.onCheckChanged(willCheck)
            checkBox.setChecked(willCheck)
        }
    }
}
