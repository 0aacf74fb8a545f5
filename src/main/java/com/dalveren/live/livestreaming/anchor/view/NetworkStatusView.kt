/*
 * Shows a compact badge with an icon and label for the current network quality. setNetworkStatus
 * maps the NetworkQuality values VeryWell, Well, Bad and Disconnected to the good, poor, bad and
 * lost drawables and strings, and makes the view visible. Any other value hides the view. The
 * binding is inflated on first access inside init, which also sets the background and 5dp
 * horizontal padding.
 */
package com.dalveren.live.livestreaming.anchor.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.br.R
import com.dalveren.live.livestreaming.anchor.pusher.NetworkQuality
import com.dalveren.live.livestreaming.databinding.NetworkStatusBinding
import com.dalveren.live.livestreaming.util.ResourceUtils
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils

class NetworkStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflates the layout into this view and builds the binding from the icon and text children,
     * throwing an NPE naming any missing id.
     */
    private val viewBindingLazy: Lazy<NetworkStatusBinding> = lazy {
        LayoutInflater.from(context).inflate(R.layout.live_streaming_layout_network_status, this)
        fun <T : View> findRequiredView(id: Int): T = findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        NetworkStatusBinding(
            this,
            findRequiredView(R.id.iv_network_status),
            findRequiredView(R.id.tv_network_status)
        )
    }
    val mViewBinding: NetworkStatusBinding by viewBindingLazy

    init {
        mViewBinding.root.setBackgroundResource(R.drawable.live_streaming_bg_network_status)
        // Pads only left and right, by 5dp each, so the background extends a little beyond the
        // icon and text.
        mViewBinding.root.setPadding(
            DensityUtils.dpToPx(5f).toInt(),
            0,
            DensityUtils.dpToPx(5f).toInt(),
            0
        )
    }

    /**
     * Compares the raw int against each NetworkQuality value in turn. For example, Bad.value shows
     * the bad icon and text. A value outside the four sets visibility to GONE and leaves the
     * previous icon and text in place, so they reappear unchanged only after a later matching
     * call.
     */
    fun setNetworkStatus(networkQuality: Int) {
        // VeryWell maps to the "good" resources, and the next branch maps Well to the "poor" ones.
        if (networkQuality == NetworkQuality.VeryWell.value) {
            setStatusIcon(
                mViewBinding.ivNetworkStatus,
                ResourceUtils.getDrawable(R.drawable.live_streaming_ic_network_status_good)
            )
            mViewBinding.tvNetworkStatus
                .setText(ResourceUtils.getString(R.string.live_streaming_network_connection_good))
            visibility = VISIBLE
        } else if (networkQuality == NetworkQuality.Well.value) {
            setStatusIcon(
                mViewBinding.ivNetworkStatus,
                ResourceUtils.getDrawable(R.drawable.live_streaming_ic_network_status_poor)
            )
            mViewBinding.tvNetworkStatus
                .setText(ResourceUtils.getString(R.string.live_streaming_network_connection_poor))
            visibility = VISIBLE
        } else if (networkQuality == NetworkQuality.Bad.value) {
            setStatusIcon(
                mViewBinding.ivNetworkStatus,
                ResourceUtils.getDrawable(R.drawable.live_streaming_ic_network_status_bad)
            )
            mViewBinding.tvNetworkStatus
                .setText(ResourceUtils.getString(R.string.live_streaming_network_connection_bad))
            visibility = VISIBLE
        } else if (networkQuality == NetworkQuality.Disconnected.value) {
            setStatusIcon(
                mViewBinding.ivNetworkStatus,
                ResourceUtils.getDrawable(R.drawable.live_streaming_ic_network_status_lost)
            )
            mViewBinding.tvNetworkStatus
                .setText(ResourceUtils.getString(R.string.live_streaming_network_connection_lost))
            visibility = VISIBLE
        } else {
            // Unrecognised quality values hide the badge without clearing its content.
            visibility = GONE
        }
    }

    companion object {
        @JvmStatic
        fun setStatusIcon(image: ImageView, drawable: Drawable?) {
            // Returns early when DrawableSetUtils reports the drawable already matches, leaving
            // the ImageView untouched. Otherwise the drawable is set, and a null drawable clears
            // the image.
            if (DrawableSetUtils.isSameDrawable(drawable, image)) return
            image.setImageDrawable(drawable)
        }
    }
}
