package com.dalveren.impression.dre.util

import android.view.View
import android.view.ViewGroup
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.impression.dre.delegate.ChooseCoverArtViewModel

object ImpressionRebindHelper {

    /**
     * Binds again the impressions of the views under view (and of view itself when includeSelf)
     * to the manager: each view that rebinds itself is asked to; a view that did so answers for
     * the views under it.
     */
    @JvmStatic
    fun rebindImpression(view: View?, impression: ImpressionRebindable, includeSelf: Boolean) {
        if (view == null) {
            return
        }
        if (includeSelf && view is ChooseCoverArtViewModel.ImpressionRebindCallback &&
            view.checkAndRebindImpression(impression)
        ) {
            return
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                rebindImpression(view.getChildAt(i), impression, true)
            }
        }
    }
}
