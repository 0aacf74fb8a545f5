/*
 * Inflates art_duration_setting into a parent the caller supplies and gathers its views into
 * fields. The inflate call attaches the layout's views straight to that parent, so the binding's
 * root is the parent itself and every view is looked up from it. Unlike the standalone bindings,
 * the class does not implement ViewBinding.
 */
package com.dalveren.sz.mediasdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.text.SSZArtDurationTrimView
import com.dalveren.sz.mediasdk.text.SSZArtTextCoverView
import com.dalveren.sz.mediasdk.widget.ScrollXRecyclerView

/**
 * View binding of the layout art_duration_setting (a merge layout; by hand, as the generator makes it).
 */
class ArtDurationSettingBinding(
    @JvmField val root: ViewGroup,
    @JvmField val addTextLayout: LinearLayout,
    @JvmField val addVoiceLayout: LinearLayout,
    @JvmField val bottomBarLayout: LinearLayout,
    @JvmField val coverRecyclerView: ScrollXRecyclerView,
    @JvmField val indicatorView: View,
    @JvmField val playButton: ImageView,
    @JvmField val textCoverView: SSZArtTextCoverView,
    @JvmField val trimView: SSZArtDurationTrimView,
    @JvmField val tvAddText: TextView,
    @JvmField val tvAddVoice: TextView,
    @JvmField val tvCurrentTime: TextView,
    @JvmField val tvTotalTime: TextView,
    @JvmField val voiceEditLayout: FrameLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ArtDurationSettingBinding {
            // The two-argument inflate attaches the views to parent and returns parent, so its
            // result is not needed. Calling it twice on one parent adds a second copy of the
            // views, and findViewById then returns whichever match it finds first.
            inflater.inflate(R.layout.art_duration_setting, parent)
            // Lookups run on parent rather than on a root of this layout alone. An id that another
            // child of parent also uses could therefore resolve to that child instead.
            return ArtDurationSettingBinding(
                parent, parent.findViewById(R.id.add_text_layout), parent.findViewById(R.id.add_voice_layout),
                parent.findViewById(R.id.bottom_bar_layout), parent.findViewById(R.id.cover_recycler_view),
                parent.findViewById(R.id.indicator_view), parent.findViewById(R.id.play_button),
                parent.findViewById(R.id.text_cover_view), parent.findViewById(R.id.trim_view),
                parent.findViewById(R.id.tv_add_text), parent.findViewById(R.id.tv_add_voice),
                parent.findViewById(R.id.tv_current_time), parent.findViewById(R.id.tv_total_time),
                parent.findViewById(R.id.voice_edit_layout)
            )
        }
    }
}
