package com.dalveren.sz.mediasdk.album.preview

import androidx.fragment.app.FragmentActivity
import com.dalveren.sz.mediasdk.album.preview.viewmodel.PreviewViewModel

/**
 * The preview screen as its pages, panels and action handler see it.
 */
interface SSZMediaPreviewBaseActivity {
    fun isPaused(): Boolean

    /** An action asked for by a panel (back, next, select, sound). */
    fun handleAction(actionId: String, vararg params: Any?)

    /** An action sent to the screen (loading, toast, full screen, player). */
    fun dispatchAction(actionId: String, vararg params: Any?)

    fun getActivity(): FragmentActivity

    fun getViewModel(): PreviewViewModel

    fun viewModel(): PreviewViewModel = getViewModel()

    fun getCurrentPageIndex(): Int

    fun getJobId(): String
}
