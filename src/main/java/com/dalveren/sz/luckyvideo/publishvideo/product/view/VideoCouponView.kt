/*
 * Inflates a coupon layout into this FrameLayout and themes it from a Voucher. Free-shipping
 * vouchers get cyan sawtooth images and colors, and all others get orange images with the main
 * color. setStyleWithVoucher looks up each child by id on every call, so it expects the layout to
 * hold two ImageViews and two CustomBolderTextViews with those ids.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.publishvideo.product.data.Voucher
import com.dalveren.szconfigurationcenter.ConfigCenter

class VideoCouponView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet, 0) {
    init {
        // Attaching to this view is what lets the findViewById calls below reach the children.
        LayoutInflater.from(context).inflate(R.layout.lucky_video_layout_video_coupon, this, true)
    }

    fun setStyleWithVoucher(voucher: Voucher) {
        if (voucher.isFreeShipping) {
            findViewById<ImageView>(R.id.iv_left_sawtooth).setImageResource(R.drawable.lucky_video_cyan_left_sawtooth)
            findViewById<ImageView>(R.id.iv_right_sawtooth).setImageResource(R.drawable.lucky_video_cran_right_sawtooth)

            findViewById<CustomBolderTextView>(R.id.tv_left_sawtooth).run {
                setTextColor(ConfigCenter.getColor(R.color.lucky_video_free_shipping_voucher))
                // Only the left label gets a background fill in either theme; the right one keeps
                // whatever the layout gives it.
                setBackgroundColor(ConfigCenter.getColor(R.color.lucky_video_light_cyan_color))
                setBolderColor(ConfigCenter.getColor(R.color.lucky_video_free_shipping_voucher))
            }
            findViewById<CustomBolderTextView>(R.id.tv_right_sawtooth).run {
                setTextColor(ConfigCenter.getColor(R.color.lucky_video_free_shipping_voucher))
                setBolderColor(ConfigCenter.getColor(R.color.lucky_video_free_shipping_voucher))
            }
        } else {
            findViewById<ImageView>(R.id.iv_left_sawtooth).setImageResource(R.drawable.lucky_video_orange_left_sawtooth)
            findViewById<ImageView>(R.id.iv_right_sawtooth).setImageResource(R.drawable.lucky_video_orange_right_sawtooth)

            findViewById<CustomBolderTextView>(R.id.tv_left_sawtooth).run {
                setTextColor(ConfigCenter.getColor(R.color.main_color))
                setBackgroundColor(ConfigCenter.getColor(R.color.lucky_video_light_orange_color))
                setBolderColor(ConfigCenter.getColor(R.color.main_color))
            }

            findViewById<CustomBolderTextView>(R.id.tv_right_sawtooth).run {
                setBolderColor(ConfigCenter.getColor(R.color.main_color))
                setTextColor(ConfigCenter.getColor(R.color.main_color))
            }
        }

        // Texts are set after either branch, so both themes show the same fixed left label and the
        // voucher's discount text on the right.
        findViewById<CustomBolderTextView>(R.id.tv_left_sawtooth).text = ConfigCenter.getString(R.string.lucky_video_video_only_voucher_label)
        findViewById<CustomBolderTextView>(R.id.tv_right_sawtooth).text = voucher.discountText
    }
}
