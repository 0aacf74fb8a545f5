/*
 * Wraps the banner of the identity page, a LinearLayout with an icon and a text view, for the
 * identity binding to reuse.
 */
package com.dalveren.pluginaccount.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R

/** The binding of layout pa_identity_banner_layout (written by hand). */
class PaIdentityBannerLayoutBinding(val root: LinearLayout, val icon: ImageView, val textview: TextView) {
    companion object {
        /**
         * Expects the LinearLayout holding the banner; another root type throws
         * ClassCastException, and a missing icon or textview id fails the non-null check.
         */
        @JvmStatic
        fun bind(view: View) = PaIdentityBannerLayoutBinding(
            view as LinearLayout,
            view.findViewById(R.id.icon),
            view.findViewById(R.id.textview)
        )
    }
}
