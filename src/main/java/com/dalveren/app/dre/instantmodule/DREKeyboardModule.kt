/*
 * Hides the soft keyboard in whichever activity the tracker currently holds. All view work runs on
 * the UI thread, and any exception is caught and dropped, so script callers get no error back.
 */
package com.dalveren.app.dre.instantmodule

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.app.ui.base.ActivityTracker
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.DREKeyboardSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

@InstantModuleComponent("DREKeyboard")
class DREKeyboardModule(
    context: InstantModuleContext,
    private val activityTracker: ActivityTracker
) : DREKeyboardSpec(context) {

    companion object {
        const val MODULE_NAME = "DREKeyboard"
    }

    override fun dismiss() {
        UiThreadUtil.runOnUiThread(Runnable {
            try {
                // Focus is cleared only when the focused view is an EditText; a null activity,
                // window or focused view skips this step.
                activityTracker.activity?.window?.currentFocus?.let { view ->
                    if (view is EditText) {
                        view.clearFocus()
                    }
                }

                val service =
                    activityTracker.activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                val windowToken = activityTracker.activity?.window?.decorView?.windowToken
                // Hiding needs both the decor view's window token and an InputMethodManager; if
                // either is missing, nothing is hidden.
                if (windowToken != null && service is InputMethodManager) {
                    service.hideSoftInputFromWindow(windowToken, 0)
                }
            } catch (ignore: Exception) {
                // noop
            }
        })
    }
}
