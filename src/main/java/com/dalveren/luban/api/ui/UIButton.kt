package com.dalveren.luban.api.ui

import android.view.View

/** A button of the debug window, kept under its module's key; [onClick] runs when it is pressed. */
class UIButton(val key: String, val onClick: (View) -> Unit) {
    constructor(key: String, listener: View.OnClickListener) : this(key, listener::onClick)
}
