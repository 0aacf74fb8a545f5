package com.dalveren.sz.luckyvideo.publishvideo

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** 0: the publish page's OK hides the keyboard and shows the page's panels again. */
class ConfirmClickListener(private val activity: PublishVideoActivity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == 0) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(v?.windowToken, 0)
            activity.setPanelState(PublishVideoActivity.DEFAULT_STATE)
        }
    }
}
