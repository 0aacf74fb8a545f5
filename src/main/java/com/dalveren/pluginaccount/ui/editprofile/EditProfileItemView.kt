package com.dalveren.pluginaccount.ui.editprofile

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalveren.br.R

/**
 * A row of the edit-profile screen: its title (the layout's "title"), the value, or the action
 * text where there is no value, a sub text under them, and an arrow.
 */
class EditProfileItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val tvTitle = TextView(context)
    private val tvValue = TextView(context)
    private val tvSubText = TextView(context)
    private val tvAction = TextView(context)
    private val imvArrow = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        context.obtainStyledAttributes(attrs, R.styleable.EditProfileItemView).use {
            tvTitle.text = it.getString(R.styleable.EditProfileItemView_title).orEmpty()
        }
        addView(tvTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.END
            addView(tvValue)
            addView(tvAction)
            addView(tvSubText)
        }
        addView(texts, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        imvArrow.setImageResource(R.drawable.pa_ic_right_arrow)
        addView(imvArrow)
        tvAction.setTextColor(ContextCompat.getColor(context, R.color.pa_primary))
        tvSubText.visibility = View.GONE
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    /** The text shown where the item has no value. */
    fun setAction(action: String) {
        tvAction.text = action
    }

    fun setTvActionColor(colorRes: Int) {
        tvAction.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /** Shows the value, or the action where the value is blank. */
    fun setValueAndActionBtnVisibility(value: String) {
        tvValue.text = value
        tvValue.visibility = if (value.isBlank()) View.GONE else View.VISIBLE
        tvAction.visibility = if (value.isBlank()) View.VISIBLE else View.GONE
    }

    /** Shows both the value and the action; the value in the given colour (0 keeps its own). */
    fun showValueWithAction(value: String, valueColor: Int) {
        tvValue.text = value
        if (valueColor != 0) tvValue.setTextColor(valueColor)
        tvValue.visibility = View.VISIBLE
        tvAction.visibility = View.VISIBLE
    }

    fun setUnderTextContainerSubTextView(subText: String) {
        tvSubText.text = subText
        tvSubText.visibility = View.VISIBLE
    }

    fun setArrowVisibility(visible: Boolean) {
        imvArrow.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** A disabled item shows greyed out and takes no taps. */
    fun setIsDisableMode(disabled: Boolean) {
        isEnabled = !disabled
        alpha = if (disabled) 0.5f else 1f
    }
}
