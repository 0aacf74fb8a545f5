/*
 * Wraps a password field and its error label, both looked up right after the layout is inflated in
 * the constructor. The companion bind attaches the tracker, a PasswordValidator and a
 * PasswordTextWatcher. It adds the clear, eye and clear-show button listeners only when
 * buttonsEnabled is true. setup is bind with the defaults.
 */
package com.dalveren.app.ui.auth2.password

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.app.ext.addInputFilter
import com.dalveren.app.ui.auth2.tracking.AuthTracker
import com.dalveren.app.ui.auth2.validator.PasswordValidator
import com.dalveren.app.util.TextInputFilter
import com.dalveren.br.R
import com.dalveren.design.edittext.CustomRobotoEditText

class PasswordCustomEditText : LinearLayout {
    constructor(context: Context, attr: AttributeSet): super(context, attr) {
        View.inflate(context, R.layout.set_password_edittext_layout, this)
        orientation = VERTICAL

        passwordEditText = findViewById(R.id.etPassword)
        errorMessageView = findViewById(R.id.tvErrorMessage)
    }

    private var passwordEditText: CustomRobotoEditText? = null
    private var errorMessageView: TextView? = null

    private var tracker: AuthTracker? = null
    private var buttonsEnabled: Boolean = false

    companion object {
        fun bind(
            view: PasswordCustomEditText,
            tracker: AuthTracker,
            errorMessageView: TextView? = null,
            listener: PasswordInputListener? = null,
            buttonsEnabled: Boolean = false
        ) {
            // Each call adds another text watcher to the field rather than replacing earlier ones.
            view.run {
                this.tracker = tracker
                this.buttonsEnabled = buttonsEnabled

                passwordEditText?.run {
                    setAutoFormatEditTextValidator(PasswordValidator(context))
                    if (buttonsEnabled) {
                        setOnClearButtonClickListener { onClear() }
                        setOnEyeButtonClickListener(PasswordEyeClickListener(view))
                        setOnClearButtonShowListener(PasswordClearButtonShowListener(view))
                    }
                }

                passwordEditText?.editText?.run {
                    // The watcher gets the caller's error view, which may be null and is separate
                    // from the layout's own tvErrorMessage.
                    addTextChangedListener(PasswordTextWatcher(this, view, errorMessageView, listener))
                    addInputFilter(TextInputFilter())
                }
            }
        }
    }

    fun setup(tracker: AuthTracker) {
        // Uses the defaults: no external error view, no listener and no buttons.
        bind(this, tracker)
    }

    private fun onClear() {}


}
