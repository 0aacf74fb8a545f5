/*
 * Wires the magic page's layout to its presenter and to the page's shared video player. Setting
 * presenter registers this view as its callback, and the presenter's onCreated call triggers all
 * setup. The presenter later calls hasChanged and getSelectedMagic from done and release on
 * teardown, each of which reads the select view. Subclasses hook player components in through
 * addComponents.
 */
package com.dalveren.sz.mediasdk.magicedit.mvp

import android.view.View
import android.widget.FrameLayout
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.magic.MagicEffectSelectView
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView
import com.dalveren.sz.mediasdk.util.MediaStickerUtils
import com.dalveren.sz.player.component.PlayerComponent
import com.dalveren.sz.player.component.PlayerControlEvent
import com.dalveren.sz.player.controller.ControllerView
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * The magic page's views (media_sdk_activity_magic_effect_edit): the top bar (close, done), the
 * player's container and the magic select view. Once the page is made it shows the media on the
 * page's player and the job's magics with the media's one picked.
 */
abstract class MagicEffectView(val activity: EditPageBaseActivity, val rootView: View) :
    MagicEffectPresenter.Callback, MagicEffectSelectView.MagicEffectSelectCallback {

    /**
     * Looked up at construction, so rootView must already hold all three ids; a missing one fails
     * the non-null assignment.
     */
    val topView: MediaTrimTopView = rootView.findViewById(R.id.effect_top_view)
    val selectView: MagicEffectSelectView = rootView.findViewById(R.id.magic_select_view)
    val playerContainer: FrameLayout = rootView.findViewById(R.id.fl_container)

    /** The view the page's events read the picked magic from. */
    val trackView: MagicEffectSelectView
        get() = selectView

    var presenter: MagicEffectPresenter? = null
        set(value) {
            field = value
            // This is how onCreated gets called; setting null drops the reference here but leaves
            // the old presenter's callback pointing at this view.
            value?.callback = this
        }

    override fun onCreated() {
        // Does nothing until a presenter is set.
        val biz = presenter?.biz ?: return
        topView.tvTitle.text = ConfigCenter.getString(R.string.media_sdk_btn_name_magic)
        topView.tvTitle.visibility = View.VISIBLE
        topView.showDoneOnly()
        topView.setMediaTopViewCallback(object : MediaTrimTopView.TopViewCallback {
            override fun close() {
                presenter?.handleBack()
            }

            override fun onNext() {
                presenter?.done()
            }
        })
        // With no video player the player setup is skipped, yet the select view is still set up
        // below.
        activity.videoPlayer?.let { player ->
            player.setPlayerContainer(playerContainer)
            player.setLooping(false)
            val size = EditPageManager.getInstance().getVideoSize(biz.jobId)
            // The first two entries of the job's stored video size go to the player.
            player.setVideoSize(size[0], size[1])
            val controllerView = ControllerView(activity)
            val playerComponent = PlayerComponent(activity)
            // A media with no cover path passes an empty path.
            playerComponent.setCoverPath(biz.bottomBarEntity?.coverPath ?: "")
            controllerView.addComponent(playerComponent)
            controllerView.addComponent(PlayerControlEvent(activity))
            // The variant's components join after the standard ones and before setController, so
            // they are in place when the player takes the controller.
            addComponents(controllerView, biz)
            player.setController(controllerView)
            MediaStickerUtils.configurePlayer(player, biz.bottomBarEntity)
        }
        selectView.setMagicEffectSelectCallback(this)
        selectView.setJobId(biz.jobId)
        selectView.setPrePage(activity.sourceName)
        selectView.setResourceIndexNumber(biz.resourceIndex)
        // Only a non-null opening magic replaces the select view's default pick.
        biz.originalMagic?.let { selectView.defaultSelectMagic = it }
        // Both index setters get the one-based index, e.g. a media at position 2 gives 3.
        selectView.setMagicTypeAndIndexNumber(biz.resourceIndex)
    }

    /** The variant's own player components. */
    open fun addComponents(controllerView: ControllerView, biz: MagicEffectBiz) {}

    /** Whether the pick differs from the magic the page opened with. */
    fun hasChanged(): Boolean = selectView.checkChange()

    fun getSelectedMagic(): SSZMediaMagicEffectEntity? = selectView.editSelectMagic

    fun release() {
        selectView.release()
    }

    override fun onMagicSelected(mediaMagicEffectEntity: SSZMediaMagicEffectEntity?, doNeedBool: Boolean) {
        // Logging is the only reaction to a pick; the pick itself is read later from the select
        // view when done runs.
        Logger2.info("MagicEffectEditActivity", "magic selected: " + (mediaMagicEffectEntity?.uuid ?: "") +
            " job " + presenter?.biz?.jobId)
    }

    // The page only picks and clears magics: the panel's other news needs nothing here.
    override fun onShowCenterToast() {}
    override fun onTogglePanel() {}
    override fun onNoDefaultMagic() {}
    override fun onMagicReset() {}
    override fun onMagicUsed() {}
    override fun onMagicCleared() {}
    override fun onUnselect() {}
    override fun onClearMagic() {}
    override fun onMagicEdited(magicEffectEntity: SSZMediaMagicEffectEntity?) {}
    override fun onMagicPreset(magicEffectEntity: SSZMediaMagicEffectEntity?) {}
}
