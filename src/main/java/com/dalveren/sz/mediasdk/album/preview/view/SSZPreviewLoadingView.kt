/*
 * Builds a loading indicator entirely in code: a vertical, horizontally centered stack of a
 * spinning white progress wheel above a white 14dp label whose text comes from ConfigCenter. It
 * starts GONE, so callers must make it visible to show it.
 */
package com.dalveren.sz.mediasdk.album.preview.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.pnikosis.materialishprogress.ProgressWheel
import com.dalveren.br.R
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

class SSZPreviewLoadingView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {
    init {
        setBackgroundResource(R.drawable.media_sdk_loading_bg)
        val d = androidx.appcompat.c.n(context, 24)
        setPadding(0, d, 0, 0)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        val wheel = ProgressWheel(context)
        wheel.layoutParams = LayoutParams(androidx.appcompat.c.n(wheel.context, 48), androidx.appcompat.c.n(wheel.context, 48))
        wheel.setBarColor(Color.WHITE)
        wheel.setBarWidth(androidx.appcompat.c.n(wheel.context, 3))
        wheel.setRimWidth(androidx.appcompat.c.n(wheel.context, 3))
        wheel.setCircleRadius(androidx.appcompat.c.n(wheel.context, 28))
        // The wheel is set spinning at construction, before the view is ever shown.
        wheel.spin()
        addView(wheel)
        val textView = RobotoTextView(context, null)
        textView.gravity = Gravity.CENTER
        textView.text = ConfigCenter.getString(R.string.media_sdk_loading)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        textView.setTextColor(Color.WHITE)
        // The label spans the full width, so its centered gravity places the text horizontally
        // under the wheel.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = androidx.appcompat.c.n(textView.context, 12)
        textView.layoutParams = params
        addView(textView)
        visibility = GONE
    }
}
