package com.dalveren.debouncelib

import android.view.View

/**
 * A click listener that runs its action only for the clicks its debouncer lets through.
 */
class DebounceClickListener(
    private val debouncer: Debouncer,
    private val action: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (debouncer.tryPass()) {
            action(v)
        }
    }
}
