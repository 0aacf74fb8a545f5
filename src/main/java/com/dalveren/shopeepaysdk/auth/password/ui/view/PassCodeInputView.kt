/*
 * Shows a row of six pass code cells above an EditText, and publishes the entered password through
 * LiveData. The EditText's text changes go to a PassCodeTextWatcher. A password handed over
 * through dispatchPasswordData reaches setPasswordData, which locks the field at once and posts
 * the value to passwordLiveData 500 ms later. clear() undoes this: it restores the saved input
 * type, empties the field and resets every cell at once. updateDotState clears a cell's text and
 * shows its dot image only when the cell is selected, either now or after clearDelay.
 */
package com.dalveren.shopeepaysdk.auth.password.ui.view

import android.content.Context
import android.content.res.Resources
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalveren.br.R
import com.dalveren.monitor.trace.TraceLogger
import kotlin.jvm.internal.j

class PassCodeInputView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet, 0) {

    /**
     * Input type saved by disableInput so that enableInput can put it back; while it is still
     * null, enableInput leaves the type as it is.
     */
    private var savedInputType: Int? = null
    private val dotViews = ArrayList<PassCodeDotView>()
    /**
     * Delay in milliseconds for delayed cell resets, read from the second styleable attribute and
     * 500 when that is absent.
     */
    private var clearDelay = 500
    /**
     * Taken from the first styleable attribute, false by default.
     */
    private var secureMode = false
    lateinit var passwordEditText: EditText
        private set

    init {
        if (attributeSet != null) {
            val attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.PassCodeInputView)
            secureMode = attributes.getBoolean(0, false)
            clearDelay = attributes.getInteger(1, 500)
            attributes.recycle()
        }
        View.inflate(getContext(), R.layout.spp_widget_pass_code_input_view_layout, this)
        val editPasswordView: View = findViewById(R.id.edit_password)
        passwordEditText = editPasswordView as EditText
        val linearLayout = findViewById<LinearLayout>(R.id.pass_code_layout)
        val margin = j.c(getContext(), 12)
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Each of the six cells is square, a sixth of the screen width left after taking margin off
        // both sides; e.g. widthPixels 1080 and margin 36 give (1080 - 72) / 6 = 168 px.
        val dotSize = (screenWidth - (margin * 2)) / 6
        val layoutParams = LinearLayout.LayoutParams(dotSize, dotSize)
        for (index in 0 until 6) {
            // Only the last of the six cells, index 5, is built with true.
            val passCodeDotView = if (index == 5) PassCodeDotView(getContext(), true) else PassCodeDotView(getContext(), false)
            passCodeDotView.setLayoutParams(layoutParams)
            dotViews.add(passCodeDotView)
            linearLayout.addView(passCodeDotView)
        }
        passwordEditText.addTextChangedListener(PassCodeTextWatcher(this))
        setFocusable(false)
    }

    private val passwordLiveData = MutableLiveData<String>()

    fun getPasswordLiveData(): LiveData<String> {
        return passwordLiveData
    }

    /**
     * Input is locked before the wait so no further characters arrive while the password is
     * pending. The 500 ms wait is fixed and does not follow clearDelay.
     */
    private fun setPasswordData(password: String) {
        disableInput()
        postDelayed({
            // Trace the callback only when it runs on the main thread.
            val onMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (onMainThread) {
                TraceLogger.begin(
                    "run",
                    "com/dalveren/shopeepaysdk/auth/password/ui/view/PassCodeInputView\$setPasswordData\$1",
                    "runnable"
                )
            }
            passwordLiveData.value = password
            if (onMainThread) {
                TraceLogger.end(
                    "run",
                    "com/dalveren/shopeepaysdk/auth/password/ui/view/PassCodeInputView\$setPasswordData\$1",
                    "runnable"
                )
            }
        }, 500L)
    }

    fun clear() {
        enableInput()
        // Emptying the text also runs the registered text watcher.
        passwordEditText.setText(null as CharSequence?)
        // Each cell is deselected before its immediate reset, so every dot image ends up hidden.
        for (passCodeDotView in dotViews) {
            passCodeDotView.isSelected = false
            updateDotState(passCodeDotView, false)
        }
    }

    fun disableInput() {
        android.util.Log.d("PassCodeInputView", "[disableInput]")
        // The type is saved before being zeroed so enableInput can restore it; type 0 together
        // with disabling the field stops further entry.
        savedInputType = passwordEditText.inputType
        passwordEditText.inputType = 0
        passwordEditText.isEnabled = false
    }

    fun enableInput() {
        android.util.Log.d("PassCodeInputView", "[enableInput]")
        val inputType = savedInputType
        if (inputType != null) {
            passwordEditText.inputType = inputType
        }
        passwordEditText.isEnabled = true
    }

    fun updateDotState(passCodeDotView: PassCodeDotView, delayed: Boolean) {
        val resetDot = {
            passCodeDotView.setText(null)
            passCodeDotView.ivDot.visibility = if (passCodeDotView.isSelected) 0 else 8
        }
        // With delayed true the dot is reset after clearDelay ms (500 unless the attribute sets it);
        // with false it happens now.
        if (delayed) {
            // The reset is posted on the cell's own message queue and runs once clearDelay has
            // passed.
            passCodeDotView.postDelayed(resetDot, clearDelay.toLong())
        } else {
            resetDot.invoke()
        }
    }

    companion object {
        // Lets the text watcher hand over the entered password.
        @JvmStatic
        fun dispatchPasswordData(passCodeInputView: PassCodeInputView, password: String) {
            passCodeInputView.setPasswordData(password)
        }
    }
}
