package com.dalveren.sz.bizcommon.ui.view

import android.content.Context
import android.util.AttributeSet
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/** A Roboto button text whose letters show the background through. */
class HollowOutRobotoTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RobotoTextView(context, attrs)
