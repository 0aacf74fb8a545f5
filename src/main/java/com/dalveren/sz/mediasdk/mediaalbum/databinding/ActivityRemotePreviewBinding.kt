/*
 * Holds the views of the remote preview screen, handed in already found by whoever builds it, and
 * serves the root FrameLayout as the ViewBinding root; it inflates nothing and looks up no view
 * itself.
 */
package com.dalveren.sz.mediasdk.mediaalbum.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.sz.mediasdk.album.preview.view.SSZPreviewContainer
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/** View binding of media_sdk_activity_remote_preview (by hand, as the generator makes it). */
class ActivityRemotePreviewBinding(
    private val rootView: FrameLayout,
    @JvmField val bottomContainer: FrameLayout,
    @JvmField val bottomShadow: View,
    @JvmField val btnBack: AppCompatImageView,
    @JvmField val container: FrameLayout,
    @JvmField val toolContainer: SSZPreviewContainer,
    @JvmField val topContainer: FrameLayout,
    @JvmField val topShadow: View,
    @JvmField val tvOneClip: RobotoTextView,
    @JvmField val tvSelectNumber: RobotoTextView,
    @JvmField val tvToast: RobotoTextView,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    /**
     * The root comes only from this private property, kept apart from the public view fields.
     */
    override fun getRoot(): FrameLayout = rootView
}
