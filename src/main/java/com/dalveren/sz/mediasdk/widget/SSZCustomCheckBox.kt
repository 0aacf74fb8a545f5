/*
 * A check box view built from an inflated layout that holds an icon and a text label, whose
 * checked state is the view's own selected flag. A tap changes the state only while
 * manualChangeCheckedState is set. The listener then hears the new state before the icon, root and
 * label are updated. Callers can also set the state directly through applyCheckedState, which
 * never notifies the listener.
 */
package com.dalveren.sz.mediasdk.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.dalveren.br.R
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

class SSZCustomCheckBox(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    private var iconView: AppCompatImageView? = null
    private var labelView: RobotoTextView? = null
    private var rootView: LinearLayout? = null
    /**
     * This is false by default, so taps do nothing until a caller turns it on.
     */
    var manualChangeCheckedState = false

    var listener: OnCheckChangedListener? = null

    init {
        View.inflate(context, R.layout.media_sdk_view_custom_cb, this).let {
            iconView = it.findViewById(R.id.iv_cb)
            labelView = it.findViewById(R.id.tv_cb)
            rootView = it.findViewById(R.id.root)
            labelView?.text = ConfigCenter.getString(R.string.media_sdk_live_sticker_btn_remove_background)

            setOnClickListener {
                if (manualChangeCheckedState) {
                    // isSelected holds the current checked state, so tapping an unchecked box
                    // gives true.
                    val willCheck = !isSelected
                    listener?.onCheckChanged(willCheck)
                    applyCheckedState(willCheck)
                }
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun applyCheckedState(checked: Boolean) {
        isSelected = checked
        rootView?.isSelected = checked
        iconView?.background =
            if (checked) context.resources.getDrawable(R.drawable.media_sdk_ic_check_box_checked) else context.resources.getDrawable(
                R.drawable.media_sdk_ic_check_box_uncheck_enable
            )
        labelView?.isSelected = checked
    }

    companion object {
        const val defaultState = 0
    }
}
