/*
 * Draws its text with anti-aliasing switched on, on top of the usual AppCompatTextView behaviour.
 */
package com.dalveren.app.opa.presentation.ui.itemcard.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.appsflyer.internal.interfaces.IAFz3z

class PriceTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // OR keeps every paint flag already set and only adds anti-aliasing.
        this.paintFlags = this.paintFlags or Paint.ANTI_ALIAS_FLAG
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
