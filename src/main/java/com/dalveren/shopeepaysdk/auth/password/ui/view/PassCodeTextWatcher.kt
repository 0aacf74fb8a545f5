package com.dalveren.shopeepaysdk.auth.password.ui.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import com.dalveren.br.R

/**
 * Marks the boxes of the typed places: the digit just typed shows in its box until the input view
 * clears it to a dot; the sixth digit hands the pass code on.
 */
class PassCodeTextWatcher(private val inputView: PassCodeInputView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        val dots = inputView.findViewById<LinearLayout>(R.id.pass_code_layout)
        for (index in 0 until dots.childCount) {
            val dot = dots.getChildAt(index) as PassCodeDotView
            dot.isSelected = index < text.length
            if (index == text.length - 1) {
                dot.setText(text.substring(index))
                inputView.updateDotState(dot, true)
            } else {
                inputView.updateDotState(dot, false)
            }
        }
        if (text.length == dots.childCount) {
            PassCodeInputView.dispatchPasswordData(inputView, text)
        }
    }
}
