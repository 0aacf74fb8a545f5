package com.dalveren.sz.mediasdk.ui.activity.album

import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState
import com.dalveren.sz.mediasdk.event.BackPressedEvent
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaActivity

class SSZMediaAlbumChoiceActivity : SSZMediaActivity() {

    override fun postFinishEvent() {
        //do nothing
    }

    override fun releaseCrossCameraState() {
        // do nothing
    }

    override fun releaseEffectResources() {
//        do nothing
    }

    override fun releaseOneClipTemplate() {
//        do nothing
    }

    override fun isBackKeyConsumed(): Boolean {
        // While the preview audio manager is active, back is consumed here and none of the steps
        // below run.
        if (AlbumPreviewState.audioManager.isActive()) {
            return true
        }

        // This runs before the config check, so it happens on every back press that gets past the
        // audio check, even with no config.
        org.greenrobot.eventbus.c.b().g(BackPressedEvent())

        if (globalConfig == null) {
            return false
        }

        globalConfig?.let {
            // Not on the first page: switch back to it instead of leaving
            if (it.generalConfig.integrationType != 2 && pageType != 0) {

                mediaApi.trackExitAction(
                    it.jobId, "back", ""
                )

                mediaFragment.onReturnToFirstPage()
                if (usingViewPager2) {
                    viewPager2.currentItem = 0
                } else {
                    directionalPager.currentItem = 0
                }
                return true
            }
            // Type 2 leaves with a "close" track; other types that are already on page 0 leave
            // without any track call.
            if (it.generalConfig.integrationType == 2) {
                mediaApi.trackExitAction(
                    it.jobId, "close", ""
                )
            }
        }
        return false
    }

    override fun finish() {
        super.finish()
    }
}
