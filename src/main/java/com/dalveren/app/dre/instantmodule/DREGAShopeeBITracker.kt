package com.dalveren.app.dre.instantmodule

import com.dalveren.app.util.tracker.TrackerManager
import com.dalveren.impression.dre.listener.ChooseCoverArtViewModel
import org.json.JSONObject

/** Sends the impressions of the DRE pages' tracked views to the app's trackers. */
object DREGAShopeeBITracker {
    @JvmField
    val impressionListener: ChooseCoverArtViewModel = object : ChooseCoverArtViewModel {
        override fun onViewImpression(impressionData: JSONObject) {
            TrackerManager.userEngine().send(impressionData, "dre_impression")
        }
    }
}
