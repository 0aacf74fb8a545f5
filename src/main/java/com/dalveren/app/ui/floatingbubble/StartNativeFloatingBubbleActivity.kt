/*
 * Adds a native bubble and asks for overlay permission first when it is missing. Without the
 * permission it shows a dialog that cannot be cancelled: the positive button requests the
 * permission and the negative button adds the bubble without it. With the permission it adds the
 * bubble at once. showBubble hands over the pending view and finishes the activity.
 */
package com.dalveren.app.ui.floatingbubble

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.addon.rnfloatingbubble.view.nativebubble.BubbleProvider
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.materialdialogs.MaterialDialog

class StartNativeFloatingBubbleActivity : AppCompatActivity(){

  lateinit var bubbleProvider: BubbleProvider
  companion object {
    @SuppressLint("StaticFieldLeak")
    var pendingViewToShow: View? = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val app = ShopeeApplication.get()
    bubbleProvider = app.component.nativeBubbleProvider

    if (!bubbleProvider.hasOverlayPermission(this)) {
      MaterialDialog.DialogBuilder(this).apply {
        cancelable = false
        message("To improve user experience for the native bubble, please grant us the permission to draw over other app.")
        title = "Asking for native bubble"
        positiveText = "OK, Take me to Settings"
        negativeText = "I'm good with non-systemwide bubble"
        callback = object : MaterialDialog.DialogCallback() {
          override fun onNegative(dialog: MaterialDialog) {
            showBubble(this@StartNativeFloatingBubbleActivity)
          }

          override fun onPositive(dialog: MaterialDialog) {
            bubbleProvider.requestOverlayPermission(this@StartNativeFloatingBubbleActivity)
          }
        }
      }.show()
    } else {
      showBubble(this)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // Request code 5455 adds the bubble whatever resultCode says, so the bubble is also shown
      // when the permission was refused.
      5455 -> showBubble(this)
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * The static pending view is taken and cleared first, so a later call passes null to addBubble.
   */
  fun showBubble(activity: Activity) {
    val view = pendingViewToShow
    pendingViewToShow = null
    bubbleProvider.addBubble(activity, view)
    activity.finish()
  }
}
