/*
 * Observes the pre-check result and sets the sensitive tip view's visibility on each emission.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import android.view.View
import androidx.lifecycle.Observer
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.PreCheckResult
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive.SensitiveTipView

/** A sensitive caption or cover shows the sensitive-content tip; nothing found hides it. */
class PreCheckHitObserver(private val activity: PublishVideoActivity) : Observer<PreCheckResult> {
    override fun onChanged(value: PreCheckResult) {
        // Only NONE hides the tip; every other result shows it, and the view is looked up again on
        // each change.
        activity.findViewById<SensitiveTipView>(R.id.rl_sensitive_view).visibility =
            if (value == PreCheckResult.NONE) View.GONE else View.VISIBLE
    }
}
