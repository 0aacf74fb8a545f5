/*
 * Inflates the voucher action area with four alternative parts: an active text button, a
 * use-button container with its text, a loading icon and a stamp image.
 * CompensationVoucherItemView toggles their visibility so that one part shows at a time.
 * showStampOnly does this for the stamp. setImageDrawableSafely sets a drawable on an image view
 * unless a c0.k check on the pair says to skip it.
 */
package com.dalveren.plugins.chat.voucher.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.play.core.internal.c0
import com.dalveren.br.R

class CompensationVoucherItemButton(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs, DEFAULT_FLAGS) {

    val activeButton: TextView

    val useButtonContainer: View
    val useButton: TextView
    val loadingIcon: ImageView

    val stampIcon: ImageView

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.compensation_message_voucher_childview_item_button, this, true)

        activeButton = rootView.findViewById(R.id.tv_active_btn)

        useButtonContainer = rootView.findViewById(R.id.fl_use_btn)
        val stampClaimed: ImageView = rootView.findViewById(R.id.iv_stamp_claimed)
        useButton = rootView.findViewById(R.id.tv_use_btn)
        loadingIcon = rootView.findViewById(R.id.iv_loading)
        stampIcon = rootView.findViewById(R.id.iv_stamp)
    }

    /**
     * This hides the other three parts and shows the stamp. It returns this so that a stamp
     * drawable can be set in the same chain.
     */
    fun showStampOnly():CompensationVoucherItemButton{
        activeButton.visibility = View.GONE
        useButtonContainer.visibility = View.GONE
        loadingIcon.visibility = View.GONE
        stampIcon.visibility = View.VISIBLE
        return this
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun setImageDrawableSafely(imageView:ImageView, drawable: Drawable?){
            // When c0.k returns true for this drawable and view, the image view is left unchanged.
            if (c0.k(drawable, imageView)) {
                return
            }
            imageView.setImageDrawable(drawable)
        }
    }
}
