/*
 * Inflates the preview_activity layout and keeps direct references to its views, found once by id,
 * so callers reach them without their own lookups.
 */
package com.dalveren.sz.mediasdk.mediaalbum.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.album.preview.view.SSZPreviewColorPickerView
import com.dalveren.sz.mediasdk.album.preview.view.SSZPreviewContainer

/**
 * View binding of the layout preview_activity (by hand, as the generator makes it).
 */
class PreviewActivityBinding(
    @JvmField val root: FrameLayout,
    @JvmField val container: FrameLayout,
    @JvmField val viewPager: ViewPager2,
    @JvmField val toolContainer: SSZPreviewContainer,
    @JvmField val topShadow: View,
    @JvmField val bottomShadow: View,
    @JvmField val topContainer: FrameLayout,
    @JvmField val bottomContainer: FrameLayout,
    @JvmField val tvToast: TextView,
    @JvmField val flEducationTips: LinearLayout,
    @JvmField val colorPicker: SSZPreviewColorPickerView,
    @JvmField val sz_mvp_painting_view_stub: ViewStub,
    @JvmField val ssz_image_view_area_ll_stub: ViewStub
) {
    /**
     * The two ViewStub fields hold the stubs themselves; once one is inflated it leaves the
     * hierarchy, and its view must be taken from the inflate call.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PreviewActivityBinding {
            // With no parent the root's layout_ attributes are not applied; a root that is not a
            // FrameLayout throws ClassCastException.
            val root = inflater.inflate(R.layout.preview_activity, null, false) as FrameLayout
            // The arguments go in the constructor's order; an id missing from the layout gives
            // null, which the non-null parameters reject at once.
            return PreviewActivityBinding(
                root, root.findViewById(R.id.container), root.findViewById(R.id.view_pager),
                root.findViewById(R.id.tool_container), root.findViewById(R.id.top_shadow),
                root.findViewById(R.id.bottom_shadow), root.findViewById(R.id.top_container),
                root.findViewById(R.id.bottom_container), root.findViewById(R.id.tv_toast),
                root.findViewById(R.id.fl_education_tips),
                root.findViewById(R.id.color_picker), root.findViewById(R.id.sz_mvp_painting_view_stub),
                root.findViewById(R.id.ssz_image_view_area_ll_stub)
            )
        }
    }
}
