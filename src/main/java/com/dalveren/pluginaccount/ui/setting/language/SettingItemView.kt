/*
 * Builds a horizontal row in code, vertically centred. The text gets all spare width through zero
 * width and weight 1, and the check icon sits at the end.
 */
package com.dalveren.pluginaccount.ui.setting.language

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R

/** A settings row: its text, and a check mark shown while the row is checked. */
class SettingItemView(context: Context) : LinearLayout(context) {
    class Binding(val text: TextView, val check: ImageView)

    val binding = Binding(TextView(context), ImageView(context))

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(binding.text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        binding.check.setImageResource(R.drawable.pa_ic_check)
        /**
         * Hidden through alpha, so the icon keeps its space and toggling it never shifts the text.
         */
        binding.check.alpha = 0f
        addView(binding.check)
    }

    fun setText(text: CharSequence) {
        binding.text.text = text
    }

    fun setChecked(checked: Boolean) {
        binding.check.isActivated = checked
        binding.check.alpha = if (checked) 1f else 0f
    }
}
