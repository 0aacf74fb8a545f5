/*
 * Hosts the editing screen for a list of picked photos and videos. The constructor inflates the
 * layout, binds the required child views, and registers with the default EventBus and with
 * TrimmerResultManager. bindParams builds the menu objects once into menuMap, fills the bottom bar
 * with the menus the job lists, creates an EditPageManager whose ViewPager shows one page per
 * media entity, and can start item detection. Result events from the music, transition, sticker
 * duration, voice effect and voiceover flows arrive on the main thread; they are written to the
 * current entity, usually also to its page's view model or edit layer, and the page's player is
 * restarted. State shared across these paths is editPageManager, editMediaParams and
 * currentPosition, and release undoes the constructor's registrations.
 */
package com.dalveren.sz.mediasdk.ui.view.edit

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.u0
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.garena.android.appkit.thread.UiThreadExecutor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.pnikosis.materialishprogress.ProgressWheel
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.EditManagerRegistry
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bgm.panel.MusicPanelView
import com.dalveren.sz.mediasdk.bgm.panel.MusicVolumePanelView
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import com.dalveren.sz.mediasdk.editor.EditorEventDispatcher
import com.dalveren.sz.mediaeffect.core.resource.EffectResourceManager
import com.dalveren.sz.mediasdk.effects.TransitionEffectResultEvent
import com.dalveren.sz.mediasdk.event.MusicResultEvent
import com.dalveren.sz.mediasdk.event.MusicResultHandledEvent
import com.dalveren.sz.mediasdk.event.VoiceEffectResultEvent
import com.dalveren.sz.mediasdk.event.VoiceOverResultEvent
import com.dalveren.sz.mediasdk.magic.MagicEffectBuildInConfig
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog
import com.dalveren.sz.mediasdk.mediautils.utils.view.TextViewUtils
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewMarginUtils
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaPickEditBottomBarView
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.duration.StickerDurationResultEvent
import com.dalveren.sz.mediasdk.ui.view.edit.menu.EditMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickAigcAutoCaptionMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickAigcVoiceOverMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickDefaultMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickMagicMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickMusicMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickSEMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickStickerMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickTextMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickTrimMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MediaPickVoiceOverMenu
import com.dalveren.sz.mediasdk.ui.view.edit.menu.MusicMenuClickListener
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.mediasdk.ui.view.trimmer.TrimmerResultManager
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.dalveren.sz.mediasdk.volume.StitchVolumeController
import com.dalveren.sz.mediasdk.volume.StitchVolumePanelView
import com.dalveren.sz.mediasdk.widget.SSZMarqueeTextView
import com.dalveren.sz.mediauicomponent.dialog.EditDialogHelper
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MediaPickMediaEditView : FrameLayout {
    /**
     * Receives onDismiss from the positive action of the back and give-up dialogs. While it is
     * null those dialogs report their tracking events but close nothing.
     */
    @JvmField
    var mediaEditCallback: EditViewCallback? = null
    /**
     * Set by bindParams. Many methods dereference it with !!, so they must not run before
     * bindParams.
     */
    @JvmField
    var editMediaParams: EditMediaParams? = null
    /**
     * Replaced with a new manager on every bindParams call and null before the first one. The
     * dismiss, pause and refresh helpers do nothing while it is null, but the dialogs,
     * onBackPressed and onMagicEffectResult use !! and throw.
     */
    @JvmField
    var editPageManager: EditPageManager? = null
    /**
     * Dereferenced with !! by the page-change listener and several report methods. bindParams
     * triggers that listener for position 0, so setBITrack has to be called before bindParams.
     */
    @JvmField
    var biTrack: BiTrackReporter? = null
    /**
     * Zero-based index of the shown page, written by the page-change listener. Reports send it
     * plus one, so the first page is reported as 1.
     */
    @JvmField
    var currentPosition = 0
    /**
     * Last region given to applyAdaptRegion. bindParams copies it into a newly created manager and
     * its adapter, and applyAdaptRegion copies it into one that already exists, so the order of
     * the two calls does not matter.
     */
    @JvmField
    var adaptRegion: AdaptRegion? = null
    /**
     * Optional side column of menus. When it is set, bindParams removes the bottom bar's menu
     * views from it, and the change-message handler hides or shows it together with the bottom
     * bar.
     */
    @JvmField
    var sideMenuLayout: LinearLayout? = null
    /**
     * bindParams removes the bottom bar's menus from this list with !! whenever sideMenuLayout is
     * non-null and the bar has menus, so the two fields have to be set together.
     */
    @JvmField
    var sideMenuItems: ArrayList<Any?>? = null
    /**
     * While true, onInterceptTouchEvent consumes every touch before children see it, and hiding
     * the loading overlay does not resume playback.
     */
    @JvmField
    var touchLocked = false
    /**
     * Random for each view instance. It is handed to the page adapter and compared with
     * StickerDurationResultEvent.sessionId, so sticker duration results carrying another session
     * id are ignored.
     */
    @JvmField
    var sessionId: String = UUID.randomUUID().toString()
    /**
     * Keeps menu construction to the first bindParams call. Later calls reuse the same menu
     * objects and only assign them the new manager and params.
     */
    @JvmField
    var menusInitialized = false
    /**
     * True from the moment the show-loading runnable runs until the hide-loading runnable runs.
     * Both are posted to the UI thread, so the flag changes after setLoadingVisible returns.
     */
    @JvmField
    var loading = false
    /**
     * Maps menu id to menu. Only menus whose build conditions passed are present, so a lookup by
     * id can return null. If two menus report the same id, the one added later replaces the
     * earlier one.
     */
    @JvmField
    val menuMap = HashMap<Int, EditMenu>()

    /**
     * Registered under key 0 in the constructor and removed by release with the same key and
     * instance.
     */
    @JvmField
    val trimmerCallback: TrimmerResultManager.ResultListener = object : TrimmerResultManager.ResultListener {
        // Once a manager exists, finishes the trimmer activity with RESULT_OK before checking for
        // a current entity. It returns true only when a current entity was updated. The reported
        // duration is end minus start, for example 9500 - 2000 = 7500.
        override fun onTrimResult(activity: FragmentActivity, param: SSZTrimmerEntity, extra: Any?): Boolean {
            val view = this@MediaPickMediaEditView
            if (view.editPageManager != null) {
                TrackReporter.instance.reportTrimDone(
                    JobUtils.getBusinessId(view.editMediaParams!!.getJobId()),
                    TrackV3Helper.getSubPageName(editMediaParams!!.getJobId(), ""),
                    editMediaParams!!.getJobId(), (param.getVideoEndTime() - param.getVideoStartTime()).toInt(),
                    -1, JobUtils.getSourceType(editMediaParams!!.getJobId()))
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                val manager = editPageManager
                if (manager != null && manager.getCurrentEntity() != null) {
                    val currentManager = editPageManager!!
                    val entity = currentManager.getCurrentEntity()
                    if (entity != null) {
                        // The trimmer entity is stored both on the manager's current entity and on
                        // the bound page's view-model entity, so both copies agree.
                        entity.setTrimmerEntity(param)
                        val adapter = currentManager.pageAdapter
                        if (adapter != null) {
                            val page = adapter.getPage(entity.getPosition())
                            if (page != null) {
                                val viewModel = page.viewModel
                                val trimmerEntity = param
                                viewModel.editEntity.setTrimmerEntity(trimmerEntity)
                                val musicInfo: MusicInfo? = viewModel.editEntity.getMusicInfo()
                                // Music trim parameters are replaced only when the entity has
                                // music and the trim result carries audio parameters; otherwise
                                // the music keeps its earlier trim.
                                if (musicInfo != null && trimmerEntity.getTrimAudioParams() != null) {
                                    musicInfo.trimAudioParams = trimmerEntity.getTrimAudioParams()
                                }
                                // Setting trimmerData.value publishes the new trim to whatever
                                // observes the page's view model.
                                viewModel.trimmerData.value = trimmerEntity
                            }
                        }
                        // The trim exit is reported as "back_confirm" only when a current entity
                        // existed.
                        currentManager.reportTrimExit("back_confirm")
                    }
                    return true
                }
            }
            return false
        }

        override fun onTrimCancel(activity: FragmentActivity) {}
    }

    /**
     * The lateinit views are assigned in the constructor only after every required child has been
     * found; otherwise the constructor throws. Any constructed instance therefore has all of them
     * initialised.
     */
    lateinit var toolView: MediaPickEditToolView
    lateinit var mediaContainer: FrameLayout
    lateinit var bottomBar: MediaPickEditBottomBarView
    lateinit var progressLayout: FrameLayout
    lateinit var progressWheel: ProgressWheel
    lateinit var rootLayout: RelativeLayout
    lateinit var tvLoadingTip: RobotoTextView
    lateinit var musicLayout: LinearLayout
    lateinit var musicIcon: ImageView
    lateinit var musicTitle: SSZMarqueeTextView
    lateinit var musicContainer: LinearLayout
    lateinit var businessContainer: FrameLayout
    lateinit var selectNumberText: TextView
    lateinit var bottomShadow: View

    /**
     * Inflates without attaching and then adds the result as the only child. Required views are
     * checked in nested order while missingId tracks the id being checked. The first missing view
     * ends the checks at the NullPointerException below. The layout's root is cast to
     * RelativeLayout, so a different root type fails with ClassCastException.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set, 0) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.media_sdk_layout_media_edit_view, this, false)
        addView(view)
        var missingId = R.id.edit_business_container
        val businessLayout: FrameLayout? = view.findViewById(R.id.edit_business_container)
        if (businessLayout != null) {
            missingId = R.id.edit_tool_view
            val tool: MediaPickEditToolView? = view.findViewById(R.id.edit_tool_view)
            if (tool != null) {
                missingId = R.id.iv_music
                val icon: ImageView? = view.findViewById(R.id.iv_music)
                if (icon != null) {
                    val music: LinearLayout? = view.findViewById(R.id.ll_music)
                    if (music != null) {
                        val container: LinearLayout? = view.findViewById(R.id.ll_music_container)
                        if (container != null) {
                            val bar: MediaPickEditBottomBarView? = view.findViewById(R.id.media_bottom_bar)
                            if (bar != null) {
                                val media: FrameLayout? = view.findViewById(R.id.media_container)
                                if (media != null) {
                                    val progress: FrameLayout? = view.findViewById(R.id.progress_layout)
                                    if (progress != null) {
                                        val wheel: ProgressWheel? = view.findViewById(R.id.progress_wheel)
                                        if (wheel != null) {
                                            val root = view as RelativeLayout
                                            val loadingTip: RobotoTextView? = view.findViewById(R.id.tv_loading_tip)
                                            if (loadingTip != null) {
                                                val title: SSZMarqueeTextView? = view.findViewById(R.id.tv_music)
                                                if (title != null) {
                                                    if (view.findViewById<TextView>(R.id.tv_select_number) != null) {
                                                        if (view.findViewById<View>(R.id.type_page_bottom_shadow) != null) {
                                                            toolView = tool
                                                            mediaContainer = media
                                                            bottomBar = bar
                                                            progressLayout = progress
                                                            progressWheel = wheel
                                                            rootLayout = root
                                                            tvLoadingTip = loadingTip
                                                            musicLayout = music
                                                            musicIcon = icon
                                                            musicTitle = title
                                                            musicContainer = container
                                                            businessContainer = businessLayout
                                                            // Registration happens only after every view field
                                                            // is assigned, because the subscriber methods touch
                                                            // those views as soon as an event is delivered.
                                                            EventBus.getDefault().register(this)
                                                            // This findViewById is the FrameLayout's own lookup,
                                                            // which searches the child tree just added.
                                                            selectNumberText = findViewById(R.id.tv_select_number)
                                                            bottomShadow = findViewById(R.id.type_page_bottom_shadow)
                                                            toolView.setOnEditToolCallback(com.facebook.f(this))
                                                            bottomBar.setPostText(ConfigCenter.getString(R.string.media_sdk_btn_name_upload))
                                                            tvLoadingTip.text = ConfigCenter.getString(R.string.media_sdk_loading)
                                                            // Key 0 must match the key used by removeListener in
                                                            // release, or the listener stays registered.
                                                            TrimmerResultManager.getInstance().addListener(0, trimmerCallback)
                                                            return
                                                        }
                                                        missingId = R.id.type_page_bottom_shadow
                                                    } else {
                                                        missingId = R.id.tv_select_number
                                                    }
                                                } else {
                                                    missingId = R.id.tv_music
                                                }
                                            } else {
                                                missingId = R.id.tv_loading_tip
                                            }
                                        } else {
                                            missingId = R.id.progress_wheel
                                        }
                                    } else {
                                        missingId = R.id.progress_layout
                                    }
                                } else {
                                    missingId = R.id.media_container
                                }
                            } else {
                                missingId = R.id.media_bottom_bar
                            }
                        } else {
                            missingId = R.id.ll_music_container
                        }
                    } else {
                        missingId = R.id.ll_music
                    }
                }
            }
        }
        // Turns the id of the first missing view into its resource name so the exception message
        // can name it.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * onDismiss is invoked from the positive buttons of the back and give-up dialogs.
     */
    interface EditViewCallback {
        fun onDismiss()
        fun onSubmit()
    }

    fun setMediaEditView(callback: EditViewCallback?) {
        mediaEditCallback = callback
    }

    /**
     * Top margin of the tool view follows region.marginTop. The music row's top padding is
     * c.n(context, 15) plus marginTop. The bottom bar has three cases: function bottom with UI
     * hidden sets height to functionBottomHeight and bottomMargin to remainHeight; function bottom
     * with UI shown keeps the height and sets the margin to c.m(bar.context, 20.0f) plus
     * remainHeight; no function bottom sets only the height.
     */
    fun applyAdaptRegion(region: AdaptRegion, isUiHide: Boolean) {
        adaptRegion = region
        val toolParams = toolView.layoutParams as RelativeLayout.LayoutParams
        toolParams.topMargin = region.marginTop
        toolView.layoutParams = toolParams
        val musicPadding = androidx.appcompat.c.n(context, 10)
        val marginTop = region.marginTop
        val paddingTop = androidx.appcompat.c.n(context, 15) + marginTop
        musicContainer.setPadding(musicPadding, paddingTop, musicPadding, musicPadding)
        val bar = bottomBar
        val barParams = bar.bottomLayout.layoutParams as RelativeLayout.LayoutParams
        if (region.isUseFunctionBottom) {
            if (isUiHide) {
                barParams.height = region.functionBottomHeight
                barParams.bottomMargin = region.remainHeight
            } else {
                val remainHeight = region.remainHeight
                barParams.bottomMargin = androidx.appcompat.c.m(bar.context, 20.0f) + remainHeight
            }
        } else {
            barParams.height = region.functionBottomHeight
        }
        bar.bottomLayout.layoutParams = barParams
        val numberParams = selectNumberText.layoutParams as RelativeLayout.LayoutParams
        // Rule 2 is RelativeLayout.ABOVE, so the counter text sits above the bottom bar with its
        // own bottom margin.
        numberParams.addRule(2, R.id.media_bottom_bar)
        numberParams.bottomMargin = androidx.appcompat.c.n(context, 17)
        selectNumberText.layoutParams = numberParams
        // The region is pushed into an existing manager and adapter so that pages built afterwards
        // use it as well.
        val manager = editPageManager
        if (manager != null) {
            val currentRegion = adaptRegion
            manager.adaptRegion = currentRegion
            val adapter = manager.pageAdapter
            if (adapter != null) {
                adapter.adaptRegion = currentRegion
            }
        }
        // The side column takes the same top margin as the tool view.
        if (sideMenuLayout != null) {
            val currentRegion = adaptRegion
            if (currentRegion != null) {
                ViewMarginUtils.setTopMargin(currentRegion.marginTop, sideMenuLayout)
            }
        }
    }

    /**
     * Walks the media in order and returns true on the first entity with a UI edit, stickers, or a
     * positive edit flag. Stickers are counted on the bound page's layer or, failing that, on the
     * adapter's cached layer for that index. For example, an unbound second page whose cached
     * layer holds one sticker yields true. Needs bindParams first because of editPageManager!!.
     */
    fun hasEdit(): Boolean {
        val params = editMediaParams
        if (params != null && params.getMediaArrayList().size > 0) {
            for (index in 0 until editMediaParams!!.getMediaArrayList().size) {
                val entity = editMediaParams!!.getMediaArrayList()[index]
                if (entity.hasUIEdit()) {
                    return true
                }
                val manager = editPageManager!!
                val adapter = manager.pageAdapter
                val hasSticker: Boolean
                if (adapter != null) {
                    val page = adapter.getPage(index)
                    val layer = page?.editLayer
                    if (page == null || layer == null || layer.getStickerCount() <= 0) {
                        // pages that are not bound keep their layer in the adapter cache
                        val cache = manager.pageAdapter.layerCache.get(index)
                        if (cache == null) {
                            hasSticker = false
                        } else {
                            val cachedLayer = cache.editLayer
                            hasSticker = !(cachedLayer == null || cachedLayer.getStickerCount() <= 0)
                        }
                    } else {
                        hasSticker = true
                    }
                } else {
                    hasSticker = false
                }
                if (hasSticker || entity.getEditFlag() > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True when there is no manager or no current layer, as well as when the music panel is not
     * visible. The stop-change handler restores the bars only in that case.
     */
    fun isMusicPanelHidden(): Boolean {
        val manager = editPageManager
        return manager == null || manager.getCurrentEditLayer() == null
                || editPageManager!!.getCurrentEditLayer().musicPanelHelper.musicPanelView.visibility != View.VISIBLE
    }

    /**
     * Does nothing until a manager with a current edit layer exists.
     */
    fun showMusicPanel() {
        val manager = editPageManager
        if (manager != null && manager.getCurrentEditLayer() != null) {
            editPageManager!!.getCurrentEditLayer().showMusicPanel(currentEntity, true)
        }
    }

    /**
     * Must run after setBITrack, and preferably after applyAdaptRegion. It resets the bottom bar,
     * builds a new manager and pager, shows page 0, and may start item detection. Calling it again
     * rebuilds the manager but keeps the menus created on the first call.
     */
    fun bindParams(params: EditMediaParams, activity: Activity?) {
        editMediaParams = params
        // The job's post label replaces the default only if non-empty, and is cut with
        // getLimitString to 15.
        val postText = JobUtils.getPostButtonText(params.getJobId())
        if (!TextUtils.isEmpty(postText)) {
            bottomBar.setPostText(TextViewUtils.getLimitString(postText, 15))
        }
        bottomBar.setEditMediaParams(params)
        musicTitle.text = ConfigCenter.getString(R.string.media_sdk_btn_name_add_music)
        val size = params.getMediaArrayList().size
        var isFirstDetect = true
        // The counter starts at 1 of the media count; with one item or none it stays hidden.
        updateSelectNumber(1, size)
        // An empty string stands in for the activity class name when no activity is passed.
        val manager = EditPageManager(context, mediaContainer, this, activity?.javaClass?.simpleName ?: "")
        editPageManager = manager
        val region = adaptRegion
        if (region != null) {
            manager.adaptRegion = region
            val adapter = manager.pageAdapter
            if (adapter != null) {
                adapter.adaptRegion = region
            }
        }
        if (!menusInitialized) {
            menusInitialized = true
            val ctx = context
            val menuManager = editPageManager
            val q = editMediaParams!!
            // A non-empty stitch id means stitch mode, which keeps the trim and music menus out of
            // the list.
            val isStitchMode = !TextUtils.isEmpty(q.getStitchId())
            var musicBtnLock = false
            var trimBtnLock = false
            var voiceOverBtnLock = false
            var aigcVoiceOverBtnLock = false
            var soundEffectBtnLock = false
            var magicInfo: SSZMediaMagicEffectEntity? = null
            // Button locks come from the magic effect's edit config recorded in the camera tool
            // usage. Without that config every lock stays false.
            if (q.getMediaToolUsage() != null && q.getMediaToolUsage().getCamera() != null) {
                magicInfo = q.getMediaToolUsage().getCamera().getMagicInfo()
            }
            if (magicInfo != null && magicInfo.getMagicConfig() != null
                && magicInfo.getMagicConfig().editConfig != null) {
                val editConfig: MagicEffectBuildInConfig.EditConfig = magicInfo.getMagicConfig().editConfig!!
                // A state value of exactly 3 sets the matching lock flag, and each set flag keeps
                // its menu out of menuList.
                musicBtnLock = editConfig.musicBtnState == 3
                trimBtnLock = editConfig.trimmerBtnState == 3
                voiceOverBtnLock = editConfig.voiceOverBtnState == 3
                aigcVoiceOverBtnLock = editConfig.voiceEffectBtnState == 3
                soundEffectBtnLock = editConfig.soundBtnState == 3
            }

            // The order of menuList does not reach the screen, because the menus go into a
            // HashMap. The bar order comes from JobUtils.getEditMenuIds below.
            val menuList = ArrayList<EditMenu>()
            // The sound-effect menu depends only on its lock, while the default menu is always
            // built.
            if (!soundEffectBtnLock) {
                menuList.add(MediaPickSEMenu(ctx, menuManager, q))
            }
            menuList.add(MediaPickDefaultMenu(ctx, menuManager, q))
            // Each menu from here on is built only when its condition holds. Trim and music
            // additionally need non-stitch mode and an unset lock; voiceover and AIGC voiceover
            // need their locks unset.
            if (com.google.android.play.core.appupdate.d.v(
                    "2aaf1577aa00f95ea2b4bcc94de68ed9229fac61c61a014bb50271092b504626")
                && !isStitchMode && !trimBtnLock) {
                menuList.add(MediaPickTrimMenu(ctx, menuManager, q))
            }
            if (com.google.android.play.core.appupdate.d.v(
                    "43cf4ec7a35536ec50c26ef59baf6d5bf624ad2272467840154a694c532a3c70")) {
                menuList.add(MediaPickStickerMenu(ctx, menuManager, q))
            }
            if (com.google.android.play.core.appupdate.d.E()) {
                menuList.add(MediaPickTextMenu(ctx, menuManager, q))
            }
            if (com.google.android.play.core.appupdate.d.v(
                    "ca86eb563fb089e022b62ceeb2c9c6af02b4f1b104333fc845731a8eb7ed716d")) {
                menuList.add(MediaPickMagicMenu(ctx, menuManager, q))
            }
            if (com.google.android.play.core.appupdate.d.B() && !isStitchMode && !musicBtnLock) {
                menuList.add(MediaPickMusicMenu(ctx, menuManager, q))
            }
            if (com.google.android.play.core.appupdate.d.F() && !voiceOverBtnLock) {
                menuList.add(MediaPickVoiceOverMenu(ctx, menuManager, q))
            }
            if (com.google.android.play.core.appupdate.d.z()
                && com.google.android.play.core.appupdate.d.v(
                    "122c75637d65734a5e27a8c8e06f572d6ddbee144987456a3e1ec001bc78a6a9")) {
                menuList.add(MediaPickAigcAutoCaptionMenu(ctx, menuManager, q))
            }
            if (com.google.android.play.core.appupdate.d.q()
                && com.google.android.play.core.appupdate.d.v(
                    "18058e6ff2ca453d64c49cd73afae9570b2e52a44a4873f74fc18e2ad051792b")
                && !aigcVoiceOverBtnLock) {
                menuList.add(MediaPickAigcVoiceOverMenu(ctx, menuManager, q))
            }

            // Registers each built menu under its own id for lookup by id.
            for (menu in menuList) {
                menuMap[menu.getMenuId()] = menu
            }
        }

        // The music row starts hidden and is shown again only if the music menu is placed on the
        // bar.
        musicContainer.visibility = View.GONE
        musicLayout.visibility = View.GONE

        // Removes the previous bar menus from the side column before the bar is cleared, so views
        // from an earlier bind do not linger there.
        val allMenus = bottomBar.getMenuList()
        if (sideMenuLayout != null && allMenus != null && allMenus.size > 0) {
            for (menu in allMenus) {
                sideMenuLayout!!.removeView(menu.menuView)
                sideMenuItems!!.remove(menu)
            }
        }
        val bar = bottomBar
        bar.menus.clear()
        bar.menuContainer.removeAllViews()
        // Placement follows the job's id list, and ids with no built menu are skipped. Id 100 is
        // never placed here; it is handled by the stitch branch below.
        for (menuId in JobUtils.getEditMenuIds(params.getJobId())) {
            if (menuMap.containsKey(menuId)) {
                val menu = menuMap[menuId]
                if (menu != null && menuId != 100) {
                    // Id 7 must also be a MediaPickMusicMenu before the music row is wired. The
                    // menu gets references to the row's views, and a click on the row goes to a
                    // MusicMenuClickListener.
                    if (menuId == 7 && menu is MediaPickMusicMenu) {
                        musicContainer.visibility = View.VISIBLE
                        musicLayout.visibility = View.VISIBLE
                        menu.musicContainer = musicContainer
                        menu.musicIcon = musicIcon
                        menu.musicTitle = musicTitle
                        musicContainer.setOnClickListener(MusicMenuClickListener(menu))
                    }
                    // Each placed menu gets the current manager and params, because the menu
                    // objects outlive a single bind.
                    menu.editPageManager = editPageManager
                    menu.editMediaParams = params
                    bottomBar.addMenu(menu, menu.getMenuId())
                }
            }
        }

        // In stitch mode the menu with id 100, if built, is appended after the job's menus.
        if (!TextUtils.isEmpty(params.getStitchId())) {
            MediaSdkLog.d(TAG, params.getStitchId())
            if (menuMap.containsKey(100)) {
                val menu = menuMap[100]
                if (menu != null) {
                    menu.editPageManager = editPageManager
                    menu.editMediaParams = params
                    bottomBar.addMenu(menu, menu.getMenuId())
                }
            }
        } else {
            MediaSdkLog.d(TAG, "stitchID = null")
        }
        if (params.getMediaArrayList().size > 0) {
            // When the first media file cannot be read, the activity is finished and no pager is
            // created. activity must be non-null on this path.
            if (!File(params.getMediaArrayList()[0].getPath()).canRead()) {
                activity!!.finish()
                return
            }
            val firstEntity = params.getMediaArrayList()[0]
            val firstBar = bottomBar
            if (firstEntity != null) {
                // Every bar menu is bound to the first entity before the pager exists.
                for (menu in firstBar.menus as ArrayList<MediaPickEditBottomBarView.MenuRes>) {
                    menu.onBind(menu, firstEntity)
                }
            }
        }
        bottomBar.setMenuClickListener(object : MediaPickEditBottomBarView.MenuClickListener {})

        // Runs on each page change and once by hand for page 0. It updates currentPosition, tells
        // every bar menu, sets the counter, reports the switch, and refreshes the shown menus. For
        // pos 2 of 5 the counter shows 3 and 5, and the report sends 3 with "photo" when the
        // picture type starts with "image", otherwise "video".
        val listener = object : EditPageManager.PositionChangeListener {
            override fun onChanged(pos: Int) {
                // An empty media list leaves everything unchanged, which avoids indexing into it.
                if (params.getMediaArrayList().size == 0) {
                    return
                }
                val view = this@MediaPickMediaEditView
                view.currentPosition = pos
                val changedBar = view.bottomBar
                val entity = params.getMediaArrayList()[pos]
                for (menu in changedBar.menus as ArrayList<MediaPickEditBottomBarView.MenuRes>) {
                    menu.onPageChanged(menu, entity)
                }
                val number = pos + 1
                view.updateSelectNumber(number, params.getMediaArrayList().size)
                val type = if (params.getMediaArrayList()[pos].getPictureType().startsWith("image")) {
                    "photo"
                } else {
                    "video"
                }
                biTrack!!.reportMediaSwitch(params.getJobId(), type, number)
                for (menu in bottomBar.getShownMenus() as ArrayList<MediaPickEditBottomBarView.MenuRes>) {
                    menu.menuView.refresh()
                }
            }
        }
        val currentSessionId = sessionId
        val registry = EditManagerRegistry.managers
        // Old entries are cleaned from the shared registry before this manager is stored under its
        // jobId. The registry holds only a weak reference, so it does not keep the manager alive.
        EditManagerRegistry.cleanup(registry)
        registry.put(manager.jobId, WeakReference(manager))
        // The ViewPager is built in code, given the fixed id R.id.view_pager_id, and added to the
        // manager's container.
        val viewPager = ViewPager(manager.context)
        manager.viewPager = viewPager
        viewPager.id = R.id.view_pager_id
        manager.container.addView(manager.viewPager)
        val pageAdapter = manager.pageAdapter
        // The session id and data go to the adapter before it is attached, so pages are created
        // with both already set.
        pageAdapter.sessionId = currentSessionId
        pageAdapter.setData(params.getMediaArrayList())
        val managerRegion = manager.adaptRegion
        if (managerRegion != null) {
            manager.pageAdapter.adaptRegion = managerRegion
        }
        manager.viewPager.adapter = manager.pageAdapter
        manager.viewPager.addOnPageChangeListener(EditPageChangeListener(manager, listener))
        // Called directly because adding a page-change listener does not report the page that is
        // already shown.
        listener.onChanged(0)
        // Detection starts only when the manager has an item detector and the job has a general
        // config. Images are skipped only when opened from "media_create" with bit 1 of
        // itemDetectType set, and videos with bit 2 set. For example, type 1 from media_create
        // detects only videos. The start event is dispatched once, before the first detection.
        if (manager.itemDetector != null) {
            val fromCreate = "media_create" == params.getFromSource()
            val config: SSZMediaGeneralConfig? = JobUtils.getGeneralConfig(manager.jobId)
            if (config != null) {
                val itemDetectType = config.getItemDetectType()
                val mediaArrayList = params.getMediaArrayList()
                for (index in 0 until mediaArrayList.size) {
                    val entity = mediaArrayList[index]
                    val pictureType = entity.getPictureType()
                    if (pictureType.startsWith("image") && (!fromCreate || (itemDetectType and 1) == 0)) {
                        if (isFirstDetect) {
                            EditorEventDispatcher.dispatch(manager.jobId, "event_edit_start_detect", null)
                            isFirstDetect = false
                        }
                        manager.itemDetector.detectImage(entity.getPath(), index, false)
                    }
                    if (pictureType.startsWith("video") && (!fromCreate || (itemDetectType and 2) == 0)) {
                        if (isFirstDetect) {
                            EditorEventDispatcher.dispatch(manager.jobId, "event_edit_start_detect", null)
                            isFirstDetect = false
                        }
                        manager.itemDetector.detectVideo(entity.getPath(), index, false)
                    }
                }
            }
        }
    }

    /**
     * If the music edit panel is visible, only that panel is dismissed. Otherwise a visible music
     * panel is hidden. Returns true only when one of the two was closed, so a caller can tell
     * whether anything was consumed.
     */
    fun dismissMusicPanel(): Boolean {
        val manager = editPageManager
        var handled = false
        if (manager != null) {
            val entity = manager.getCurrentEntity()
            if (entity != null) {
                val adapter = manager.pageAdapter
                if (adapter != null) {
                    val page = adapter.getPage(entity.getPosition())
                    if (page != null) {
                        val layer = page.editLayer
                        if (layer != null) {
                            if (layer.musicPanelHelper.musicEditPanel.visibility == View.VISIBLE) {
                                layer.musicPanelHelper.musicEditPanel.dismiss()
                            } else {
                                if (layer.musicPanelHelper.musicPanelView.visibility != View.VISIBLE) {
                                    return handled
                                }
                                layer.musicPanelHelper.hideMusicPanel(false)
                            }
                            handled = true
                        }
                    }
                }
            }
        }
        return handled
    }

    /**
     * Null until bindParams has created a manager.
     */
    val currentEntity: MediaEditBottomBarEntity?
        get() = editPageManager?.getCurrentEntity()

    /**
     * Returns true only when the current page's text editor was visible and has been dismissed.
     */
    fun dismissTextEdit(): Boolean {
        val manager = editPageManager
        var handled = false
        if (manager != null) {
            val entity = manager.getCurrentEntity()
            if (entity != null) {
                val adapter = manager.pageAdapter
                if (adapter != null) {
                    val page = adapter.getPage(entity.getPosition())
                    if (page != null) {
                        val layer = page.editLayer
                        if (layer != null && layer.textEditView?.visibility == View.VISIBLE) {
                            layer.dismissEdit()
                            handled = true
                        }
                    }
                }
            }
        }
        return handled
    }

    /**
     * Returns true only when the current page's tool panel was visible and has been dismissed.
     */
    fun dismissToolPanel(): Boolean {
        val manager = editPageManager
        var handled = false
        if (manager != null) {
            val entity = manager.getCurrentEntity()
            if (entity != null) {
                val adapter = manager.pageAdapter
                if (adapter != null) {
                    val page = adapter.getPage(entity.getPosition())
                    if (page != null) {
                        val layer = page.editLayer
                        if (layer != null && layer.toolPanelHelper.panelView.visibility == View.VISIBLE) {
                            layer.toolPanelHelper.dismiss()
                            handled = true
                        }
                    }
                }
            }
        }
        return handled
    }

    /**
     * On success the entity comes from the "magic_entity" extra; a missing extra stores null and
     * so clears the effect. The value is written to the current entity and to the page's
     * view-model entity, then published through magicEffectData. On failure only the player
     * restarts. Both paths need a manager because of !!.
     */
    fun onMagicEffectResult(data: Intent?, success: Boolean) {
        if (success) {
            var magicEffectEntity: SSZMediaMagicEffectEntity? = null
            if (data != null && data.hasExtra("magic_entity")) {
                magicEffectEntity = data.getSerializableExtra("magic_entity") as SSZMediaMagicEffectEntity?
            }
            val manager = editPageManager!!
            val entity = manager.getCurrentEntity()
            if (entity != null) {
                entity.setMagicEffectEntity(magicEffectEntity)
                val adapter = manager.pageAdapter
                if (adapter != null) {
                    val page = adapter.getPage(entity.getPosition())
                    if (page != null) {
                        val viewModel = page.viewModel
                        val modelEntity = viewModel.editEntity
                        if (modelEntity != null) {
                            modelEntity.setMagicEffectEntity(magicEffectEntity)
                        }
                        viewModel.magicEffectData.value = magicEffectEntity
                    }
                }
            }
        } else {
            val manager = editPageManager!!
            val entity = manager.getCurrentEntity()
            if (entity != null) {
                val adapter = manager.pageAdapter
                if (adapter != null) {
                    val page = adapter.getPage(entity.getPosition())
                    if (page != null) {
                        page.restartPlayer()
                    }
                }
            }
        }
    }

    /**
     * Uses the manager's current position, not the current entity's position, to pick the page to
     * restart.
     */
    fun refreshCurrentPage() {
        val manager = editPageManager
        if (manager != null) {
            val adapter = manager.pageAdapter
            if (adapter != null) {
                val page = adapter.getPage(manager.getCurrentPosition())
                if (page != null) {
                    page.restartPlayer()
                }
            }
        }
    }

    /**
     * Returns false whenever no manager exists, even if touchLocked is set.
     */
    fun isTouchLocked(): Boolean {
        val manager = editPageManager
        var locked = false
        if (manager == null) {
            return false
        }
        if (touchLocked) {
            locked = true
        }
        return locked
    }

    /**
     * Undoes the constructor's EventBus and trimmer registrations. It also releases the shared
     * EffectResourceManager instance and then the manager. After this, no further events reach
     * this view.
     */
    fun release() {
        progressWheel.setCallback(null)
        EventBus.getDefault().unregister(this)
        TrimmerResultManager.getInstance().removeListener(0, trimmerCallback)
        EffectResourceManager.getInstance().release()
        val manager = editPageManager
        if (manager != null) {
            manager.release()
        }
    }

    /**
     * The media-show report runs only when currentPosition is inside the list, and sends the
     * position plus one.
     */
    fun reportPageShow() {
        val params = editMediaParams
        if (params != null) {
            TrackReporter.instance.reportPageView(
                TrackUtils.getBusinessCode(JobUtils.getBusinessId(params.getJobId())),
                "video_edit_page",
                TrackV3Helper.getSubPageName(params.getJobId(), params.getRouteSubPageName()),
                params.getJobId(), "", "video")
        }
        val currentParams = editMediaParams
        if (currentParams != null && currentParams.getMediaArrayList().size > 0
            && currentPosition < currentParams.getMediaArrayList().size) {
            val type = if (currentParams.getMediaArrayList()[currentPosition].getPictureType().startsWith("image")) {
                "photo"
            } else {
                "video"
            }
            biTrack!!.reportMediaShow(currentParams.getJobId(), type, currentPosition + 1)
        }
    }

    /**
     * Start messages hide the bottom bar, side column, tool view, music row and counter. Stop
     * messages restore the bars and music row only while the music panel is hidden, and restore
     * the counter only for more than one media item. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onEditChangeMessage(eventMessage: EditChangeMessage?) {
        if (eventMessage == null) {
            return
        }
        when (eventMessage.type) {
            TYPE_VIEW_START_CHANGE -> {
                MediaSdkLog.d(TAG, "onEditChangeMessage: TYPE_VIEW_START_CHANGE")
                bottomBar.visibility = View.GONE
                val menuLayout = sideMenuLayout
                if (menuLayout != null && menuLayout.visibility != View.GONE) {
                    sideMenuLayout!!.visibility = View.GONE
                }
                musicContainer.visibility = View.GONE
                toolView.visibility = View.GONE
                musicContainer.visibility = View.GONE
                selectNumberText.visibility = View.GONE
            }
            TYPE_VIEW_STOP_CHANGE -> {
                MediaSdkLog.d(TAG, "onEditChangeMessage: TYPE_VIEW_STOP_CHANGE")
                if (isMusicPanelHidden()) {
                    bottomBar.visibility = View.VISIBLE
                    val menuLayout = sideMenuLayout
                    if (menuLayout != null && menuLayout.visibility != View.VISIBLE) {
                        sideMenuLayout!!.visibility = View.VISIBLE
                    }
                    musicContainer.visibility = View.VISIBLE
                }
                if (isMusicPanelHidden()) {
                    toolView.visibility = View.VISIBLE
                    musicContainer.visibility = View.VISIBLE
                }
                val params = editMediaParams
                if (params != null && params.getMediaArrayList() != null && params.getMediaArrayList().size > 1) {
                    selectNumberText.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Returning true takes every gesture from the pages and menus while touch is locked.
     */
    final override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (touchLocked) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    /**
     * The runnable is posted to the bottom bar's queue, so it runs after this layout pass finishes
     * rather than inside it.
     */
    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        MediaSdkLog.info(TAG, android.support.v4.media.b.b("onLayout: ").append(bottomBar.getDistance()).toString())
        bottomBar.post(u0(this, 24))
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Only requestCode 2 is handled. The music menu shows the title when the path is non-empty and
     * the file exists, and clears it otherwise. The handled event is posted after any requestCode
     * 2 result, even when no manager exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMusicResultEvent(event: MusicResultEvent?) {
        if (event != null && event.requestCode == 2) {
            val music: MusicInfo? = event.musicInfo
            if (music != null) {
                music.fromSource = "media_edit"
            }
            val musicMenu: MediaPickEditBottomBarView.MenuRes? = menuMap[7]
            if (musicMenu != null && musicMenu.menuView != null && musicMenu is MediaPickMusicMenu) {
                if (music != null && !TextUtils.isEmpty(music.musicPath) && music.isMusicFileExists()) {
                    musicMenu.showMusicTitle(music.getMusicTitle())
                } else {
                    musicMenu.clearMusicTitle()
                }
            }
            val manager = editPageManager
            if (manager != null) {
                val entity = manager.getCurrentEntity()
                if (entity != null && manager.pageAdapter != null) {
                    // The entity changes only when the result was applied; a canceled pick still
                    // restarts the player below.
                    if (event.applied) {
                        val info: MusicInfo? = event.musicInfo
                        val layer = manager.getCurrentEditLayer()
                        if (info != null) {
                            // Applied music takes the current layer's music volume, or 1.0f when
                            // no layer exists.
                            info.volume = if (layer != null) layer.getMusicVolume() else 1.0f
                        }
                        entity.setMusicInfo(info)
                        // With an existing video trim, the music is offset by the trim's chosen
                        // left time; a trim starting at 3000 gives an offset of 3000. Without a
                        // trimmer entity, a new one is created that carries only the music trim
                        // parameters.
                        if (entity.getTrimmerEntity() != null) {
                            if (entity.getTrimmerEntity().getTrimVideoParams() != null && info != null) {
                                val trimAudioParams: TrimAudioParams? = info.trimAudioParams
                                if (trimAudioParams != null) {
                                    trimAudioParams.setMusicPlayTimeOffsetVideo(entity.getTrimmerEntity()
                                        .getTrimVideoParams().getChooseLeftTime())
                                }
                            }
                            if (info != null) {
                                entity.getTrimmerEntity().setTrimAudioParams(info.trimAudioParams)
                            }
                        } else {
                            val trimmerEntity = SSZTrimmerEntity()
                            if (info != null) {
                                val trimAudioParams: TrimAudioParams? = info.trimAudioParams
                                if (trimAudioParams != null) {
                                    trimmerEntity.setTrimAudioParams(trimAudioParams)
                                }
                            }
                            entity.setTrimmerEntity(trimmerEntity)
                        }
                        // Sets bit 1 of the edit flag, keeping any other bits. This makes hasEdit
                        // return true for the entity.
                        entity.setEditFlag(entity.getEditFlag() or 1)
                    }
                    manager.pageAdapter.getPage(entity.getPosition())?.restartPlayer()
                }
            }
            EventBus.getDefault().post(MusicResultHandledEvent())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onSSZTransitionEffectResultEvent(param: TransitionEffectResultEvent?) {
        // Lists are stored on the entity and the page's view-model entity only when confirmed. The
        // player restarts in either case, if the page is bound.
        if (param != null) {
            val manager = editPageManager
            if (manager != null) {
                val entity = manager.getCurrentEntity()
                if (entity != null) {
                    val adapter = manager.pageAdapter
                    if (adapter != null) {
                        val page = adapter.getPage(entity.getPosition())
                        if (param.confirmed) {
                            entity.setTransitionEffectList(param.effectList)
                            page?.viewModel?.editEntity?.setTransitionEffectList(param.effectList)
                            entity.setLastSavedTransitionEffectList(param.lastSavedEffectList)
                            page?.viewModel?.editEntity?.setLastSavedTransitionEffectList(param.lastSavedEffectList)
                        }
                        page?.restartPlayer()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onShadowViewVisibleChange(event: ShadowVisibleEvent) {
        androidx.cardview.c.h(
            android.support.v4.media.b.b("onShadowViewVisibleChange: 修改shadowView可见性 -- "),
            event.visible, TAG)
        bottomShadow.visibility = if (event.visible) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onStickerDurationEvent(result: StickerDurationResultEvent?) {
        if (result != null && !TextUtils.isEmpty(result.sessionId) && result.trimParams != null
            && result.sessionId == sessionId) {
            val manager = editPageManager
            if (manager != null && manager.pageAdapter != null) {
                val position = manager.getCurrentPosition()
                val page = manager.pageAdapter.getPage(position)
                if (page != null) {
                    val stickerEditLayer = page.editLayer
                    if (stickerEditLayer != null && stickerEditLayer.childCount > 0) {
                        page.restartPlayer()
                        val dataList: List<SSZMediaStickerTrimParam> = result.trimParams
                        val changeList: List<StickerVm>? = result.changedStickers
                        // The trim map is cleared first, so stickers missing from this result lose
                        // their stored range.
                        stickerEditLayer.trimParamsMap.clear()
                        // Each changed sticker takes the resize, move and rotate times of its
                        // existing copy, then is removed and added again so the manager holds the
                        // new instance.
                        if (changeList != null && changeList.size > 0) {
                            stickerEditLayer.stickerDurationChanged = true
                            for (vm in changeList) {
                                vm.controlVisibile = false
                                val existing = stickerEditLayer.stickerManager.findSticker(vm)
                                if (existing != null) {
                                    vm.resizeTime = existing.resizeTime
                                    vm.moveTime = existing.moveTime
                                    vm.rotateTime = existing.rotateTime
                                }
                                vm.needAccumulate = false
                                stickerEditLayer.stickerManager.removeSticker(vm)
                                MediaSdkLog.d("EditLayer",
                                    " #onViewShapeChanged onStickerDurationResult stickerVm:" + vm.toString())
                                stickerEditLayer.stickerManager.addSticker(vm)
                            }
                        }
                        val mediaRenderEntity: MediaRenderEntity? = stickerEditLayer.entity.getMediaRenderEntity()
                        // Each trim entry is matched to a live sticker. Its range is set from the
                        // chosen left and right times, for example 1000 to 4000, and the first
                        // compress entry for that sticker is applied again.
                        for (param in dataList) {
                            val stickerVm = param.getStickerVm()
                            val trimVideoParams: TrimVideoParams? = param.getTrimVideoParams()
                            val vm = stickerEditLayer.stickerInstance.findSticker(stickerVm)
                            if (vm != null && trimVideoParams != null) {
                                stickerEditLayer.trimParamsMap.put(vm, trimVideoParams)
                                stickerEditLayer.stickerHelper.updateStickerRange(vm,
                                    trimVideoParams.getChooseLeftTime(), trimVideoParams.getChooseRightTime(), false)
                                if (mediaRenderEntity != null) {
                                    for (compressEntity: StickerCompressEntity in mediaRenderEntity.getStickerCompressEntityList()) {
                                        if (vm == compressEntity.getStickerVm()) {
                                            stickerEditLayer.applyStickerCompress(stickerEditLayer.entity,
                                                compressEntity, vm, false)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onStickerStateChangeMessage(event: EditLayerStateEvent?) {
        if (event == null) {
            return
        }
        // Type 1 maps to a start-change message, and every other type maps to stop.
        onEditChangeMessage(if (event.type == 1) {
            EditChangeMessage(TYPE_VIEW_START_CHANGE)
        } else {
            EditChangeMessage(TYPE_VIEW_STOP_CHANGE)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onVoiceEffectResultEvent(event: VoiceEffectResultEvent) {
        val manager = editPageManager
        if (manager != null) {
            val voiceEffectType = event.voiceEffectType
            val entity = manager.getCurrentEntity()
            if (entity != null && manager.pageAdapter != null) {
                entity.setVoiceEffectType(voiceEffectType)
                val page = manager.pageAdapter.getPage(entity.getPosition())
                if (page != null) {
                    page.setVoiceEffect(voiceEffectType)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onVoiceOverResultEvent(event: VoiceOverResultEvent?) {
        if (event != null) {
            val manager = editPageManager
            if (manager != null) {
                val entity = manager.getCurrentEntity()
                if (entity != null && manager.pageAdapter != null) {
                    entity.setVoiceoverList(event.voiceoverList)
                    if (entity.isUseVideoSound()) {
                        entity.setKeepVideoSound(event.keepVoice)
                    }
                    if (entity.isUseVideoSound()) {
                        entity.setCanSetOriginalVolume(event.keepVoice)
                    }
                    val page = manager.pageAdapter.getPage(entity.getPosition()) ?: return
                    page.viewModel.editEntity.setVoiceoverList(event.voiceoverList)
                    if (page.viewModel.editEntity.isUseVideoSound()) {
                        page.viewModel.editEntity.setKeepVideoSound(event.keepVoice)
                    }
                    if (page.viewModel.editEntity.isUseVideoSound()) {
                        page.viewModel.editEntity.setCanSetOriginalVolume(event.keepVoice)
                    }
                    val layer = page.editLayer
                    // keepVideoSound is read after the update above, so the volume panels reflect
                    // the new voiceover choice.
                    val keepVideoSound = entity.isKeepVideoSound()
                    val volume = entity.getVolume()
                    val musicPanel: MusicPanelView = layer.musicPanelHelper.musicPanelView
                    // Keeping video sound sets the original volume slider to the entity's volume;
                    // otherwise the slider goes through setSeekDisable.
                    if (keepVideoSound) {
                        musicPanel.volumePanel.setSeekEnable(false)
                        musicPanel.volumePanel.setOriginalVolume(volume)
                    } else {
                        musicPanel.volumePanel.setSeekDisable(false)
                    }
                    val volumeController = layer.volumeController
                    MediaSdkLog.d("b", "setSeekEnable")
                    // The stitch panel is adjusted only when it has a volume provider and a volume
                    // panel. Its music slider is changed only when the panel has music.
                    val stitchPanel: StitchVolumePanelView = volumeController.stitchPanel
                    if (stitchPanel.volumeProvider != null) {
                        val volumePanel: MusicVolumePanelView? = stitchPanel.volumePanel
                        if (volumePanel != null) {
                            if (keepVideoSound) {
                                volumePanel.setSeekEnable(false)
                                stitchPanel.volumePanel.setOriginalVolume(
                                    (stitchPanel.volumeProvider as StitchVolumeController.VolumeProvider).getOriginalVolume())
                                if (stitchPanel.hasMusic) {
                                    stitchPanel.volumePanel.setSeekEnable(true)
                                    stitchPanel.volumePanel.setMusicVolume(
                                        (stitchPanel.volumeProvider as StitchVolumeController.VolumeProvider).getMusicVolume())
                                }
                            } else {
                                volumePanel.setSeekDisable(false)
                                if (stitchPanel.hasMusic) {
                                    stitchPanel.volumePanel.setSeekDisable(true)
                                }
                            }
                        }
                    }
                    page.restartPlayer()
                }
            }
        }
    }

    /**
     * An empty from-source is reported as "media_library". A first entry, as opposed to a return,
     * also reports the current media switch and calls onPageShow on every bar menu.
     */
    fun reportPageEnter(isReturn: Boolean) {
        val params = editMediaParams ?: return
        val fromSource = if (!TextUtils.isEmpty(params.getFromSource())) params.getFromSource() else "media_library"
        TrackReporter.instance.reportEditEnter(SSZMediaManager.getInstance().getBusinessId(params.getJobId()),
            TrackV3Helper.getSubPageName(params.getJobId(), params.getRouteSubPageName()),
            params.getJobId(), TrackUtils.getSourceCode(fromSource), !isReturn, isReturn,
            params.getMediaArrayList().size, fromSource, params.getTemplateId())
        if (!isReturn && currentPosition < params.getMediaArrayList().size) {
            val entity = params.getMediaArrayList()[currentPosition]
            val type = if (entity.getPictureType().startsWith("image")) "photo" else "video"
            biTrack!!.reportMediaSwitch(params.getJobId(), type, currentPosition + 1)
            for (menu in bottomBar.menus as ArrayList<MediaPickEditBottomBarView.MenuRes>) {
                menu.onPageShow(entity)
            }
        }
    }

    fun pauseCurrentPage() {
        val manager = editPageManager
        if (manager != null) {
            val entity = manager.getCurrentEntity()
            if (entity != null) {
                val adapter = manager.pageAdapter
                if (adapter != null) {
                    val page = adapter.getPage(entity.getPosition())
                    if (page != null) {
                        page.pausePlayer()
                    }
                }
            }
        }
    }

    /**
     * For (2, 5) the counter shows the formatted string with 2 and 5. Any total of 1 or less hides
     * it.
     */
    fun updateSelectNumber(current: Int, total: Int) {
        if (total > 1) {
            selectNumberText.visibility = View.VISIBLE
            selectNumberText.text = ConfigCenter.string(
                R.string.media_sdk_pick_edit_select_number, current, total)
        } else {
            selectNumberText.visibility = View.GONE
        }
    }

    /**
     * Cancel reports the voiceover, sticker, text, music and general exits as "back_cancel".
     * Confirm reports them as "back_confirm" and then calls onDismiss. The dialog-shown report
     * needs biTrack and a manager when params exist.
     */
    fun showBackDialog() {
        EditDialogHelper().showExitEditDialog(context, object : CommonDialog.ActionCallback {
            override fun onNegative(dialog: Dialog?) {
                val params = editMediaParams
                if (params != null) {
                    val mediaArrayList = params.getMediaArrayList()
                    reportEditTrack(this@MediaPickMediaEditView, mediaArrayList, "back_cancel")
                    biTrack!!.reportBackCancel(editMediaParams!!.getJobId(),
                        editPageManager!!.getCurrentPosition() + 1)
                    editPageManager!!.reportStickerExit("back_cancel")
                    editPageManager!!.reportTextExit("back_cancel")
                    editPageManager!!.reportMusicExit("back_cancel")
                    editPageManager!!.reportExit("back_cancel")
                }
            }

            override fun onPositive(dialog: Dialog?) {
                val params = editMediaParams
                if (params != null) {
                    val mediaArrayList = params.getMediaArrayList()
                    reportEditTrack(this@MediaPickMediaEditView, mediaArrayList, "back_confirm")
                    biTrack!!.reportBackConfirm(editMediaParams!!.getJobId(), editPageManager!!.getEditedFeatures(),
                        editPageManager!!.getCurrentPosition() + 1)
                    editPageManager!!.reportStickerExit("back_confirm")
                    editPageManager!!.reportTextExit("back_confirm")
                    editPageManager!!.reportMusicExit("back_confirm")
                    editPageManager!!.reportExit("back_confirm")
                }
                val callback = mediaEditCallback
                if (callback != null) {
                    callback.onDismiss()
                }
            }

            override fun onDismiss() {}
        })
        val params = editMediaParams
        if (params != null) {
            biTrack!!.reportBackDialogShow(params.getJobId(), editPageManager!!.getEditedFeatures(),
                editPageManager!!.getCurrentPosition() + 1)
        }
    }

    /**
     * The sub page name falls back to an empty string when no business provider or name exists.
     * Closing reports a dialog close. Confirming reports a click only when a callback is set,
     * after dismissing. The impression is reported right after the dialog is requested, and
     * editMediaParams must already be bound.
     */
    fun showGiveUpDialog() {
        EditDialogHelper().showGiveUpDialog(context, object : CommonDialog.ActionCallback {
            override fun onNegative(dialog: Dialog?) {
                val tracker = TrackReporter.instance
                val businessCode = TrackUtils.getBusinessCode(
                    JobUtils.getBusinessId(editMediaParams!!.getJobId()))
                val pageProvider = TrackV3Manager.business
                var routePageName = ""
                val pageName = pageProvider?.getPageName("SSZMediaEditActivity") ?: ""
                val jobId = editMediaParams!!.getJobId()
                val routeSubPageName = editMediaParams!!.getRouteSubPageName()
                val routeProvider = TrackV3Manager.business
                if (routeProvider != null) {
                    val name = routeProvider.getSubPageName(jobId, routeSubPageName)
                    if (name != null) {
                        routePageName = name
                    }
                }
                tracker.reportExitDialogClose(businessCode, pageName, routePageName, editMediaParams!!.getJobId(),
                    "edit_page_1111game_give_up")
            }

            override fun onPositive(dialog: Dialog?) {
                val callback = mediaEditCallback
                if (callback != null) {
                    callback.onDismiss()
                    val tracker = TrackReporter.instance
                    val businessCode = TrackUtils.getBusinessCode(
                        JobUtils.getBusinessId(editMediaParams!!.getJobId()))
                    val pageProvider = TrackV3Manager.business
                    var routePageName = ""
                    val pageName = pageProvider?.getPageName("SSZMediaEditActivity") ?: ""
                    val jobId = editMediaParams!!.getJobId()
                    val routeSubPageName = editMediaParams!!.getRouteSubPageName()
                    val routeProvider = TrackV3Manager.business
                    if (routeProvider != null) {
                        val name = routeProvider.getSubPageName(jobId, routeSubPageName)
                        if (name != null) {
                            routePageName = name
                        }
                    }
                    tracker.reportExitDialogClick(businessCode, pageName, routePageName, editMediaParams!!.getJobId(),
                        "edit_page_1111game_give_up", "confirm")
                }
            }

            override fun onDismiss() {}
        })
        val params = editMediaParams!!
        val tracker = TrackReporter.instance
        val businessCode = TrackUtils.getBusinessCode(JobUtils.getBusinessId(params.getJobId()))
        val pageProvider = TrackV3Manager.business
        val pageName = pageProvider?.getPageName("SSZMediaEditActivity") ?: ""
        val jobId = params.getJobId()
        val routeSubPageName = params.getRouteSubPageName()
        val routeProvider = TrackV3Manager.business
        val routePageName = routeProvider?.getSubPageName(jobId, routeSubPageName) ?: ""
        tracker.reportExitDialogImpression(businessCode, pageName, routePageName, params.getJobId(), "edit_page_1111game_give_up")
    }

    fun getEditMediaParams(): EditMediaParams? {
        return editMediaParams
    }

    /**
     * The work is posted to the UI thread, so this may be called from any thread. Hiding resumes
     * the current page's player unless touch is locked or no current entity exists.
     */
    fun setLoadingVisible(visible: Boolean) {
        UiThreadExecutor.getInstance().post(Runnable {
            if (visible) {
                val view = this@MediaPickMediaEditView
                view.loading = true
                view.progressLayout.visibility = View.VISIBLE
                progressWheel.spin()
                val manager = editPageManager
                if (manager != null) {
                    manager.onLoadingStart()
                }
            } else {
                val view = this@MediaPickMediaEditView
                view.loading = false
                view.progressLayout.visibility = View.GONE
                progressWheel.stopSpinning()
                val manager = editPageManager
                if (manager != null && !manager.editView.touchLocked) {
                    val entity = manager.getCurrentEntity() ?: return@Runnable
                    val page = manager.pageAdapter.getPage(entity.getPosition())
                    if (page != null) {
                        page.resumePlayer()
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMessageEvent(event: EditMessageEvent) {}

    /**
     * Needs a manager; it reports the exit as "back".
     */
    fun onBackPressed() {
        editPageManager!!.reportExit("back")
    }

    fun setBITrack(biTrack: BiTrackReporter?) {
        this.biTrack = biTrack
    }

    companion object {
        private const val TAG = "MediaPickMediaEditView"
        private const val TYPE_VIEW_START_CHANGE = 1
        private const val TYPE_VIEW_STOP_CHANGE = 2

        /**
         * For each entity, builds a voiceover list with times made relative to the initial chosen
         * left time and marks items overlapping the video window. It then reports them with the
         * shorter of duration and initial duration. For trim 2000 to 8000 on a 6000 ms entity, the
         * end is clamped to 6000. A voiceover at 5000 to 7000 with left time 1000 becomes 4000 to
         * 6000, in_video true.
         */
        @JvmStatic
        fun reportEditTrack(view: MediaPickMediaEditView, list: ArrayList<*>, action: String) {
            for (entity in list as ArrayList<MediaEditBottomBarEntity>) {
                val voiceoverArray = JsonArray()
                try {
                    val trimmerEntity = entity.getTrimmerEntity()
                    var videoStartTime = 0L
                    var videoEndTime: Long
                    if (trimmerEntity != null) {
                        videoStartTime = entity.getTrimmerEntity().getVideoStartTime()
                        videoEndTime = entity.getTrimmerEntity().getVideoEndTime()
                        // Clamping applies only when the duration is known, meaning greater than
                        // 0.
                        if (entity.getDuration() > 0L && videoEndTime > entity.getDuration()) {
                            videoEndTime = entity.getDuration()
                        }
                    } else {
                        // Without a trimmer entity, the window ends at the default end time only
                        // when the duration exceeds the maximum and a positive default exists;
                        // otherwise it ends at 0.
                        videoEndTime = if (entity.getDuration() > entity.getVideoMaxDuration()
                            && entity.getDefaultEndTime() > 0L) entity.getDefaultEndTime() else 0L
                    }
                    for (data: SSZMediaVoiceoverData in entity.getVoiceoverList()) {
                        val item = JsonObject()
                        item.addProperty("start_time", data.startMillTime - entity.getVideoInitChooseLeftTime())
                        item.addProperty("end_time", data.endMillTime - entity.getVideoInitChooseLeftTime())
                        item.addProperty("in_video",
                            data.endMillTime > videoStartTime && data.startMillTime < videoEndTime)
                        voiceoverArray.add(item)
                    }
                } catch (e: com.google.gson.JsonParseException) {
                }
                view.biTrack!!.reportVoiceoverEdit(view.editMediaParams!!.getJobId(), action,
                    Math.min(entity.getDuration(), entity.getVideoInitDuration()).toInt(),
                    view.editPageManager!!.getCurrentPosition() + 1, voiceoverArray, entity.isKeepVideoSound())
            }
        }
    }
}
