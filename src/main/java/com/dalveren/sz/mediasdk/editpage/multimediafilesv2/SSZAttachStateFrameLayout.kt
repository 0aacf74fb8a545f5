/*
 * A FrameLayout that records whether it is attached to a window. When it is attached again after a
 * detach, with reattachPending set and a render callback registered, it finds its hosting
 * SSZSinglePictureSingleEditPageFragmentV2 and asks that fragment's video player to refresh its
 * render.
 */
package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger
import com.dalveren.sz.player.business.BaseBusinessVideoPlayer

open class SSZAttachStateFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    @JvmField
    var reattachPending: Boolean = false

    @JvmField
    var attached: Boolean = true

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Only notify when the view comes back after having been detached.
        if (reattachPending && !attached) {
            val callback = renderCallback
            if (callback != null) {
                // findFragment throws IllegalStateException if this view is not inside a fragment,
                // so the view must live in that fragment's hierarchy.
                val fragment = FragmentManager.findFragment<SSZSinglePictureSingleEditPageFragmentV2>(this)
                Logger.debug("SSZVideoEditFragment", "onReAttached")
                val player: BaseBusinessVideoPlayer<*>? = fragment.videoPlayer
                player?.refreshRender()
            }
        }
        // Set after the check, so the check above still sees the state left by the last detach.
        attached = true
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        attached = false
    }

    @JvmField
    var renderCallback: RenderCallback? = null

    fun setOnRenderCallback(callback: RenderCallback?) {
        renderCallback = callback
    }

    fun interface RenderCallback {
        fun onRender()
    }
}
