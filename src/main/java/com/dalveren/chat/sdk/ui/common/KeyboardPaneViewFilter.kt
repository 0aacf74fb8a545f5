/*
 * Predicate matching every view except the pane's current custom keyboard view.
 */
package com.dalveren.chat.sdk.ui.common

import android.view.View

internal class KeyboardPaneViewFilter(private val pane: KeyboardPane): (View) -> Boolean {

    override fun invoke(view: View): Boolean {
        return view != pane.run {
            getCustomKeyboardView()
        }
    }
}
