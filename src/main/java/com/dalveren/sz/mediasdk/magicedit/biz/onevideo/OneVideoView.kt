/*
 * Adds the one-video page's player components: a trim component built from the job's trim params,
 * and a snapshot component showing the media's stickers from the trim's start.
 * MagicEffectView.onCreated calls addComponents after its own components and before the controller
 * goes to the player.
 */
package com.dalveren.sz.mediasdk.magicedit.biz.onevideo

import android.view.View
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent
import com.dalveren.sz.mediasdk.trim.view.TrimVideoComponent
import com.dalveren.sz.mediasdk.util.MediaStickerUtils
import com.dalveren.sz.player.controller.ControllerView
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectView

/** The magic page's views for one video: the player keeps to the media's trim, with its stickers. */
class OneVideoView(activity: EditPageBaseActivity, rootView: View) : MagicEffectView(activity, rootView) {

    override fun addComponents(controllerView: ControllerView, biz: MagicEffectBiz) {
        // With no trimmer entity the component is given null params.
        controllerView.addComponent(TrimVideoComponent(biz.trimmerEntity?.trimVideoParams))
        val snapshot = SnapshotComponent("MagicEffectEditActivity")
        controllerView.addComponent(snapshot)
        // Without media the snapshot gets no stickers or time, and the player's sticker offset and
        // effects are not set.
        biz.bottomBarEntity?.let { media ->
            snapshot.setSnapshotData(EditPageStickerUtils.collectStickers(media))
            snapshot.snapshotTime = biz.trimmerEntity?.videoStartTime ?: 0L
            activity.videoPlayer?.setStickerOffset(MediaStickerUtils.getStickerOffset(media))
            activity.videoPlayer?.setEffects(MediaStickerUtils.buildRenderable(media, true, false))
        }
    }
}
