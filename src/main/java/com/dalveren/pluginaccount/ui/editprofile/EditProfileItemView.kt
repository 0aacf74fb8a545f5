package com.dalveren.pluginaccount.ui.editprofile

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalveren.br.R
import com.dalveren.design.autoformatedittext.formatters.TextFormatter

/**
 * A row of the edit-profile screen: its title (the layout's "title"), the value, or the action
 * text where there is no value, a sub text under them, and an arrow. An editable item
 * (android:editable) shows its input (et_action) in place of the action text.
 */
class EditProfileItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val tvTitle = TextView(context)
    private val tvValue = TextView(context)
    private val tvSubText = TextView(context)
    private val tvAction = TextView(context)
    private val imvArrow = ImageView(context)
    private val etAction = EditText(context)

    /** Puts the input's text in its format, when the item's input has one. */
    var formatter: TextFormatter? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        context.obtainStyledAttributes(attrs, R.styleable.EditProfileItemView).use {
            tvTitle.text = it.getString(R.styleable.EditProfileItemView_title).orEmpty()
            setActionAreaVisibility(it.getBoolean(R.styleable.EditProfileItemView_android_editable, false))
        }
        addView(tvTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.END
            addView(tvValue)
            addView(tvAction)
            addView(etAction)
            addView(tvSubText)
        }
        addView(texts, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        imvArrow.setImageResource(R.drawable.pa_ic_right_arrow)
        imvArrow.id = R.id.imv_right_arrow
        etAction.id = R.id.et_action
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

    /** The input's text while the input shows, else the action text. */
    fun getAction(): String = (if (etAction.visibility == View.VISIBLE) etAction.text else tvAction.text).toString()

    /** Shows the input in place of the action text, or the action text in place of the input. */
    fun setActionAreaVisibility(visible: Boolean) {
        etAction.visibility = if (visible) View.VISIBLE else View.GONE
        tvAction.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /** A tap on the action text then clears it and opens the empty input. */
    fun setCanClearEditText(canClear: Boolean) {
        tvAction.setOnClickListener(if (canClear) OnClickListener {
            etAction.setText("")
            setActionAreaVisibility(true)
        } else null)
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
        tvAction.isEnabled = !disabled
        alpha = if (disabled) 0.5f else 1f
    }
}
