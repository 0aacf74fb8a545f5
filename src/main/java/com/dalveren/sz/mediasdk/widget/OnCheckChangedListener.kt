package com.dalveren.sz.mediasdk.widget

/**
 * Told the new state when a user's click toggles an SSZCustomCheckBox.
 */
interface OnCheckChangedListener {
    fun onCheckChanged(checked: Boolean)
}
