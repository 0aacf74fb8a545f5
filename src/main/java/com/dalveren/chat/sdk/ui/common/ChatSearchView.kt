/*
 * Inflates the search layout into this frame, checks that the close button, progress bar and text
 * field are present, and wraps them in a binding. Each text edit shows or hides the close button.
 * It also updates query and calls onSearchChanged on every listener, but only when the text
 * actually differs. The close button clears the field and then calls onSearchCleared. Setting the
 * text property goes through the same watcher, so it notifies listeners too.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.rengwuxian.materialedittext.MaterialEditText
import com.dalveren.br.R
import com.dalveren.chat.sdk.databinding.ChatSearchBinding

/**
 * Search view layout for Chat. It is a wrapper for the search layout,
 * that provides the callback when text in the view is modified.
 */
class ChatSearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface SearchListener {
        fun onSearchChanged()
        fun onSearchCleared()
    }

    private val binding: ChatSearchBinding

    /**
     * Holds the last text the watcher saw; it is compared against new text to skip duplicate
     * notifications.
     */
    var query: String = ""
    private val listeners = ArrayList<SearchListener>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        // Inflated with attachToRoot false and then added by hand. The root must be a
        // LinearLayout, or the cast at binding creation throws ClassCastException.
        val layout =
            LayoutInflater.from(context).inflate(R.layout.chat_sdk_action_bar_search_layout, this, false)
        addView(layout)
        // Look up the required views; the first missing one is reported
        var missingId = R.id.close_btn
        val closeBtn = androidx.core.e.h<ImageButton>(layout, R.id.close_btn)
        var searchText: MaterialEditText? = null
        if (closeBtn != null) {
            missingId = R.id.progress
            // The progress bar is only null-checked; it is not passed to the binding.
            if (androidx.core.e.h<ProgressBar>(layout, R.id.progress) != null) {
                missingId = R.id.searchText
                searchText = androidx.core.e.h<MaterialEditText>(layout, R.id.searchText)
            }
        }
        if (closeBtn == null || searchText == null) {
            val resourceName = layout.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = ChatSearchBinding(layout as LinearLayout, closeBtn, searchText)

        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // If query is "ab" and setText("ab") runs, afterTextChanged still fires but no
                    // listener is called.
                    if (query != editable.toString()) {
                        query = editable.toString()
                        for (listener in listeners) {
                            listener.onSearchChanged()
                        }
                    }
                    // Visibility is updated on every edit, even when query did not change.
                    binding.closeBtn.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })

        // Returning false keeps the default editor handling; the search action only clears focus.
        binding.searchText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                v.clearFocus()
            }
            false
        }

        binding.closeBtn.setOnClickListener {
            // Clearing fires the watcher first. A non-empty query becomes "" and onSearchChanged
            // runs, then onSearchCleared runs.
            binding.searchText.text?.clear()
            listeners.forEach { listener ->
                listener.onSearchCleared()
            }
        }
    }

    fun setPlaceHolder(placeHolder: String) {
        binding.searchText.hint = placeHolder
        binding.searchText.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * The getter returns an empty string when the field's text is null.
     */
    var text: String
        get() = binding.searchText.text?.toString() ?: ""
        set(text) {
            binding.searchText.setText(text)
            // Moves the cursor to the end of the new text.
            binding.searchText.setSelection(binding.searchText.text?.length ?: 0)
        }

    fun setTextColor(textColor: Int) {
        binding.searchText.setTextColor(textColor)
    }
}
