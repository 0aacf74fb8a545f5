/*
 * A horizontal bar with a count text and an Add button. The page pushes the count in through
 * setChosenCount, which rewrites the text and turns the button on or off. A tap on the enabled
 * button goes to whichever callback was set last.
 */
package com.dalveren.sz.mediasdk.ui.view.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.dalveren.br.R
import com.dalveren.sz.szwidget.roboto.RobotoButton
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/**
 * The choose-the-products page's bottom bar: how many products are chosen, and the Add button, which
 * takes at least one and goes to the page's callback.
 */
class MediaProductListBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface BottomEventCallBack {
        fun onClickFinishAdd()

        fun onClickCancel()
    }

    private var callBack: BottomEventCallBack? = null

    private val countView = RobotoTextView(context)

    private val addButton = RobotoButton(context).apply {
        id = R.id.btn_finish_add
        setText(R.string.media_sdk_btn_add)
        setOnClickListener { callBack?.onClickFinishAdd() }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Zero width with weight 1 lets the count text fill all the width the button leaves.
        addView(countView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(addButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Starting at zero keeps the button disabled until the page reports a chosen item.
        setChosenCount(0)
    }

    fun setChosenCount(count: Int) {
        countView.text = context.getString(R.string.media_sdk_products_media_selected, count)
        // A count of 0 or below disables the button, so its click listener gets no taps; a count
        // of 3 enables it.
        addButton.isEnabled = count > 0
    }

    fun setOnBottomEventCallBack(callBack: BottomEventCallBack?) {
        this.callBack = callBack
    }
}
