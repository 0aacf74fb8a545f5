package com.dalveren.sz.szwidget.roboto

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The media SDK's text view, set in Roboto (the platform's default face).
 */
open class RobotoTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
