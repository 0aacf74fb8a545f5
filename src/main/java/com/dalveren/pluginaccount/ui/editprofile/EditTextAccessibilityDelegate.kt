package com.dalveren.pluginaccount.ui.editprofile

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText

/** Keeps the edit text's cursor at the end each time its selection changes. */
class EditTextAccessibilityDelegate(private val editText: EditText) : View.AccessibilityDelegate() {
    override fun sendAccessibilityEvent(host: View, eventType: Int) {
        super.sendAccessibilityEvent(host, eventType)
        if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
            editText.setSelection(editText.text.length)
        }
    }
}
