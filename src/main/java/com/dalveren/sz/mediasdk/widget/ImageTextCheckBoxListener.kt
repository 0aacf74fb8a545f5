package com.dalveren.sz.mediasdk.widget

/**
 * Told the new state when a user's click toggles an SSZImageTextCheckBox.
 */
interface ImageTextCheckBoxListener {
    fun onCheckChanged(checked: Boolean)
}
