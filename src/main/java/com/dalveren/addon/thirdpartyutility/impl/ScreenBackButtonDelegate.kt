package com.dalveren.addon.thirdpartyutility.impl

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil

/**
 * Shows the back button over the top start corner of the React host's activity in front, one at a
 * time; a tap opens the other app and takes the button away.
 */
class ScreenBackButtonDelegate(private val reactContext: ReactContext) : ThirdPartyUtilityDelegate {

    override fun showBackButton(title: String, intent: Intent, callback: (String?) -> Unit) {
        UiThreadUtil.runOnUiThread {
            val activity = reactContext.currentActivity ?: return@runOnUiThread callback("No activity")
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            content.findViewWithTag<Button>(TAG)?.let { content.removeView(it) }
            val button = Button(activity).apply {
                tag = TAG
                text = title
                setOnClickListener {
                    content.removeView(this)
                    try {
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        // The other app is gone: the button just goes away.
                    }
                }
            }
            content.addView(
                button,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.START
                )
            )
            callback(null)
        }
    }

    private companion object {
        const val TAG = "third_party_back_button"
    }
}
