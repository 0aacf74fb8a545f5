/*
 * A compound view that shows a title, a selection that can be tapped to change it, and a hint, all
 * configured from XML attributes. Construction inflates the layout, builds the binding by hand and
 * reads the styled attributes. Tapping the selection opens an options dialog. The index chosen
 * there is mapped back into the options array and passed to selectOption, which updates the text
 * and the hint and then notifies the listener.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.addon.commonerrorhandler.impl.databinding.DialogSelectableOptionBinding
import com.dalveren.br.R
import com.dalveren.react.sdk.ReactSdkResourceIds

class DialogSelectableOption(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    @Volatile
    var selectListener: ((String) -> Unit)? = null

    var selected: String = ""
    val title: String
    var options: Array<String>
    val binding: DialogSelectableOptionBinding

    private inner class OptionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            UnifyOptionsDialog(R.style.CommonOptionDialogStyle).apply {
                context = this@DialogSelectableOption.context
                title = this@DialogSelectableOption.title
                options = this@DialogSelectableOption.options.toList()
                setSelectedOption(selected)
                // getOrNull drops an index outside the options, and empty entries are ignored, so
                // neither reaches selectOption.
                listener = { index ->
                    val selected = this@DialogSelectableOption.options.getOrNull(index)
                    if (!selected.isNullOrEmpty()) {
                        selectOption(selected)
                    }
                }
                show()
            }
        }
    }

    /**
     * Nothing happens when the value equals the current one, so the listener fires only on a real
     * change. The hint shows only while the selection is empty; for example, selecting "" after
     * "A" makes it visible again.
     */
    fun selectOption(newSelected: String) {
        if (newSelected != selected) {
            selected = newSelected
            binding.selected.text = newSelected
            binding.toBeSelectedHint.visibility = if (selected.isEmpty()) View.VISIBLE else View.GONE
            selectListener?.invoke(selected)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_selectable_option_layout, this, false)
        val selectedView: TextView? = view.findViewById(R.id.selected)
        val titleView: TextView? = view.findViewById(R.id.title)
        val hintView: TextView? = view.findViewById(R.id.toBeSelectedHint)
        // The inflated layout must hold all three views. The first one found missing, checked in
        // this order, is named in the exception.
        if (selectedView == null || titleView == null || hintView == null) {
            val missingId: Int = when {
                selectedView == null -> R.id.selected
                titleView == null -> R.id.title
                else -> R.id.toBeSelectedHint
            }
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
        }
        binding = DialogSelectableOptionBinding((view as LinearLayout), selectedView, titleView, hintView)
        val styleable = ReactSdkResourceIds.SELECTABLE_OPTION_STYLEABLE
        val typedArray = context.obtainStyledAttributes(attrs, styleable)
        // The attribute indexes follow the styleable array: 3 is the title, 0 the hint of the
        // selection text, 2 the hint view's text and 1 the options. Missing strings become empty
        // and missing options an empty array.
        this.title = typedArray.getString(3) ?: ""

        titleView.text = this.title
        selectedView.hint = typedArray.getString(0) ?: ""
        hintView.text = typedArray.getString(2) ?: ""
        this.options = typedArray.getTextArray(1)?.map { it.toString() }?.toTypedArray() ?: emptyArray()
        typedArray.recycle()
        this.binding.selected.setOnClickListener(OptionClickListener())
        addView(binding.root)
    }
}
