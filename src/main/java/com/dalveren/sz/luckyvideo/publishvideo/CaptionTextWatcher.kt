package com.dalveren.sz.luckyvideo.publishvideo

import android.text.Editable
import android.text.TextWatcher

/** A caption typed marks the page as changed (leaving then asks first). */
class CaptionTextWatcher(private val activity: PublishVideoActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.isCaptionDirty = true
    }
}
