package com.dalveren.sz.mediasdk.widget.loading

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.appsflyer.internal.interfaces.IAFz3z

/**
 * The media pages' loading mark: a spinner in the middle of the view, shown while the view is,
 * over a row of three placeholder items whose margins a host may set.
 */
class SSZMediaLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    @JvmField
    val firstItem: View

    @JvmField
    val secondItem: View

    @JvmField
    val thirdItem: View

    /** Whether a tip may show under the spinner; the music library turns it off. */
    var enabledLoadingTip: Boolean = true

    init {
        val row = RelativeLayout(context)
        firstItem = item(row, 0)
        secondItem = item(row, firstItem.id)
        thirdItem = item(row, secondItem.id)
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** A grey rounded placeholder item, laid out after [afterId] in the row (first when 0). */
    private fun item(row: RelativeLayout, afterId: Int): View {
        val density = resources.displayMetrics.density
        val view = View(context)
        view.id = View.generateViewId()
        view.background = GradientDrawable().apply {
            cornerRadius = 8 * density
            setColor(Color.parseColor("#33FFFFFF"))
        }
        val size = (48 * density).toInt()
        val params = RelativeLayout.LayoutParams(size, size)
        if (afterId != 0) {
            params.addRule(RelativeLayout.END_OF, afterId)
            params.marginStart = (8 * density).toInt()
        }
        row.addView(view, params)
        return view
    }

    /** The placeholder items take the given colour resource. */
    fun setTvColor(colorRes: Int) {
        val color = androidx.core.content.ContextCompat.getColor(context, colorRes)
        listOf(firstItem, secondItem, thirdItem).forEach { (it.background as GradientDrawable).setColor(color) }
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
