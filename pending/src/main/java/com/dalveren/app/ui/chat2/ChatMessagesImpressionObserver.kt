/*
 * Queues chat message impressions. Each impressed item is logged with its position. Items that are
 * JSON-trackable and have a valid position get their packed data tagged with the session's entry
 * point id and appended to the inherited impressions list.
 */
package com.dalveren.app.ui.chat2

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.impression.ImpressionTrackable
import com.dalveren.app.tracking.impression.JsonImpressionTrackable
import com.dalveren.app.tracking.impression.RecyclerViewImpressionObserver2
import com.dalveren.app.tracking.trackingv3.TrackingV3
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.logger.manager.LoggerManager

class ChatMessagesImpressionObserver(
    private val session: ChatTrackingSession,
    overlayableView: ChatRecyclerView,
    tracker: TrackingV3,
    infoBuilder: Info.InfoBuilder
) : RecyclerViewImpressionObserver2<ChatRecyclerView>(overlayableView, tracker, infoBuilder) {

    override fun onItemImpressed(impression: ImpressionTrackable, position: Int) {
        LoggerManager.getLogger().log(ShopeeApplication.get().coreContext, "captureEvent", "$position;${impression.trackingImpressionData}")
        if (impression is JsonImpressionTrackable) {
            // Negative positions and empty JSON objects are dropped; entry_point_id is written
            // into the object returned by trackingImpressionData2 before it is queued.
            if (position >= 0) {
                // empty impression data is not tracked
                val packedImpression = impression.trackingImpressionData2
                    .takeIf { it.size() > 0 }
                if (packedImpression != null) {
                    packedImpression.addProperty("entry_point_id", session.trackingParams.entryPointId)
                    impressions.add(packedImpression)
                }
            }
        }
    }
}
