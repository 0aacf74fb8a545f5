package com.dalveren.sz.mediauicomponent.widget.ruler

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A title over the number that a bound [SSZBooheeRuler] stands at. */
class SSZUnitNumberLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context)
    private val number = TextView(context).apply { textSize = 24f }

    /** The number shown, null before a ruler tells one. */
    val unitText: String?
        get() = number.text?.toString()?.takeIf { it.isNotEmpty() }

    init {
        orientation = VERTICAL
        addView(title)
        addView(number)
    }

    fun setTittleText(text: String) {
        title.text = text
    }

    fun bindRuler(ruler: SSZBooheeRuler?) {
        ruler ?: return
        ruler.onScaleChanged = { number.text = it.toString() }
        number.text = ruler.getCurrentScale().toString()
    }
}
