/*
 * Customizes the shared media activity for album-only choice: the close-page and cleanup hooks are
 * turned into no-ops, and the back key is handled here. On back, an open album preview absorbs the
 * press. Otherwise a MediaBackPressedEvent is posted, and integrationType and pageType decide
 * whether to report the close and jump back to page 0 or let the back press through.
 */
package com.dalveren.sz.mediasdk.ui.activity.album

import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState
import com.dalveren.sz.mediasdk.event.MediaBackPressedEvent
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaActivity

class SSZMediaAlbumChoiceActivity : SSZMediaActivity() {

    override fun processClosePage() {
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

    /**
     * The preview check comes first, so no MediaBackPressedEvent is posted while the preview is
     * open.
     */
    override fun isBackKeyConsumed(): Boolean {
        if (AlbumPreviewState.isShowing()) {
            return true
        }

        // Posted before the null-config check, so subscribers hear about every back press that
        // reaches here, even when it is not consumed.
        org.greenrobot.eventbus.EventBus.getDefault().post(MediaBackPressedEvent())

        if (mGlobalConfig == null) {
            return false
        }

        mGlobalConfig?.let {
            // Not on the first page: switch back to it instead of leaving
            if (it.generalConfig.integrationType != 2 && pageType != 0) {

                mMediaApi!!.reportAlbumClose(
                    it.jobId, "back", ""
                )

                mediaFragment!!.onBackToCamera()
                // Whichever pager is in use, the page is reset to index 0.
                if (usingViewPager2) {
                    viewPager2.currentItem = 0
                } else {
                    directionalPager.currentItem = 0
                }
                return true
            }
            if (it.generalConfig.integrationType == 2) {
                mMediaApi!!.reportAlbumClose(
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
