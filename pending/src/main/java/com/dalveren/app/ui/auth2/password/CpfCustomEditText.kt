/*
 * Wraps a CPF input field and an error label, formatting input as the user types and reporting
 * validity to a CpfValidListener. The layout is inflated at construction, but bind must run before
 * use: it looks up the views, installs the text watcher and stores the scope, listener, interactor
 * and tracker. Each text change hides the error and hands the text to a ScopedCallback built
 * around CpfInputValidator. That validator either flags an invalid format or, for a valid CPF,
 * launches a registration check on the interactor with this view passed along. showRegisteredError
 * and showInvalidFormatError display and track the two error states.
 */
package com.dalveren.app.ui.auth2.password

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.amulyakhare.textie.f
import com.facebook.internal.p
import com.dalveren.app.domain.interactor.CpfCheckInteractor
import com.dalveren.app.ui.auth2.tracking.AuthTracker
import com.dalveren.app.ui.auth2.util.ScopedCallback
import com.dalveren.app.util.SpanClickListener
import com.dalveren.br.R
import com.dalveren.design.autoformatedittext.AbstractInputFormatter
import com.dalveren.design.autoformatedittext.formatters.TextFormatter
import com.dalveren.design.edittext.CustomRobotoEditText
import com.dalveren.design.edittext.validator.cpf.CpfValidListener
import com.dalveren.design.edittext.validator.cpf.CpfValidator
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlin.jvm.internal.Ref
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CpfCustomEditText : LinearLayout {
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private lateinit var etCpfEditText: CustomRobotoEditText
    private lateinit var errorTextView: TextView

    private var textFormatter: TextFormatter? = null

    var cpfFormatter: AbstractInputFormatter = AbstractInputFormatter.FormatterType.CPF.create()
    /**
     * Does nothing until bind replaces it, so text changes before then are only formatted.
     */
    private var cpfValidationCallback: (inputValue: Any?) -> Any? = {}

    private lateinit var coroutineScope: CoroutineScope

    private lateinit var cpfValidListener: CpfValidListener

    private var interactor: CpfCheckInteractor? = null

    private var tracker: AuthTracker? = null

    init {
        View.inflate(context, R.layout.set_cpf_edittext_layout, this)
        orientation = VERTICAL
    }

    private fun setUpEditText(customEditText: CustomRobotoEditText) {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textFormatter?.format(s, start, count)

                // A change that inserts no characters, such as a deletion, marks the CPF invalid
                // at once.
                if (count == 0) setValidity(false)

                cpfValidationCallback(s.toString())

                // A shown error lasts only until the next edit of the field.
                if (errorTextView.visibility == View.VISIBLE) {
                    errorTextView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        }

        textFormatter = TextFormatter(customEditText.editText, textWatcher, cpfFormatter)

        customEditText.editText?.apply {
            addTextChangedListener(textWatcher)
            // Keep the cursor at the end when the selection changes
            accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun sendAccessibilityEvent(host: View, eventType: Int) {
                    super.sendAccessibilityEvent(host, eventType)
                    if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                        text.length.let { setSelection(it) }
                    }
                }
            }
        }
    }

    private fun setUpErrorTextView(view: TextView) {
        // Called on each showRegisteredError, composing the label from the
        // sp_error_message_cpf_already_registered and sp_follow_instructions_here resources and
        // the text_link colour.
        val builder = f.i(context, R.string.sp_error_message_cpf_already_registered)
        val style = builder.c(R.string.sp_follow_instructions_here).b()
        style.c = ConfigCenter.getColor(R.color.text_link)
        val clickStyle = style.a as com.amulyakhare.textie.d.b
        clickStyle.e = SpanClickListener(p(this@CpfCustomEditText, 5))
        clickStyle.a()
        builder.g(view)
    }

    /**
     * afterChange runs on every assignment, not only on a change, so the listener hears false
     * again on each deletion. It also reads the lateinit listener, so validity must not be set
     * before bind.
     */
    private var cpfIsValid: Boolean by object : ObservableProperty<Boolean>(false) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            cpfValidListener.onValidityChanged(newValue)
        }
    }

    inner class CpfInputValidator : (Any?) -> Any? {
        override fun invoke(value: Any?): Any? {
            val cpf: String = value as String
            if (!CpfValidator.isValid(cpf)) {
                setValidity(false)
                showInvalidFormatError()
            } else {
                // Formatting is stripped before the check, so the interactor gets only the bare
                // number; nothing in this branch sets validity to true.
                val cpfNumber = cpfFormatter.unformat(cpf) ?: ""
                coroutineScope.launch {
                    interactor?.checkCpfRegistered("", cpfNumber, this@CpfCustomEditText)
                }
            }
            return Unit
        }
    }

    fun bind(
        coroutineScope: CoroutineScope,
        cpfValidListener: CpfValidListener,
        interactor: CpfCheckInteractor,
        tracker: AuthTracker
    ) {
        // The views are looked up here rather than in init, so every member that touches them
        // needs bind to have run first.
        etCpfEditText = findViewById(R.id.etCpf)
        errorTextView = findViewById(R.id.cpfErrorTextview)

        setUpEditText(etCpfEditText)
        etCpfEditText.setOnClearButtonClickListener { setValidity(false) }

        this.interactor = interactor
        this.coroutineScope = coroutineScope
        this.cpfValidListener = cpfValidListener
        this.tracker = tracker

        val validator = CpfInputValidator()
        // Installed last, after the scope and interactor are stored, since CpfInputValidator uses
        // both.
        cpfValidationCallback = ScopedCallback(Ref.ObjectRef<Any?>(), coroutineScope, validator)
    }

    fun showRegisteredError() {
        errorTextView.visibility = VISIBLE
        errorTextView.setTextColor(ConfigCenter.getColor(R.color.component_red))
        setUpErrorTextView(errorTextView)
        tracker?.inputTracker()?.trackError("cpf_registered")
    }

    fun showInvalidFormatError() {
        errorTextView.visibility = VISIBLE
        errorTextView.setTextColor(ConfigCenter.getColor(R.color.component_red))
        errorTextView.text = ConfigCenter.getString(R.string.sp_error_message_cpf_format)
        tracker?.inputTracker()?.trackError("cpf_invalid")
    }

    private fun setValidity(isValid: Boolean) {
        cpfIsValid = isValid
    }

    /**
     * Returns the field text with cpfFormatter's formatting removed.
     */
    fun getCpfNumber(): String? = cpfFormatter.unformat(etCpfEditText.editText?.text.toString())

}
