/*
 * Wraps the verifying overlay of the identity page, a FrameLayout holding the loading image.
 */
package com.dalveren.pluginaccount.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalveren.br.R

/** The binding of layout pa_identity_verify_dialog_layout (written by hand). */
class PaIdentityVerifyDialogLayoutBinding(val root: FrameLayout, val loadingViewContainer: ImageView) {
    companion object {
        /**
         * A root that is not a FrameLayout throws ClassCastException; a missing loading image
         * fails the non-null check.
         */
        @JvmStatic
        fun bind(view: View) = PaIdentityVerifyDialogLayoutBinding(view as FrameLayout, view.findViewById(R.id.loadingViewContainer))
    }
}
