/*
 * Implements a search bar view: it inflates a layout with a close button and a text field, binds
 * them by hand, and notifies the registered SearchTextListener objects. Typing updates searchText
 * and fires onTextChanged2 only when the text really changes. The keyboard search action fires
 * onSearchSubmitted with the stored text. The close button clears the text and fires
 * onTextChanged2 once with an empty string. The close button is visible only while the field holds
 * text.
 */
package com.dalveren.android.pluginchat.ui.common

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.rengwuxian.materialedittext.MaterialEditText
import com.dalveren.android.pluginchat.databinding.CplActionBarSearchLayoutBinding
import com.dalveren.android.pluginchat.util.ResourceUtils
import com.dalveren.br.R

class ChatSearchView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding: CplActionBarSearchLayoutBinding
    /**
     * Holds the last text seen by the watcher or set by the close button; onSearchSubmitted
     * reports this value, not a fresh read of the field.
     */
    var searchText: String = ""
    companion object {
        const val defaultValue = 0
    }

    fun setPlaceHolder(placeHolder: String) {
        binding.searchText.hint = placeHolder
        binding.searchText.ellipsize = TextUtils.TruncateAt.END
    }

    fun setText(text: String) {
        binding.searchText.setText(text)
        // Moves the cursor to the end of the new text, or to 0 when the field's text is null.
        binding.searchText.setSelection(binding.searchText.text?.length ?: 0)
    }

    /**
     * Reads the field directly and returns an empty string when its text is null.
     */
    fun getText(): String {
        return binding.searchText.text?.toString() ?: ""
    }

    fun setTextColor(color: Int) {
        binding.searchText.setTextColor(color)
    }

    init {
        // Inflates without attaching, passing false, and then adds the root itself, so the layout
        // root becomes a child of this FrameLayout.
        val root = LayoutInflater.from(context).inflate(R.layout.cpl_action_bar_search_layout, this, false)
        addView(root)
        // Bind the inflated views, failing with the resource name of the first missing one
        val closeBtn = androidx.core.e.h(root, R.id.close_btn) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.close_btn))
        // The progress bar is only checked for presence; the binding is built without it.
        if (androidx.core.e.h(root, R.id.progress) as ProgressBar? == null) {
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.progress))
        }
        val searchTextView = androidx.core.e.h(root, R.id.searchText) as MaterialEditText?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.searchText))
        binding = CplActionBarSearchLayoutBinding(root as LinearLayout, closeBtn, searchTextView)
        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // This check stops a second notification when the field is set to the value
                    // searchText already holds. For example, the close button sets searchText to
                    // "" and then calls setText(""), so the watcher sees "" == "" and stays
                    // silent.
                    if (searchText != s.toString()) {
                        searchText = s.toString()
                        listeners.forEach { listener ->
                            listener.onTextChanged2(searchText)
                        }
                    }
                    // Visibility is updated on every change, even when no listener was notified.
                    binding.closeBtn.visibility = if (s.isEmpty()) GONE else VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listeners.forEach { listener ->
                    listener.onSearchSubmitted(searchText)
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        // searchText is cleared before setText, so the watcher sees no change, and listeners get
        // exactly one onTextChanged2 call, from the loop below.
        binding.closeBtn.setOnClickListener {
            searchText = ""
            binding.searchText.setText("")
            listeners.forEach { listener ->
                listener.onTextChanged2(searchText)
            }
            binding.closeBtn.visibility = GONE
        }
        // Sets the default hint at construction; setPlaceHolder replaces it later.
        binding.searchText.hint = ResourceUtils.getString(R.string.sp_label_search)
    }

    /**
     * Listeners are called in the order they were added, and nothing here checks for duplicates,
     * so adding one twice notifies it twice.
     */
    val listeners = ArrayList<SearchTextListener>()

    interface SearchTextListener {
        fun onTextChanged2(text: String)
        fun onSearchSubmitted(text: String)
    }
}
