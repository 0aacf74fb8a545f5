/*
 * Runs the caption-and-publish page for one media job: it reads the job id and extras from the
 * launching intent, closes at once if the job is unknown to the media manager, and otherwise
 * builds or restores a post and wires up the caption editor, hashtag and mention panels,
 * stitch/duet toggles, share panels, product panel and pre-upload. All later user actions (post,
 * draft, back) funnel through collectPublishData, which copies every view's current value into the
 * publish state's post before a pre-check or draft save runs. Results arrive asynchronously
 * through EventBus subscribers (compression, cover save, product data), the pre-check LiveData
 * observers and activity results. The fields post, state, coverState, preCheckModel and
 * isSubmitting are shared by all these paths, and the init order in onCreate matters because most
 * of them are lateinit.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garena.android.appkit.thread.UiThreadExecutor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.sdk.modules.UserInfoModule
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.addon.common.GsonHolder
import com.dalveren.sdk.SdkEvents
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.sz.bizcommon.BizCommon
import com.dalveren.sz.bizcommon.datatracking.CopyIPageFrom
import com.dalveren.sz.bizcommon.datatracking.DataTracker
import com.dalveren.sz.bizcommon.datatracking.PageFromHelper
import com.dalveren.sz.bizcommon.datatracking.TrackingEvent
import com.dalveren.sz.bizcommon.datatracking.TrackingParam
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.permission.PermissionHelper
import com.dalveren.sz.bizcommon.rn.cache.MagicCache
import com.dalveren.sz.bizcommon.ui.view.HollowOutRobotoTextView
import com.dalveren.sz.bizcommon.ui.view.ToggleButton
import com.dalveren.sz.bizcommon.utils.DeviceUtils
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils
import com.dalveren.sz.bizcommon.utils.ToastUtils2
import com.dalveren.sz.bizcommon.view.HideKeyLayout
import com.dalveren.sz.luckyvideo.common.mixtab.preload.animationtext.SubAccountProvider
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionEntity
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.luckyvideo.common.ui.BaseActivity
import com.dalveren.sz.luckyvideo.common.ui.span.CreatorSpanType
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpan
import com.dalveren.sz.luckyvideo.common.utils.ConfigUtils
import com.dalveren.sz.luckyvideo.common.utils.ConstantUtil
import com.dalveren.sz.luckyvideo.common.utils.DeviceScoreUtils
import com.dalveren.sz.luckyvideo.common.utils.featuretoggle.FeatureToggle
import com.dalveren.sz.luckyvideo.common.utils.getSdkRegistry
import com.dalveren.sz.luckyvideo.common.utils.track.device.ToastHideRunnable
import com.dalveren.sz.luckyvideo.importer.DraftsClickListener
import com.dalveren.sz.luckyvideo.importer.FriendsClickListener
import com.dalveren.sz.luckyvideo.importer.PostClickListener
import com.dalveren.sz.luckyvideo.importer.VideoPreviewClickListener
import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagAdapter
import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagCallback
import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagManager
import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagResponse.HashtagItem
import com.dalveren.sz.luckyvideo.interactivetext.mention.MentionHistoryManager
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostStoreProvider
import com.dalveren.sz.luckyvideo.profile.activity.BackClickListener
import com.dalveren.sz.luckyvideo.profile.view.LimitInputEditText
import com.dalveren.sz.luckyvideo.publishvideo.appcall.AppCallUnregisterHandler
import com.dalveren.sz.luckyvideo.publishvideo.appcall.ShopeeAppCallHelper
import com.dalveren.sz.luckyvideo.publishvideo.compress.CompressEvent
import com.dalveren.sz.luckyvideo.publishvideo.compress.CompressHelper
import com.dalveren.sz.luckyvideo.publishvideo.module.ParamFromNavigatorDto
import com.dalveren.sz.luckyvideo.publishvideo.preupload.PreUploadHelper
import com.dalveren.sz.luckyvideo.publishvideo.preupload.PreUploadInitializer
import com.dalveren.sz.luckyvideo.publishvideo.product.ProductPanelView
import com.dalveren.sz.luckyvideo.publishvideo.product.data.AddProductData
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.CameraToolUsage
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.EditToolUsage
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.HashtagSticker
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.MagicEffectInfo
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.StickerPosition
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.UserInfo2
import com.dalveren.sz.luckyvideo.publishvideo.publish.manager.TaskSaveEvent
import com.dalveren.sz.luckyvideo.publishvideo.publish.network.publishService
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.PreCheckModel
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.PreCheckResult
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive.SensitiveTipView
import com.dalveren.sz.luckyvideo.publishvideo.publish.utils.DraftBoxUtils
import com.dalveren.sz.luckyvideo.publishvideo.publish.utils.HashtagParser
import com.dalveren.sz.luckyvideo.publishvideo.publish.utils.PublishUtils
import com.dalveren.sz.luckyvideo.publishvideo.publish.view.ImageCoverView
import com.dalveren.sz.luckyvideo.publishvideo.publish.view.ListLoadingView
import com.dalveren.sz.luckyvideo.publishvideo.publish.view.SharePanelView
import com.dalveren.sz.luckyvideo.publishvideo.share.ShareToFriendStatusView
import com.dalveren.sz.luckyvideo.publishvideo.thumbnail.CoverState
import com.dalveren.sz.luckyvideo.publishvideo.tracking.PublishErrorTracker
import com.dalveren.sz.luckyvideo.publishvideo.tracking.PublishTracker
import com.dalveren.sz.luckyvideo.publishvideo.tracking.module.StartUpTimeInfo
import com.dalveren.sz.luckyvideo.publishvideo.tracking.performance.PerformanceTracker
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.cover.SSZMECustomVideoCoverConfig
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiMediaFile
import com.dalveren.sz.mediasdk.external.event.SSZMediaPageToolUsageEvent
import com.dalveren.sz.mediauicomponent.roundedimageview.RoundedImageView
import com.dalveren.sz.publish.data.Magic
import com.dalveren.sz.publish.data.Video
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Acts as the page callback for the publish state and as the hashtag callback, so PublishState and
 * HashtagManager report back into this activity rather than owning any views.
 */
class PublishVideoActivity : BaseActivity(), PublishPageCallback, HashtagCallback {

    /**
     * Holds the last successful compression event; it stays null until a CompressEvent with code 0
     * and at least one file arrives, and isCompressionReady treats null or an empty file list as
     * not ready.
     */
    var compressResult: CompressEvent? = null
    /**
     * Created in init and made non-cancelable, so the only ways to dismiss it are hideLoading and
     * the callbacks that call it.
     */
    lateinit var loadingProgressBar: LoadingDialog
    @JvmField
    var panelState = 0
    var navigatorParam: ParamFromNavigatorDto? = null
    var editInfo: SSZMediaPageToolUsageEvent? = null
    lateinit var state: PublishState
    lateinit var preCheckModel: PreCheckModel
    lateinit var coverState: CoverState
    @Volatile
    var isSubmitting = false
    /**
     * When true, isBackNavigation shows the discard dialog and keeps the page open instead of
     * releasing the state.
     */
    var isCaptionDirty = false
    lateinit var hashTagAdapter: HashtagAdapter
    lateinit var hashTagManager: HashtagManager
    /**
     * pageType can be reset to NONE after tracking, while lastPageType always keeps the last real
     * page so page-time tracking still has a name.
     */
    var pageType = PageName.EDIT_PAGE
    var lastPageType = PageName.EDIT_PAGE
    /**
     * These start as empty strings but getIntentData overwrites them with getStringExtra, so each
     * may be null when the extra is absent.
     */
    var fromSource: String? = ""
    var sourceName: String? = ""
    var jobId: String? = ""
    var draftId: String? = ""
    var stitchPostId: String? = ""
    var duetVideoId: String? = ""
    var creatorName: String? = ""
    var creatorType: String? = ""
    /**
     * Used only through the permission helper; kept per activity instance.
     */
    var permissionHelper = PermissionHelper()
    var post: LuckyPost = LuckyPost()
    /**
     * Collects hashtag items reported with status 1 by onHashtagsLoaded; they are filtered out of
     * the caption's hashtags both when publishing and when saving recent hashtags. Items are
     * appended on every load and never removed.
     */
    var bannedHashtag = arrayListOf<HashtagItem>()

    /**
     * Both toggles are read once when the activity object is constructed, so a toggle change takes
     * effect only on the next page launch.
     */
    val isFriendsEnabled =
        FeatureToggle.isOn("40b29325b6df83aebd6efacd3e8521934348330eaea71ab7966a80bc2af00810")
    val isHashtagEnabled =
        FeatureToggle.isOn("e8647f4797f3aa47ba112c318dfa1c9337a3e136ef70aff77884d06d69e715f7")
    /**
     * Accumulates startup timestamps: page init time in onCreate, receive time from the intent,
     * and page view plus click-next times on each onResume.
     */
    var startUpTracking = StartUpTimeInfo()

    /**
     * Maps each page to the name used in tracking; NONE maps to an empty name and is what
     * trackAndResetPage sets after reporting.
     */
    enum class PageName(private val pageName: String) {
        EDIT_PAGE("video_edit_page"),
        PREVIEW_PAGE("video_preview_page"),
        MENTION_PAGE("mention_list_page"),
        NONE("");

        fun getPageName(): String {
            return pageName
        }
    }

    override fun allowBackNavigation(): Boolean {
        return true
    }

    /**
     * Inverts isBackNavigation, which has side effects: it may show a toast or the discard dialog,
     * or release the publish state when leaving is allowed.
     */
    override fun isBackHandledByPage(): Boolean {
        return !isBackNavigation()
    }

    /**
     * Installs the split loader into this activity and refreshes the application resources
     * immediately after the base context is attached, before any layout is inflated.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        androidx.appcompat.e.i_2!!
            .getSplitLoader()
            .install(this)
        ShopeeApplication.getInstance().updateResources()
    }

    /**
     * Repeats the same install-and-refresh as attachBaseContext, and does it before
     * super.onConfigurationChanged so the superclass handles the change with the refreshed
     * resources.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        androidx.appcompat.e.i_2!!
            .getSplitLoader()
            .install(this)
        ShopeeApplication.getInstance().updateResources()
        super.onConfigurationChanged(newConfig)
    }

    override fun trackPageImpression() {
        // is_back is always the inverse of is_initial: a first entry reports is_initial true, a
        // return to the page reports is_back true.
        val isInitial = isInitialEnter
        val params = JsonObject()
        val viewCommon = JsonObject()
        if (isInitial) {
            viewCommon.addProperty("is_back", false)
            viewCommon.addProperty("is_initial", true)
        } else {
            viewCommon.addProperty("is_back", true)
            viewCommon.addProperty("is_initial", false)
        }
        params.add("view_common", viewCommon)
        TrackingHelper.track("add_caption_page_impression", params)
    }

    override fun trackPageTime(time: Long) {
        Logger2.info("PUBLISH_VIDEO_PublishVideoActivity", "uploadPageTime $time")
        // Uses lastPageType rather than pageType so the time is attributed to the last real page
        // even after trackAndResetPage has set pageType to NONE.
        PublishTracker.trackPageTime(CopyIPageFrom(lastPageType.getPageName(), "add_caption_page"), time)
    }

    override fun trackAndResetPage() {
        // Reports the view of the current page and then clears it to NONE; lastPageType is left
        // untouched by that reset.
        TrackingHelper.trackPageView(CopyIPageFrom(pageType.getPageName(), "add_caption_page"), jobId)
        setCurrentPage(PageName.NONE)
    }

    override fun trackCancelBackPopup() {
        // Only the tracked video duration is reported; no state is changed when the back popup is
        // cancelled.
        val duration = post.getTrackingInfo().duration
        val params = JsonObject()
        params.addProperty("video_duration", duration)
        TrackingHelper.track("add_caption_back_popup_cancel_click", params)
    }

    override fun onDiscardCaption() {
        // The publish state is released before the discard click is tracked, so the tracking runs
        // even though the page's state is already torn down.
        state.release()
        val duration = post.getTrackingInfo().duration
        val params = JsonObject()
        params.addProperty("video_duration", duration)
        TrackingHelper.track("add_caption_back_popup_discard_click", params)
    }

    override fun currentPage(): String {
        return "add_caption_page"
    }

    override fun prePage(): String {
        // Reports the photo edit page as the previous page whenever the post is not a video,
        // including multi-image posts.
        return if (post.isVideo()) "video_edit_page" else "photo_edit_page"
    }

    /**
     * Applies the loaded user info: stores it on the post, decides whether the product panel is
     * shown and pre-filled, and decides whether the share-to-friends row is shown and switched on.
     * A null userInfo changes nothing.
     */
    override fun onUserInfoLoaded(userInfo: UserInfo2?) {
        if (userInfo != null) {
            post.setUserInfo(userInfo)
            // products can be added only by users holding right 3
            var isWhiteListUser = false
            // The rights list is checked only while this feature toggle is on; with the toggle off
            // no user qualifies and the product panel stays hidden. For example rights [1, 3]
            // qualify, while [] or null do not.
            if (FeatureToggle.isOn("231485ae47abbe2db2fb6ac1ee8ab529a5f5244591ef2db74bbfb70bbe5163b2")) {
                val rightsList = userInfo.getRightsList()
                Logger2.info(
                    "PUBLISH_VIDEO_PublishState",
                    "userInfo rights_list " + JsonUtils.toJson(rightsList)
                )
                if (rightsList != null && rightsList.isNotEmpty()) {
                    for (right in rightsList) {
                        if (right == 3) {
                            isWhiteListUser = true
                            break
                        }
                    }
                }
            }
            if (isWhiteListUser) {
                findViewById<ProductPanelView>(R.id.add_product_panel_view).visibility = View.VISIBLE
                findViewById<ProductPanelView>(R.id.add_product_panel_view).luckyPost = post
                val productPanel = findViewById<ProductPanelView>(R.id.add_product_panel_view)
                // The red-dot impression is tracked only while the panel's red-dot record says it
                // has not been clicked; any tracking failure is logged and does not stop the panel
                // setup below.
                if (!productPanel.redDotRecord.isClicked()) {
                    val panelPost = productPanel.luckyPost
                    if (panelPost != null) {
                        try {
                            val params = JsonObject()
                            params.addProperty("creation_id", panelPost.getJobId())
                            val builder = TrackingParam.Builder()
                            builder.operation("impression")
                                .eventName("tap_to_add_products_red_dot_impression")
                                .targetType("tap_to_add_products_red_dot_impression")
                                .pageFrom(CopyIPageFrom(panelPost.getPrePageName(), "add_caption_page"))
                                .pageType("video")
                                .params(params)
                                .businessId(Integer.parseInt("1003"))
                            DataTracker.track(builder.build())
                        } catch (e: Throwable) {
                            Logger2.error(e, "impressionAddProductButton")
                        }
                    }
                }
                // A null seller flag from the user info is treated as not a seller.
                findViewById<ProductPanelView>(R.id.add_product_panel_view).seller = userInfo.isSeller() ?: false
                val intent = intent
                val editInfo = editInfo
                var initAddProduct: AddProductData? = null
                try {
                    // A product_info JSON extra takes precedence; only when it is absent or empty
                    // is the product data derived from the edit info. A JSON parse failure is
                    // logged and leaves initAddProduct null, which leads to resetProduct below.
                    val productInfoJson = intent.getStringExtra("product_info")
                    if (!TextUtils.isEmpty(productInfoJson)) {
                        initAddProduct =
                            GsonHolder.gson.fromJson(
                                productInfoJson,
                                AddProductData::class.java
                            )
                    } else {
                        if (editInfo != null) {
                            initAddProduct = PublishUtils.getAddProductData(editInfo)
                        }
                    }
                } catch (e: Throwable) {
                    Logger2.error(e, "getInitAddProduct")
                }
                if (initAddProduct != null) {
                    post.setAddProductData(initAddProduct)
                    findViewById<ProductPanelView>(R.id.add_product_panel_view).showProduct(initAddProduct)
                } else {
                    findViewById<ProductPanelView>(R.id.add_product_panel_view).resetProduct()
                }
                // If the post already carries product data, it is shown again here, so it wins
                // over a reset done just above.
                if (post.getAddProductData() != null) {
                    findViewById<ProductPanelView>(R.id.add_product_panel_view)
                        .showProduct(post.getAddProductData())
                }
            }
            // Share-friend status 1 only shows the row; status 2 shows it and switches it on,
            // unless the post is a draft that was saved without sharing to friends. Any other
            // value, or null, leaves the row hidden.
            val video = userInfo.getShareFriendStatus()
            // friends share
            if (video != null && video == 1) {
                findViewById<ShareToFriendStatusView>(R.id.share_friend_status_view).visibility =
                    View.VISIBLE
                PublishTracker.trackShareFriendImpression(this, jobId)
            } else if (video != null && video == 2) {
                findViewById<ShareToFriendStatusView>(R.id.share_friend_status_view).visibility =
                    View.VISIBLE
                if (!post.isDraft() || post.isShareToFriend()) {
                    findViewById<ShareToFriendStatusView>(R.id.share_friend_status_view)
                        .setOpenState(true)
                }
                PublishTracker.trackShareFriendImpression(this, jobId)
            }
        }
    }

    /**
     * Only non-NONE pages update lastPageType, so clearing the page never erases the name used for
     * page-time tracking.
     */
    fun setCurrentPage(page: PageName) {
        if (page != PageName.NONE) {
            lastPageType = page
        }
        pageType = page
    }

    /**
     * Snapshots every input view into a PublishPageData and then copies it onto the publish
     * state's post, translating editor sticker and tool-usage data into the post's own types. It
     * must run after init has created coverState, preCheckModel and state, because getCoverPath
     * and the state post are read here.
     */
    @Suppress("LongMethod")
    fun collectPublishData() {
        val publishPageData = PublishPageData()
        publishPageData.iPageFrom = this
        publishPageData.stitchPostId = stitchPostId
        publishPageData.duetVideoId = duetVideoId
        publishPageData.creatorName = creatorName
        publishPageData.coverPath = getCoverPath()
        publishPageData.coverState = coverState
        publishPageData.content = findViewById<LimitInputEditText>(R.id.et_caption).text.toString()
        publishPageData.saveDevice = findViewById<ToggleButton>(R.id.save_device_toggle).isChecked()
        publishPageData.shareApp = findViewById<SharePanelView>(R.id.share_panel_view).shareAppID
        publishPageData.hasOpenShareFriend = findViewById<ShareToFriendStatusView>(
            R.id.share_friend_status_view
        ).visibility == View.VISIBLE
        publishPageData.shareFriend = findViewById<ShareToFriendStatusView>(
            R.id.share_friend_status_view
        ).findViewById<ToggleButton>(R.id.share_friend_toggle).isChecked()
        publishPageData.allowStitch = findViewById<ToggleButton>(R.id.allow_stitch_toggle).isChecked()
        publishPageData.allowDuet = findViewById<ToggleButton>(R.id.allow_duet_toggle).isChecked()
        publishPageData.mentionSpanDataList = findViewById<LimitInputEditText>(R.id.et_caption).mentionSpanDataList
        publishPageData.mentions = findViewById<LimitInputEditText>(R.id.et_caption).mentions
        publishPageData.hashtags =
            findViewById<LimitInputEditText>(R.id.et_caption)
                .getHashtagsExcluding(bannedHashtag)
        publishPageData.proposedStitch = findViewById<LimitInputEditText>(R.id.et_caption).stitch
        publishPageData.proposedDuet = findViewById<LimitInputEditText>(R.id.et_caption).duet
        publishPageData.addProductData = findViewById<ProductPanelView>(R.id.add_product_panel_view).addProductData
        publishPageData.editInfo = editInfo

        // copy the page data into the post
        val statePost = state.post
        // Stitch id, duet id and creator name are copied only when non-empty, so an empty page
        // value never clears one already on the post.
        if (!TextUtils.isEmpty(publishPageData.stitchPostId)) {
            statePost.setStitchPostId(publishPageData.stitchPostId!!)
        }
        if (!TextUtils.isEmpty(publishPageData.duetVideoId)) {
            statePost.setDuetVideoId(publishPageData.duetVideoId!!)
        }
        if (!TextUtils.isEmpty(publishPageData.creatorName)) {
            statePost.setCreatorName(publishPageData.creatorName!!)
        }
        val currentTimeMillis = System.currentTimeMillis()
        // The creation time is formatted in the device's default locale and time zone with the
        // pattern year-month-day hour:minute:second; a formatting failure is logged and the time
        // becomes an empty string.
        val createTime = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(currentTimeMillis))
        } catch (e: Throwable) {
            Logger2.error(e, "formatTimestamp!!!")
            ""
        }
        statePost.setCreateTime(createTime)
        statePost.setAppVersion(getSdkRegistry().applicationModule.applicationInfo.appVersion)
        statePost.postType = 2
        statePost.content = publishPageData.content
        statePost.hasAlbum = publishPageData.saveDevice
        statePost.shareAppID = publishPageData.shareApp
        // The page-from object is copied so the post keeps its own snapshot of the page source.
        statePost.pageFrom = publishPageData.iPageFrom.copy() as CopyIPageFrom
        // A null job id on the state is stored as an empty string.
        statePost.setJobId(state.jobId ?: "")
        statePost.setHasOpenShareFriend(publishPageData.hasOpenShareFriend)
        statePost.setShareFriend(publishPageData.shareFriend)
        statePost.setAllowStitch(publishPageData.allowStitch)
        statePost.setAllowDuet(publishPageData.allowDuet)
        statePost.setMentionSpanDataList(publishPageData.mentionSpanDataList)
        statePost.setMentions(publishPageData.mentions)
        statePost.setHashtags(publishPageData.hashtags)
        statePost.setStitch(publishPageData.proposedStitch)
        statePost.setDuet(publishPageData.proposedDuet)
        statePost.setAddProductPanelData(publishPageData.addProductData)

        // hashtag stickers placed in the editor
        val transmissionModel = publishPageData.editInfo?.getmMediaDataTransmissionModel()
        Logger2.info("InstagramAPIImpl", "getHashtagStickerList " + JsonUtils.toJson(transmissionModel))
        var hashtagStickers: ArrayList<HashtagSticker>? = null
        // The hashtag sticker list stays null when the editor reported no sticker info, so the
        // post receives null rather than an empty list.
        if (transmissionModel != null && !transmissionModel.hashtagStickersInfo.isNullOrEmpty()) {
            hashtagStickers = ArrayList()
            var isFirst = true
            for (tag in transmissionModel.hashtagStickersInfo) {
                val position = StickerPosition()
                position.setCenterX(tag.centerX)
                position.setCenterY(tag.centerY)
                val sticker = HashtagSticker()
                sticker.setPosition(position)
                sticker.setHashtagId(tag.hashTagId)
                sticker.setHashtagContent(tag.hashTagContent)
                sticker.setStickerIndex(tag.stickerIndex)
                sticker.setWidth(tag.width)
                sticker.setHeight(tag.height)
                sticker.setX(tag.x)
                sticker.setY(tag.y)
                // Only the first sticker is flagged as first; for three stickers the flags come
                // out true, false, false.
                sticker.setFirst(isFirst)
                sticker.setRotation(tag.rotation)
                sticker.setScale(tag.scale)
                sticker.setScreenScale(tag.screenScale)
                hashtagStickers.add(sticker)
                isFirst = false
            }
        }
        statePost.setHashtagStickers(hashtagStickers)
        statePost.setTrackDataInfo(publishPageData.editInfo?.trackDataInfo ?: "")
        val pageCoverState = publishPageData.coverState
        // Cover info and its cover tools are copied only when a cover state is present.
        if (pageCoverState != null) {
            val coverInfo = pageCoverState.coverInfo
            statePost.setCoverInfo(coverInfo)
            statePost.getMediaTools().setCoverTools(coverInfo.getCoverTools())
        }
        for (hashtag in statePost.getHashtags()) {
            Logger2.info(
                "PUBLISH_VIDEO_PublishVideoActivity",
                "publish hashtag: " + hashtag.getContent() + " " + hashtag.getId() + " " + hashtag.getType()
            )
        }
        for (mention in statePost.getMentions()) {
            Logger2.info(
                "PUBLISH_VIDEO_PublishVideoActivity",
                "publish mention: " + mention.getUserId() + " " + mention.getUsername() + " " + mention.getNickname()
            )
        }
        // A Video object is created when the post has none, so the cover path below always has
        // somewhere to go.
        if (statePost.getVideo() == null) {
            statePost.setVideo(Video())
        }
        statePost.getVideo()?.coverPath = publishPageData.coverPath
        // updatePostInfo runs after the video cover path is set and before the tool-usage fields
        // below are filled.
        statePost.updatePostInfo()
        statePost.setMediaToolUsage(publishPageData.editInfo?.mediaToolUsage)
        val magic = publishPageData.editInfo?.mediaToolUsage?.camera?.magic
        // Magic UUIDs become Magic entries only when at least one exists; otherwise the post's
        // previous magics are left unchanged.
        if (magic != null && magic.size > 0) {
            val magics = ArrayList<Magic>()
            for (uuid in magic) {
                val magicEntity = Magic()
                magicEntity.uuid = uuid
                magics.add(magicEntity)
            }
            statePost.magics = magics
        }
        val mediaToolUsage = publishPageData.editInfo?.mediaToolUsage
        if (mediaToolUsage != null) {
            val camera = mediaToolUsage.camera
            val cameraToolUsage: CameraToolUsage?
            if (camera != null) {
                val magicTypes = ArrayList<Int>()
                for (model in camera.usedMagicModels) {
                    magicTypes.add(model.magicType)
                }
                val filterIds = ArrayList<String>()
                if (!camera.filterInfoList.isNullOrEmpty()) {
                    for (info in camera.filterInfoList) {
                        filterIds.add(info.id)
                    }
                }
                cameraToolUsage = CameraToolUsage(
                    camera.beautyFilter,
                    camera.magic?.toTypedArray(),
                    camera.mediaType,
                    camera.text,
                    camera.sticker?.toTypedArray(),
                    magicTypes,
                    filterIds.toTypedArray()
                )
            } else {
                cameraToolUsage = null
            }
            statePost.getMediaTools().setCameraToolUsage(cameraToolUsage)

            val edit = mediaToolUsage.edit
            val editToolUsages: Array<EditToolUsage?>?
            if (edit != null && !edit.isEmpty()) {
                editToolUsages = arrayOfNulls(edit.size)
                var index = 0
                for (usage in edit) {
                    val magicTypes = ArrayList<Int>()
                    for (model in usage.usedMagicModels) {
                        magicTypes.add(model.magicType)
                    }
                    val filterIds = ArrayList<String>()
                    if (!usage.filterInfoList.isNullOrEmpty()) {
                        for (info in usage.filterInfoList) {
                            filterIds.add(info.id)
                        }
                    }
                    editToolUsages[index] = EditToolUsage(
                        usage.beautyFilter,
                        usage.magic?.toTypedArray(),
                        usage.mediaType,
                        usage.text,
                        usage.sticker?.toTypedArray(),
                        magicTypes,
                        filterIds.toTypedArray()
                    )
                    index++
                }
            } else {
                editToolUsages = null
            }
            statePost.getMediaTools().setEditToolUsages(editToolUsages)
            statePost.setTemplateId(mediaToolUsage.template?.templateId)

            val editInfos = mediaToolUsage.edit
            val transitionEffects: ArrayList<String>?
            if (editInfos != null && !editInfos.isEmpty()) {
                transitionEffects = ArrayList()
                if (!editInfos[0].transitionEffects.isNullOrEmpty()) {
                    transitionEffects.addAll(editInfos[0].transitionEffects)
                }
            } else {
                transitionEffects = null
            }
            statePost.getMediaTools().setTransitionEffects(transitionEffects)
        }
        Logger2.info("PUBLISH_VIDEO_PublishState", "setPublishData $statePost")
    }

    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        loadExternalDependencies()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lucky_video_activity_create_post)
        startUpTracking.setPageInitTime(System.currentTimeMillis())
        getIntentData()
        if (!checkMediaJobIsNull()) return
        init()
        // The title bar, the hashtag row and the list container are registered as ignore views on
        // the hide-key layout.
        findViewById<HideKeyLayout>(R.id.hide_key_layout)
            .addIgnoreView(findViewById<RelativeLayout>(R.id.ll_title_layout))
        findViewById<HideKeyLayout>(R.id.hide_key_layout)
            .addIgnoreView(findViewById<LinearLayout>(R.id.ll_hashtag_container))
        findViewById<HideKeyLayout>(R.id.hide_key_layout)
            .addIgnoreView(findViewById<RelativeLayout>(R.id.rl_list_container))
    }

    /**
     * Does nothing when the intent has no dfm_dependencies extra; otherwise the single dependency
     * string is installed through the dynamic-features registry, loaded by the plugin manager, and
     * the application resources are refreshed.
     */
    private fun loadExternalDependencies() {
        if (intent == null ||
            intent.getStringExtra("dfm_dependencies") == null
        ) {
            return
        }
        val externalDeps: String? = intent.getStringExtra("dfm_dependencies")
        DynamicFeaturesRegistry.instance.install(Collections.singletonList(externalDeps), null)
        PluginManager.instance.loadDependencies(this, externalDeps)
        ShopeeApplication.getInstance().updateResources()
    }

    @Suppress("LongMethod")
    private fun getIntentData() {
        fromSource = intent.getStringExtra("from")
        sourceName = intent.getStringExtra("source")
        jobId = intent.getStringExtra("id")
        draftId = intent.getStringExtra("draftId")
        stitchPostId = intent.getStringExtra("stitchPostId")
        duetVideoId = intent.getStringExtra("duetVideoId")
        creatorName = intent.getStringExtra("creatorName")
        creatorType = intent.getStringExtra("creatorType")
        // The edit info and navigator parameters arrive as serialized extras and are cast directly
        // to their types; either is null when the extra is missing.
        editInfo = intent.getSerializableExtra("editInfo") as SSZMediaPageToolUsageEvent?
        navigatorParam = intent.getSerializableExtra("param_navigator") as
            ParamFromNavigatorDto?

        val time = intent.getLongExtra("receive_next_time", 0L)
        startUpTracking.setReceiveNextTime(time)
    }

    /**
     * Returns true only when the job id is non-empty and the media manager still holds a job for
     * it; both failure paths finish the activity.
     */
    private fun checkMediaJobIsNull(): Boolean {
        if (TextUtils.isEmpty(jobId)) {
            // An empty jobId closes the page and returns false.
            Logger2.error(Exception("jobID is empty!!!"), "jobId $jobId")
            finish()
            return false
        }
        val sszMediaJob = SSZMediaManager.getInstance().getJob(jobId)
        if (sszMediaJob == null) {
            Logger2.info("PUBLISH_VIDEO_PublishVideoActivity", "checkMediaJobIsNull mediaJob is null!!!")
            finish()
            return false
        }
        return true
    }

    @Suppress("LongMethod")
    fun init() {
        initData()

        loadingProgressBar = LoadingDialog(this)
        loadingProgressBar.cancelable = false

        // title bar
        findViewById<RobotoTextView>(R.id.btn_top_back).text =
            ConfigCenter.getString(R.string.lucky_video_add_caption_title)
        findViewById<RobotoTextView>(R.id.tv_right).text =
            ConfigCenter.getString(R.string.lucky_video_caption_ok)
        findViewById<RobotoTextView>(R.id.tv_right).setTextColor(ConfigCenter.getColor(R.color.black_87))
        findViewById<RobotoTextView>(R.id.tv_right).textSize = 16f
        findViewById<RobotoTextView>(R.id.tv_right).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // The confirm action and the back arrow are handled by listener objects that receive this
        // activity and an index.
        findViewById<RobotoTextView>(R.id.tv_right).setOnClickListener(ConfirmClickListener(this, 0))
        val backView = findViewById<ImageView>(R.id.iv_left)
        backView.setImageResource(R.drawable.lucky_video_ic_black_left_arrow)
        backView.setOnClickListener(BackClickListener(this, 1))

        // sensitive tips
        findViewById<SensitiveTipView>(R.id.rl_sensitive_view).setOnClickChoice(SensitiveChoiceListener(this))

        // magic show
        val magicName = resolveMagicName(editInfo)
        if (!TextUtils.isEmpty(magicName)) {
            findViewById<LinearLayout>(R.id.rl_magic_show).visibility = View.VISIBLE
            findViewById<RobotoTextView>(R.id.tv_magic_show).text = "Magic | $magicName"
        }

        // permission
        initPermission()

        // The caption hint differs for video and photo posts, so it depends on initData having
        // already set the post type.
        if (post.isVideo()) {
            findViewById<LimitInputEditText>(R.id.et_caption)
                .hint = ConfigCenter.getString(
                R.string.lucky_video_add_caption_tips
            )
        } else {
            findViewById<LimitInputEditText>(R.id.et_caption)
                .hint = ConfigCenter.getString(
                R.string.lucky_video_add_photo_caption_tips
            )
        }
        findViewById<LimitInputEditText>(R.id.et_caption).setTvNum(
            findViewById<RobotoTextView>(R.id.tv_content_num)
        )

        // init caption
        initCaption()
        initHashtag()
        initPublishPanel()

        PreUploadInitializer.init()
        initPreCheckModel()

        startPreUpload()
        PublishTracker.trackPageView(this, post)
    }

    /**
     * Builds the post: a stored draft replaces the fresh post when found, then page source, job
     * id, navigator parameters, source, creator type, tool usage and magic effect info are
     * applied. It finally creates the hashtag manager and the publish state and switches the
     * layout between video and photo mode.
     */
    private fun initData() {
        if (!TextUtils.isEmpty(draftId)) {
            val draftPost = PostStoreProvider
                .get()
                ?.getPost(draftId)
            if (draftPost != null) {
                post = draftPost as LuckyPost
            }
            // The draft id is set even when the draft could not be loaded from the store, so a
            // fresh post can still carry it.
            post.setDraftId(draftId ?: "")
        }
        post.pageFrom =
            PageFromHelper.create(this) as CopyIPageFrom
        // The job id is known to be non-empty here because checkMediaJobIsNull passed in onCreate.
        post.setJobId(jobId!!)
        val navigator = navigatorParam
        if (navigator != null) {
            post.setNavigatorParam(navigator)
        }
        if (!TextUtils.isEmpty(fromSource)) {
            post.setFromSource(fromSource ?: "")
        }
        if (!TextUtils.isEmpty(sourceName)) {
            post.setSource(sourceName ?: "")
        }
        post.setCreatorType(creatorType)
        post.setMediaToolUsage(editInfo?.mediaToolUsage)

        val currentJobId = jobId
        if (currentJobId != null) {
            val mediaInfo = SSZMediaManager.getInstance().getVideoInfoParamsWithJobId(currentJobId)
            if (mediaInfo != null) {
                val effectMaps = mediaInfo.effectMaps
                if (effectMaps != null) {
                    try {
                        // Missing or wrongly typed values fall back to defaults: empty strings for
                        // game info and score, and 1 for the effect type. For example an effect
                        // type stored as a Long fails the Int cast and becomes 1.
                        val magicGameInfo = effectMaps["key_camera_magic_game_info"] ?: ""
                        val magicGameInfoString = magicGameInfo as? String ?: ""
                        val magicScoreString =
                            (effectMaps["key_camera_magic_score"] ?: "") as? String ?: ""
                        val magicType =
                            (effectMaps["key_camera_magic_effect_type"] ?: 1) as? Int ?: 1
                        post.setMagicEffectInfo(
                            MagicEffectInfo(
                                magicGameInfoString,
                                magicScoreString,
                                magicType
                            )
                        )
                    } catch (e: Throwable) {
                        Logger2.error(e, "effectMaps: $effectMaps")
                    }
                }
            }
        }
        Logger2.info("PUBLISH_VIDEO_PublishVideoActivity", "initData getPost $post")

        hashTagManager = HashtagManager(this, this)
        state = PublishState(this, this, jobId, post)

        val videoInfo = SSZMediaManager.getInstance().getVideoInfoParamsWithJobId(jobId)
        if (videoInfo != null) {
            // A multi-post job switches the page to photo mode: the video preview is hidden, the
            // image cover is shown, the caption view is set to 220 dp high and the caption
            // container moves below the image cover with 12 dp top and 16 dp side and bottom
            // margins. When no video info exists the post's type is left as it was.
            if (videoInfo.isSupportMuliPost) {
                post.setVideo(false)
                findViewById<RelativeLayout>(R.id.rl_video_preview).visibility = View.GONE
                findViewById<ImageCoverView>(R.id.image_cover_view).visibility = View.VISIBLE
                var relLayout = findViewById<RelativeLayout>(R.id.rl_caption_view).layoutParams
                var layerLayout = relLayout as RelativeLayout.LayoutParams
                layerLayout.height = DeviceUtils.dp2px(this, 220f)
                findViewById<RelativeLayout>(R.id.rl_caption_view).layoutParams = layerLayout as ViewGroup.LayoutParams
                relLayout = findViewById<RelativeLayout>(R.id.rl_caption_container).layoutParams
                layerLayout = relLayout as RelativeLayout.LayoutParams
                layerLayout.addRule(RelativeLayout.BELOW, R.id.image_cover_view)
                layerLayout.topMargin = DeviceUtils.dp2px(this, 12f)
                layerLayout.leftMargin = DeviceUtils.dp2px(this, 16f)
                layerLayout.rightMargin = DeviceUtils.dp2px(this, 16f)
                layerLayout.bottomMargin = DeviceUtils.dp2px(this, 16f)
                findViewById<RelativeLayout>(R.id.rl_caption_container).layoutParams = layerLayout as ViewGroup.LayoutParams
            } else {
                post.setVideo(true)
                findViewById<RelativeLayout>(R.id.rl_video_preview).visibility = View.VISIBLE
                findViewById<ImageCoverView>(R.id.image_cover_view).visibility = View.GONE
            }
        }
    }

    /**
     * Resolves the magic name to display: the first camera magic wins outright; otherwise the
     * first magic of the first edit entry is used only if its id is present in MagicCache. Every
     * other case returns an empty string, never null.
     */
    private fun resolveMagicName(editInfo: SSZMediaPageToolUsageEvent?): String? {
        if (editInfo == null || editInfo.mediaToolUsage == null) {
            return ""
        }
        val cameraToolUsage = editInfo.mediaToolUsage.camera
        val editToolUsage = editInfo.mediaToolUsage.edit
        if (cameraToolUsage != null &&
            cameraToolUsage.usedMagicModels != null &&
            cameraToolUsage.usedMagicModels.size > 0
        ) {
            val magicModels =
                cameraToolUsage
                    .usedMagicModels
            return magicModels[0].magicName
        } else if (editToolUsage != null && editToolUsage.size > 0 &&
            editToolUsage[0]?.usedMagicModels != null &&
            (
                editToolUsage[0]?.usedMagicModels?.size ?: 0
                ) > 0
        ) {
            val magicModels =
                editToolUsage[0]?.usedMagicModels
            val modelId = magicModels?.get(0)?.magicId
            // only magics known to the cache are shown
            if (MagicCache.magics.any { it.id == modelId }) {
                return (editToolUsage[0]?.usedMagicModels?.get(0)?.magicName) ?: ""
            }
        }
        return ""
    }

    private fun initHashtag() {
        try {
            // Hashtags are pre-filled only for posts that are not drafts; drafts restore their
            // full caption in initPublishPanel instead.
            if (!post.isDraft()) {
                val localHashtagsJson = intent.getStringExtra("hashtag")
                val shareHashtags = editInfo?.getmMediaDataTransmissionModel()?.hashTags
                Logger2.info(
                    "PUBLISH_VIDEO_PublishVideoActivity",
                    "setCaptionDataFromIntent $localHashtagsJson $shareHashtags"
                )
                // The hashtag extra from the intent and the hashtags shared through the edit info
                // are combined by the parser; each result is appended followed by a space, and the
                // panel moves to state 2 when any were added.
                val hashtags =
                    HashtagParser.parse(
                        localHashtagsJson,
                        shareHashtags
                    )
                if (hashtags != null && hashtags.isNotEmpty()) {
                    for (i in hashtags) {
                        findViewById<LimitInputEditText>(R.id.et_caption).appendText("$i ")
                    }
                    setPanelState(2)
                }
            }
        } catch (e: Throwable) {
            Logger2.error(e, "setCaptionDataFromIntent")
        }
    }

    private fun initPermission() {
        try {
            // The duet row is offered only for video posts with duet enabled and no stitch id. A
            // duet of another video inserts the creator span and hides the row; otherwise a
            // non-draft post has the toggle flipped once here, while drafts get their toggle state
            // restored later.
            if (post.isVideo() && FeatureToggle.isDuetEnabled()) {
                if (TextUtils.isEmpty(stitchPostId)) {
                    if (!TextUtils.isEmpty(duetVideoId)) {
                        // reset duet status since is projected duet
                        findViewById<LimitInputEditText>(R.id.et_caption).insertCreatorSpan(
                            creatorName,
                            CreatorSpanType.DUET,
                            false
                        )
                        findViewById<RelativeLayout>(R.id.rl_allow_duet).visibility = View.GONE
                    } else if (!post.isDraft()) {
                        findViewById<ToggleButton>(R.id.allow_duet_toggle).toggle()
                    }
                    findViewById<RobotoTextView>(R.id.tv_allow_duet)
                        .text = ConfigCenter.getString(
                        R.string.lucky_video_allow_to_duet
                    )
                } else {
                    findViewById<RelativeLayout>(R.id.rl_allow_duet).visibility = View.GONE
                }
            } else {
                findViewById<RelativeLayout>(R.id.rl_allow_duet).visibility = View.GONE
            }
        } catch (e: Throwable) {
            Logger2.error(e, "initDuet")
        }

        try {
            // Same rule as for duet, mirrored: stitch is offered only for video posts with stitch
            // enabled and no duet id. The two blocks have separate try/catch so a failure in one
            // still lets the other run.
            if (post.isVideo() && FeatureToggle.isStitchEnabled()) {
                if (TextUtils.isEmpty(duetVideoId)) {
                    if (!TextUtils.isEmpty(stitchPostId)) {
                        // reset stitch status since is projected stitch
                        findViewById<LimitInputEditText>(R.id.et_caption).insertCreatorSpan(
                            creatorName,
                            CreatorSpanType.STITCH,
                            false
                        )
                        findViewById<RelativeLayout>(R.id.rl_allow_stitch).visibility = View.GONE
                    } else if (!post.isDraft()) {
                        findViewById<ToggleButton>(R.id.allow_stitch_toggle).toggle()
                    }
                    findViewById<RobotoTextView>(R.id.tv_allow_stitch)
                        .text = ConfigCenter.getString(
                        R.string.lucky_video_allow_to_stitch
                    )
                } else {
                    findViewById<RelativeLayout>(R.id.rl_allow_stitch).visibility = View.GONE
                }
            } else {
                findViewById<RelativeLayout>(R.id.rl_allow_stitch).visibility = View.GONE
            }
        } catch (e: Throwable) {
            Logger2.error(e, "initStitch")
        }
    }

    /**
     * Sets up the image cover view and the cover state; the cover state holds the activity and the
     * preview image only through weak references. The caption gets its text watcher, key listener,
     * keyword listener and touch listener here, so text added after this point goes through them.
     */
    private fun initCaption() {
        findViewById<ImageCoverView>(R.id.image_cover_view).let {
            it.publishData = post
            it.setImageData(post.getJobId() ?: "", true)
        }
        coverState = CoverState(
            WeakReference(this),
            WeakReference(findViewById<RoundedImageView>(R.id.iv_video_preview)),
            jobId,
            post
        )

        findViewById<RobotoTextView>(R.id.tv_select_cover)
            .text = ConfigCenter.getString(
            R.string.lucky_video_select_cover_title
        )
        findViewById<RobotoTextView>(R.id.tv_select_cover).setOnClickListener(SelectCoverClickListener(this))
        findViewById<RelativeLayout>(R.id.rl_video_preview).setOnClickListener(VideoPreviewClickListener(this, 2))
        val captionView = findViewById<LimitInputEditText>(R.id.et_caption)
        captionView.addTextChangedListener(CaptionTextWatcher(this))
        captionView.setKeyListener(CaptionKeyListener(this))
        captionView.setKeywordChanged(CaptionKeywordListener(this))

        findViewById<LimitInputEditText>(R.id.et_caption).setOnTouchListener(CaptionTouchListener(this))
    }

    /**
     * Shows a loading toast and returns false while no usable compression result has arrived.
     */
    fun isCompressionReady(): Boolean {
        if (compressResult == null || compressResult!!.getFiles().isEmpty()) {
            ToastUtils2.show(this, ConfigCenter.getString(R.string.lucky_video_video_loading_tips))
            return false
        }
        return true
    }

    @Suppress("LongMethod")
    private fun initPublishPanel() {
        hashTagAdapter = HashtagAdapter(this)
        findViewById<RecyclerView>(R.id.rv_hashtag).adapter = hashTagAdapter
        findViewById<RecyclerView>(R.id.rv_hashtag).layoutManager = LinearLayoutManager(this)
        hashTagAdapter.clickCallback = HashtagClickCallback(this)
        findViewById<RobotoTextView>(R.id.tv_device_toggle)
            .text = ConfigCenter.getString(
            R.string.lucky_video_save_device_tips
        )
        findViewById<ToggleButton>(R.id.save_device_toggle).setOnCheckListener(SaveDeviceCheckListener(this))
        // share to the third party platform
        if (post.isVideo()) {
            findViewById<SharePanelView>(R.id.share_panel_view).visibility = View.VISIBLE
            findViewById<RobotoTextView>(R.id.tv_share_panel)
                .text = ConfigCenter.getString(
                R.string.lucky_video_share_third_platform_title
            )
            findViewById<SharePanelView>(R.id.share_panel_view).setLuckyPost(post)
            // The third-party share row is hidden when the constant utility reports sharing as
            // disabled, even though the panel itself was made visible.
            if (!ConstantUtil.getInstance().isEnabled) {
                findViewById<RelativeLayout>(R.id.rl_share_panel).visibility = View.GONE
            }
        }
        findViewById<RobotoTextView>(R.id.tv_friends_txt)
            .text = ConfigCenter.getString(
            R.string.lucky_video_add_friend_text
        )
        if (isFriendsEnabled) {
            findViewById<LinearLayout>(R.id.ll_friends_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_friends_container).setOnClickListener(FriendsClickListener(this, 1))
        } else {
            findViewById<LinearLayout>(R.id.ll_friends_container).visibility = View.GONE
        }
        findViewById<RobotoTextView>(R.id.tv_hashtag_txt)
            .text = ConfigCenter.getString(
            R.string.lucky_video_add_hashtag_text
        )
        if (isHashtagEnabled) {
            findViewById<LinearLayout>(R.id.ll_hashtag_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_hashtag_container).setOnClickListener(HashtagContainerClickListener(this))
        } else {
            findViewById<LinearLayout>(R.id.ll_hashtag_container).visibility = View.GONE
        }
        // upload panel
        findViewById<FrameLayout>(R.id.rl_overlay).setOnClickListener(OverlayClickListener(this, 0))
        findViewById<HollowOutRobotoTextView>(R.id.btn_post).let {
            it.text = ConfigCenter.getString(
                R.string.lucky_video_post_button_title
            )
            it.setOnClickListener(PostClickListener(this, 2))
        }
        findViewById<RobotoTextView>(R.id.tv_drafts_box).let {
            it.visibility = View.VISIBLE
            it.text = ConfigCenter.getString(
                R.string.lucky_video_draft_box_title
            )
            it.setOnClickListener(DraftsClickListener(this, 2))
        }

        // reset stitch and duet status
        if (!TextUtils.isEmpty(draftId)) {
            // Draft toggles are flipped only when the feature is enabled and the draft allows it;
            // this relies on the toggle not having been flipped already for the same post in
            // initPermission.
            if (FeatureToggle.isStitchEnabled() && post.isAllowStitch()) {
                findViewById<ToggleButton>(R.id.allow_stitch_toggle).toggle()
            }
            if (FeatureToggle.isDuetEnabled() && post.isAllowDuet()) {
                findViewById<ToggleButton>(R.id.allow_duet_toggle).toggle()
            }
        }
        // reset content when draft
        if (!TextUtils.isEmpty(draftId) && !TextUtils.isEmpty(post.content)) {
            findViewById<LimitInputEditText>(R.id.et_caption).let {
                // The cursor is hidden while the draft text is set, and the selection is placed at
                // the end of the restored caption.
                it.isCursorVisible = false
                it.setText(post.content)
                it.setSelection(it.length())

                try {
                    // Restored stitch or duet spans are inserted with the flag set to true, unlike
                    // new ones, and the stitch/duet options are hidden either way.
                    if (!TextUtils.isEmpty(post.getStitchPostId())) {
                        // reset stitch status since is projected stitch
                        findViewById<LimitInputEditText>(R.id.et_caption).insertCreatorSpan(
                            post.getCreatorName(),
                            CreatorSpanType.STITCH,
                            true
                        )
                        hideStitchDuetOptions()
                    }
                    if (!TextUtils.isEmpty(post.getDuetVideoId())) {
                        // reset duet status since is projected duet
                        findViewById<LimitInputEditText>(R.id.et_caption).insertCreatorSpan(
                            post.getCreatorName(),
                            CreatorSpanType.DUET,
                            true
                        )
                        hideStitchDuetOptions()
                    }
                } catch (e: Throwable) {
                    Logger2.error(e, "errorWhenResetDuetAndStitchFromDraftBox")
                }
                setPanelState(2)
                // mark restored mention spans as valid again
                val mentionSpanDataList = post.getMentionSpanDataList()
                try {
                    if (!mentionSpanDataList.isEmpty()) {
                        val interactiveEditable = it.getInteractiveEditable()
                        if (interactiveEditable != null) {
                            val editable = interactiveEditable.getEditable()
                            for (span in editable.getMentionSpans()) {
                                for (spanData in mentionSpanDataList) {
                                    // A restored mention span is revived only when its start, end
                                    // and non-empty text all match a saved span record; it is then
                                    // marked valid, given back its entity and re-applied to the
                                    // same range with exclusive-exclusive bounds.
                                    if (editable.getSpanStart(span) == spanData.getStart() &&
                                        editable.getSpanEnd(span) == spanData.getEnd() &&
                                        !TextUtils.isEmpty(span.text) &&
                                        !TextUtils.isEmpty(spanData.getText()) &&
                                        span.text == spanData.getText()
                                    ) {
                                        span.isValid = true
                                        span.entity = spanData.getEntity()
                                        editable.setSpan(
                                            span,
                                            spanData.getStart(),
                                            spanData.getEnd(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Logger2.error(e, "resetValidMentionSpan")
                }
            }
        }
        if (!TextUtils.isEmpty(draftId) && post.hasAlbum) {
            findViewById<ToggleButton>(R.id.save_device_toggle).toggle()
        }
        if (!TextUtils.isEmpty(draftId)) {
            val shareApp = findViewById<SharePanelView>(R.id.share_panel_view)
            // The stored share app id selects which one of the three share flags is set; any other
            // or empty id clears all three.
            when (post.shareAppID) {
                "instagram" ->
                    shareApp.setShareState(
                        false,
                        true,
                        false
                    )
                "facebookLink" ->
                    shareApp.setShareState(
                        false,
                        false,
                        true
                    )
                "whatsapp" ->
                    shareApp.setShareState(
                        true,
                        false,
                        false
                    )
                else ->
                    shareApp.setShareState(
                        false,
                        false,
                        false
                    )
            }
        }
        if (!TextUtils.isEmpty(draftId) && post.isShareToFriend()) {
            findViewById<ShareToFriendStatusView>(R.id.share_friend_status_view).setOpenState(true)
        }
        // fill the original and output video info for tracking
        val trackVideoInfo = SSZMediaManager.getInstance().getVideoInfoParamsWithJobId(state.post.getJobId())
        if (trackVideoInfo == null) {
            Logger2.error(Exception(""), "setDataForTrackInfo fail!!!")
        } else {
            val info = state.post.getTrackingInfo()
            val videoOriginalSize = trackVideoInfo.videoOriginalSize
            info.originalWidth = videoOriginalSize?.width
            info.originalHeight = videoOriginalSize?.height
            info.outputWidth = trackVideoInfo.videoWidth
            info.outputHeight = trackVideoInfo.videoHeight
            info.originalBitrate = trackVideoInfo.videoOriginalBitrate.toInt()
            info.originalDuration = trackVideoInfo.duration.toInt()
            info.originalFileSize = trackVideoInfo.originalFileSize
            // Duration uses the trimmed length when the video was trimmed; for example an original
            // duration of 30000 trimmed to 15000 records 15000, while the original duration is
            // still recorded separately.
            if (trackVideoInfo.isHasTrimmered) {
                info.duration = trackVideoInfo.trimmerDuration.toInt()
            } else {
                info.duration = trackVideoInfo.duration.toInt()
            }
        }
    }

    private fun initPreCheckModel() {
        // The pre-check ViewModel is scoped to this activity, and both observers are bound to the
        // activity's lifecycle.
        preCheckModel = ViewModelProvider(this).get(PreCheckModel::class.java)
        preCheckModel.preCheckStatus.observe(this, PreCheckStatusObserver(this))
        preCheckModel.hitResult.observe(this, PreCheckHitObserver(this))
    }

    private fun startPreUpload() {
        // Fetches the publish config with the state as the callback, then starts pre-upload; it is
        // marked as a foreground task only for video posts when video pre-upload is enabled in
        // config.
        publishService
            .getPublishConfig(1, 1)
            .enqueue(PublishConfigCallback(state))
        val isFirstForegroundTask = post.isVideo() && ConfigUtils.isVideoPreUploadEnabled()
        PreUploadHelper.start(
            jobId,
            post,
            isFirstForegroundTask
        )
        Logger2.info("ShopeeAppCallHelper", "startMonitorAppCall...")
        // Starts listening for in-app call status updates; onDestroy unregisters from the same
        // event name.
        SdkEvents.getInstance().register(
            "didReceiveInAppCallStatusUpdateEvent",
            ShopeeAppCallHelper.listener
        )
    }

    override fun onResume() {
        super.onResume()
        // With the product feature on, every exposure flag is cleared and the tracker refreshed,
        // so product impressions are reported again after the page comes back to the foreground.
        if (FeatureToggle.isOn("231485ae47abbe2db2fb6ac1ee8ab529a5f5244591ef2db74bbfb70bbe5163b2")) {
            val tracker = findViewById<ProductPanelView>(R.id.add_product_panel_view).tracker
            if (tracker != null) {
                val exposedFlags = tracker.exposedFlags
                exposedFlags.fill(false, 0, exposedFlags.size)
                tracker.refresh()
            }
        }
        // Page view time is overwritten on every resume, and the launch-duration event is sent
        // each time the job still has video info.
        startUpTracking.setPageViewTime(System.currentTimeMillis())
        val videoInfo = SSZMediaManager.getInstance().getVideoInfoParamsWithJobId(post.getJobId())
        if (videoInfo != null) {
            startUpTracking.setClickNextTime(videoInfo.nextEventTimestamp)
            val startUpBO = startUpTracking
            try {
                val params = JsonObject()
                params.addProperty("creation_id", jobId)
                params.addProperty("score", DeviceScoreUtils.getScore())
                params.addProperty("click_next_time", startUpBO.getClickNextTime())
                params.addProperty("receive_next_time", startUpBO.getReceiveNextTime())
                params.addProperty("page_init_time", startUpBO.getPageInitTime())
                params.addProperty("page_view_time", startUpBO.getPageViewTime())
                val pageInfo = JsonObject()
                pageInfo.addProperty("current_page", "add_caption_page")
                pageInfo.addProperty("pre_page", "")
                val businessInfo = JsonObject()
                businessInfo.addProperty("business_id", Integer.parseInt("1003"))
                val event = TrackingEvent()
                val eventInfo = TrackingEvent.Info()
                eventInfo.eventName = "launch_edit_duration"
                eventInfo.params = params
                eventInfo.pageInfo = pageInfo
                eventInfo.businessInfo = businessInfo
                eventInfo.version = "2.0"
                event.addInfo(eventInfo)
                val header = TrackingEvent.Header()
                header.operation = "action_video"
                header.pageType = "video"
                header.targetType = "launch_edit_duration"
                event.header = header
                DataTracker.trackEvent(event)
            } catch (e: Throwable) {
                Logger2.error(e, "publishPageStartUpTracking")
            }
        }
    }

    /**
     * Tracks the exit, stops listening for call status and removes this job's entry from the cover
     * chooser; any failure is logged so teardown never throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            TrackingHelper.track("quit_add_caption", JsonObject())
            Logger2.info("ShopeeAppCallHelper", "stopMonitorAppCall...")
            SdkEvents.getInstance().unregister(
                "didReceiveInAppCallStatusUpdateEvent",
                AppCallUnregisterHandler
            )
            val coverChooser = SSZMediaManager.getInstance().coverChooser
            @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
            val config = ((coverChooser as com.google.android.play.core.splitinstall.testing.m).a as MutableMap<String?, Any?>)
                .remove(jobId) as SSZMECustomVideoCoverConfig?
        } catch (e: Throwable) {
            Logger2.error(e, "PublishVideoActivity onDestroy!!!")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is not OK or has no data is ignored for both request codes.
        if (data == null || resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            MENTION_REQUEST_CODE -> {
                val user = data.getSerializableExtra("mention") as MentionEntity
                val editText = findViewById<LimitInputEditText>(R.id.et_caption)
                if (editText.getInteractiveEditable() != null) {
                    // Without a matching span, start and end both equal the cursor, so the mention
                    // is inserted at the cursor.
                    val cursorIndex = editText.selectionStart
                    var start = cursorIndex
                    var end = cursorIndex
                    // replace the "@" typed right before the cursor
                    val mentionSpan = editText.getInteractiveEditable()
                    if (mentionSpan != null) {
                        // An "@" span ending exactly at the cursor is removed and its range is
                        // replaced, so the typed "@" turns into the full mention instead of
                        // staying in front of it.
                        for (span in mentionSpan.getMentionSpans()) {
                            if (mentionSpan.getSpanEnd(span) == cursorIndex &&
                                "@" == span.text
                            ) {
                                start = mentionSpan.getSpanStart(span)
                                end = mentionSpan.getSpanEnd(span)
                                mentionSpan.removeSpan(span)
                                break
                            }
                        }
                    }
                    val mentionSpan2 = editText.getInteractiveEditable()
                    if (mentionSpan2 != null) {
                        val span = MentionSpan(mentionSpan2)
                        // The inserted text ends with a space that the span excludes. For a name
                        // of three letters and an "@" at 4..5, start is 4, end 5, the text is five
                        // characters long and the span end becomes 4 + 5 - 1 = 8, covering only
                        // the @-prefixed name.
                        val text = "@" + user.getName() + " "
                        span.entity = user
                        span.isValid = true
                        span.start = start
                        span.end = text.length + start - 1
                        span.text = text.trim()
                        // The span is handed over as pendingSpan before replace runs, so it is in
                        // place when the replacement text is inserted.
                        mentionSpan2.pendingSpan = span
                        mentionSpan2.replace(start, end, text)
                    }
                }
            }
            UPDATE_IMAGE -> {
                val hasChange = data.getBooleanExtra("multi_photo_info_change", false)
                val changeSuccess = data.getBooleanExtra("multi_photo_update_result", false)
                Logger2.info(
                    "PUBLISH_VIDEO_PublishVideoActivity",
                    "onActivityResult hasChange: $hasChange changeSuccess: $changeSuccess"
                )
                // A changed photo set refreshes the cover, clears the post's image list,
                // recompresses the job and restarts pre-upload as a non-foreground task.
                if (hasChange) {
                    findViewById<ImageCoverView>(R.id.image_cover_view).setImageData(jobId ?: "", true)
                    post.imageList.clear()
                    CompressHelper.recompress(jobId)
                    PreUploadHelper.start(
                        jobId,
                        post,
                        false
                    )
                }
            }
        }
    }

    fun hideStitchDuetOptions() {
        findViewById<RelativeLayout>(R.id.rl_allow_stitch).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_allow_duet).visibility = View.GONE
    }

    /**
     * Focus is requested first so the input method has a focused view to show the keyboard for.
     */
    fun showKeyboard() {
        findViewById<LimitInputEditText>(R.id.et_caption).requestFocus()
        val editText = findViewById<LimitInputEditText>(R.id.et_caption)
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, 0)
    }

    @Suppress("LongMethod")
    override fun onPublishButtonClick() {
        // The keyboard is hidden only when some view holds focus.
        if (currentFocus != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        // store the caption's hashtags as recent hashtags, at most 20 distinct ones
        val hashtags = findViewById<LimitInputEditText>(R.id.et_caption)
            .getHashtagsExcluding(bannedHashtag)
        val historyStore = hashTagManager.historyStore
        if (historyStore != null) {
            val historyItems = ArrayList<HashtagItem>()
            for (hashtag in hashtags) {
                if (hashtag != null && !TextUtils.isEmpty(hashtag.getContent())) {
                    val item = HashtagItem()
                    item.isHistory = true
                    // The stored name drops the first character of the hashtag content, so "#cat"
                    // is saved as "cat".
                    item.name = hashtag.getContent().substring(1)
                    historyItems.add(item)
                }
            }
            if (!historyItems.isEmpty()) {
                val storedItems = historyStore.storage.get()
                storedItems.addAll(historyItems)
                val distinctItems = ArrayList<HashtagItem>(storedItems.size)
                val cache = LruCache<HashtagItem, Int>(20)
                // Stored and new items are merged and de-duplicated by equality in first-seen
                // order, then fed into an LRU cache of size 20, which keeps only the last 20
                // distinct items. For example 19 stored plus 3 new distinct items give 22 and the
                // first 2 are evicted.
                for (i in 0 until storedItems.size) {
                    if (!distinctItems.contains(storedItems[i])) {
                        distinctItems.add(storedItems[i])
                        cache.put(storedItems[i], 0)
                    }
                }
                val storage = historyStore.storage
                // The storage is cleared before the cached items are written back, so the saved
                // list holds exactly the surviving items in the cache's snapshot order.
                storage.set(ArrayList<HashtagItem>())
                val latestItems = ArrayList(cache.snapshot().keys)
                val savedItems = storage.get()
                savedItems.addAll(latestItems)
                storage.set(savedItems)
            }
        }

        // store the mentioned users as recent mentions
        val mentionSpans = findViewById<LimitInputEditText>(R.id.et_caption).mentionSpans
        val mentionStore = MentionHistoryManager.store
        if (mentionStore != null) {
            val mentionEntities = ArrayList<MentionEntity>()
            if (mentionSpans != null) {
                for (span in mentionSpans) {
                    span.entity?.let { mentionEntities.add(it) }
                }
            }
            // Mention entities from the caption are merged with the stored history and only the
            // first 20 of the merged list are saved; spans without an entity are skipped.
            mentionStore.save(MentionHistoryManager.merge(mentionEntities).take(20))
        }
        // Collection must come before the cover and pre-check steps because both read the values
        // it copies onto the post. saveCoverPathIfHit reads the hit result of the previous
        // pre-check, since the new one starts only after it.
        collectPublishData()
        saveCoverPathIfHit()
        preCheckModel.preCheck(post)
        try {
            Logger2.info("PublishTracking", "clickPublishButton " + post.getLogInfo())
            val subAccount = SubAccountProvider.subAccount
            // The creator id is the sub-account's user id when a sub-account is active, otherwise
            // the logged-in user's id.
            val creatorId = if (subAccount != null) {
                subAccount.getAccount().getUserId()
            } else {
                (getSdkRegistry().userInfoModule as UserInfoModule).getUserInfo().userId
            }
            val params = JsonObject()
            params.addProperty("creator_id", creatorId.toString())
            PublishTracker.fillPostParams(post, params)
            val coinList = post.getCoinInfo().toJsonArray()
            if (coinList != null) {
                params.add("99_coin_list", coinList)
            }
            val builder = TrackingParam.Builder()
            builder.operation("click")
                .eventName("post_video")
                .targetType("post_video")
                .pageType("video")
                .pageFrom(post.getTrackingPageFrom())
                .params(params)
                .businessId(Integer.parseInt("1003"))
            DataTracker.track(builder.build())
        } catch (e: Throwable) {
            Logger2.error(e, "clickPublishButton")
        }
    }

    /**
     * Saves the post to the draft box: it returns at once while a submission is in progress,
     * copies the page into the post, tracks the click, shows the blocking loader and hands the
     * draft model to the media manager with a callback that holds the post and state.
     */
    fun saveDraft() {
        if (isSubmitting) return

        collectPublishData()
        saveCoverPathIfHit()
        try {
            Logger2.info("PublishTracking", "clickOfVideoDraftButton " + post.getLogInfo())
            val params = JsonObject()
            PublishTracker.fillPostParams(post, params)
            val builder = TrackingParam.Builder()
            builder.operation("click")
                .eventName("drafts_button_click")
                .targetType("drafts_button_click")
                .pageFrom(CopyIPageFrom(post.getPrePageName(), "add_caption_page"))
                .pageType("video")
                .params(params)
                .businessId(Integer.parseInt("1003"))
            DataTracker.track(builder.build())
        } catch (e: Throwable) {
            Logger2.error(e, "clickOfVideoDraftButton")
        }
        showLoading()
        val draftPost = post
        val coverPath = getDraftCoverPath()
        val userId = (getSdkRegistry().userInfoModule as UserInfoModule).getUserInfo().userId.toString()
        val subAccount = SubAccountProvider.subAccount
        // Without a sub-account the account id is an empty string.
        val accountId = if (subAccount != null) subAccount.getAccount().getAccountId() else ""
        val model = SSZMediaDraftBoxModel(userId, "1003", state.jobId, coverPath, accountId)
        Logger2.info("PUBLISH_VIDEO_PublishState", "saveDraftBoxData $model")
        SSZMediaManager.getInstance().mediaDraftBoxFunction
            .saveDraftBoxData(model, DraftSaveCallback(draftPost, state))
    }

    /**
     * Records the final cover path on the post for any pre-check hit on caption, thumbnail or
     * both; no hit, or no result yet, leaves the post unchanged.
     */
    fun saveCoverPathIfHit() {
        when (preCheckModel.hitResult.value) {
            PreCheckResult.HIT_CAPTION_THUMBNAIL,
            PreCheckResult.HIT_ONLY_THUMBNAIL,
            PreCheckResult.HIT_ONLY_CAPTION ->
                post.setHitCoverPath(
                    coverState.coverInfo.getFinalCoverPath()
                )
            else -> { }
        }
    }

    /**
     * Video posts use the page cover. Photo posts use the first file's cropped cover when that
     * file exists, otherwise its original path, and fall back to the page cover when the job has
     * no image result. Any exception yields an empty path.
     */
    fun getDraftCoverPath(): String {
        return try {
            if (post.isVideo()) {
                getCoverPath()
            } else {
                val multiImagePostResult = SSZMediaManager.getInstance().getMultiImagePostResult(jobId)
                if (multiImagePostResult == null || multiImagePostResult.files.isEmpty()) {
                    getCoverPath()
                } else {
                    val postResult = multiImagePostResult.files[0] as MultiMediaFile
                    val coverCropPath = postResult.cropPath
                    val coverCrop = PublishUtils.getCropCoverPath(coverCropPath ?: "")
                    val coverResult =
                        if (FileUtils.isFileExist(coverCrop)) {
                            coverCrop
                        } else {
                            postResult.originPath ?: ""
                        }
                    coverResult
                }
            }
        } catch (e: Throwable) {
            Logger2.error(e, "getDraftCoverPath")
            ""
        }
    }

    /**
     * Starts from the cover state's path and switches to the final cover path only for
     * thumbnail-related hits; a caption-only hit keeps the original path here. A null path becomes
     * an empty string.
     */
    fun getCoverPath(): String {
        var coverPath = coverState.getCoverPath()
        when (preCheckModel.hitResult.value) {
            PreCheckResult.HIT_CAPTION_THUMBNAIL,
            PreCheckResult.HIT_ONLY_THUMBNAIL -> coverPath = coverState.coverInfo.getFinalCoverPath()
            else -> { }
        }
        return coverPath ?: ""
    }

    /**
     * The submitting flag is set before the dialog is shown, so the guards see it immediately.
     */
    fun showLoading() {
        isSubmitting = true
        loadingProgressBar.show()
    }

    fun hideLoading() {
        isSubmitting = false
        loadingProgressBar.dismiss()
    }

    /**
     * Runs once the draft box save succeeds: it releases the state and removes the job, updates
     * the draft entry only for sub-accounts that came from the draft box page, closes the job's
     * pages, triggers doPublish on a post not yet published and finishes the activity through the
     * state's context.
     */
    override fun onDraftSaved() {
        hideLoading()
        state.release()
        SSZMediaManager.getInstance().removeJob(jobId)
        val coverPath = getDraftCoverPath()
        if (SubAccountProvider.subAccount != null &&
            "draft_box_page" == state.post.pageFrom.currentPage
        ) {
            DraftBoxUtils.updateDraft(
                state.post.getJobId(),
                state.post.getDraftId(),
                coverPath,
                System.currentTimeMillis()
            )
        }
        SSZMediaManager.getInstance().closePageAfterJobFinished(state.jobId)
        if (!state.post.isPublished()) {
            state.doPublish("", null)
        }
        (state.context as Activity).finish()
    }

    /**
     * Returns true only when leaving is allowed: not while submitting, not during an in-app call
     * with status 1, 2 or 3 (which shows a toast), and not when the caption is dirty (which shows
     * the discard dialog). Only in the allowed case is the state released.
     */
    fun isBackNavigation(): Boolean {
        if (isSubmitting) {
            return false
        }
        val callStatus = ShopeeAppCallHelper.callStatus
        if (callStatus == 1 ||
            callStatus == 2 ||
            callStatus == 3
        ) {
            ToastUtils2.show(
                BizCommon.getContext(),
                ConfigCenter.getString(
                    R.string
                        .lucky_video_voice_calling
                )
            )
            return false
        }

        var hasAlert = false
        if (isCaptionDirty) {
            val duration = post.getTrackingInfo().duration
            val objViewed = JsonObject()
            objViewed.addProperty("video_duration", duration)
            val listParams = JsonArray()
            listParams.add(objViewed)
            val params = JsonObject()
            params.add("viewed_objects", listParams)
            TrackingHelper.track("add_caption_back_popup_impression", params)
            showDiscardDialog(ConfigCenter.getString(R.string.lucky_video_add_caption_back_message))
            hasAlert = true
        }

        if (!hasAlert) {
            state.release()
        }

        return !hasAlert
    }

    /**
     * Hides the loading spinner, shows the list and switches to panel state 1.
     */
    fun showHashtagList() {
        findViewById<ListLoadingView>(R.id.list_loading).visibility = View.GONE
        TrackingHelper.track(
            "impression_hashtag_panel",
            JsonObject()
        )
        findViewById<RecyclerView>(R.id.rv_hashtag).visibility = View.VISIBLE
        setPanelState(1)
    }

    /**
     * Shows the list container with only the spinner visible and removes the overlay while
     * hashtags are loading.
     */
    override fun showHashtagLoading() {
        findViewById<RelativeLayout>(R.id.rl_list_container).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.rl_overlay).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_hashtag).visibility = View.GONE
        findViewById<ListLoadingView>(R.id.list_loading).visibility = View.VISIBLE
    }

    /**
     * Returns to panel state 0 and shows an inline length-limit message that a runnable hides
     * after TOAST_SHOW_TIME.
     */
    fun showHashtagLengthLimit() {
        setPanelState(0)
        findViewById<RelativeLayout>(R.id.rl_toast).visibility = View.VISIBLE
        findViewById<RobotoTextView>(R.id.tv_toast_msg)
            .text = ConfigCenter.getString(
            R.string.lucky_video_hashtag_len_limit
        )
        findViewById<RelativeLayout>(R.id.rl_toast).postDelayed(ToastHideRunnable(this, 1), TOAST_SHOW_TIME)
    }

    /**
     * Reports a send failure: it lists id, state, error code and sub error code of every stored
     * post, sets a fixed error code with that text on this post's tracking info, sends both
     * reports and clears the loading state. Failure while building the text is logged and the
     * report still goes out.
     */
    override fun reportUnsentPosts() {
        Logger2.info("PUBLISH_VIDEO_PublishVideoActivity", "checkUnSendPostFail!!")
        val postData = post.getTrackingInfo()
        val infoBuilder = StringBuilder()
        try {
            val postList =
                PostStoreProvider
                    .get()
                    ?.postList as? List<LuckyPost>
            infoBuilder.append("fromSource: " + state.post.getFromSource())
            infoBuilder.append(" source: " + state.post.getSource())
            if (postList != null && postList.isNotEmpty()) {
                postList.forEach {
                    infoBuilder.append(
                        "id: " +
                            it.id
                    )
                    infoBuilder.append(
                        "state: " +
                            it.publishState +
                            " "
                    )
                    infoBuilder.append(
                        "errcode: " +
                            it.getTrackingInfo().error_code
                    )
                    infoBuilder.append(
                        "suberrcode: " +
                            it.getTrackingInfo().getSubErrorCode()
                    )
                }
            }
        } catch (e: Throwable) {
            Logger2.error(e, "getUnSendPostInfo")
        }
        postData.setError(
            700004,
            infoBuilder.toString()
        )
        PerformanceTracker.report(post)
        PublishErrorTracker.report(post)
        hideLoading()
    }

    /**
     * Ignores events that arrive after destruction, events with a non-zero code and events without
     * files; otherwise the result is kept for isCompressionReady and the preview is refreshed from
     * the first file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CompressEvent?) {
        Logger2.info("PUBLISH_VIDEO_PublishVideoActivity", "receive $event")
        if (isDestroyed || event == null || event.getCode() != 0 || event.getFiles().isEmpty()) {
            return
        }
        compressResult = event
        val file = event.getFiles()[0] as SSZMediaResultFile

        if (post.isVideo()) {
            // For video the cover update is posted to the preview image's queue so it runs once
            // that view is ready; photo posts reload the image cover instead.
            findViewById<RoundedImageView>(R.id.iv_video_preview).post(CoverUpdateRunnable(this, file, 0))
        } else {
            findViewById<ImageCoverView>(R.id.image_cover_view).setImageData(jobId ?: "", false)
        }
    }

    /**
     * The creator type is replaced only when the event carries a non-empty one; the panel receives
     * the data even when it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAddProductEvent(addProductData: AddProductData?) {
        Logger2.info("PUBLISH_VIDEO_PublishVideoActivity", "receiveAddProductEvent $addProductData")
        if (!TextUtils.isEmpty(addProductData?.getCreatorType())) {
            post.setCreatorType(addProductData?.getCreatorType())
        }
        findViewById<ProductPanelView>(R.id.add_product_panel_view).setProductData(addProductData)
    }

    override fun onLoadingCancelled() {
        hideLoading()
    }

    /**
     * The state value is stored before the views change; values other than 0, 1 and 2 are stored
     * but leave every view as it is.
     */
    override fun setPanelState(state: Int) {
        panelState = state
        when (state) {
            0 -> {
                findViewById<FrameLayout>(R.id.rl_overlay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_share_container).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_list_container).visibility = View.GONE
            }
            1 -> {
                findViewById<FrameLayout>(R.id.rl_overlay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_share_container).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_list_container).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<FrameLayout>(R.id.rl_overlay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_share_container).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_list_container).visibility = View.GONE
            }
        }
    }

    /**
     * On a saved cover, the original and current cover paths are set to the event's path and the
     * text cover path is derived by replacing every ".jpg" with "_text.jpg", for example cover.jpg
     * becomes cover_text.jpg. The view update is posted to the UI thread executor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TaskSaveEvent?) {
        if (isDestroyed) {
            return
        }
        val currentCoverState = coverState
        if (event != null && !TextUtils.isEmpty(event.getCoverPath())) {
            val coverPath = event.getCoverPath()
            currentCoverState.coverInfo.setOriginCoverPath(event.getCoverPath().toString())
            currentCoverState.coverInfo.setCoverPath(event.getCoverPath().toString())
            currentCoverState.coverInfo.setTextCoverPath(
                event.getCoverPath().toString().replace(".jpg", "_text.jpg", false)
            )
            currentCoverState.coverInfo.setCoverData(event.getCoverData())
            UiThreadExecutor.getInstance().post(CoverUpdateRunnable(currentCoverState, coverPath, 1))
        }
    }

    /**
     * Splits the loaded items by status: status 1 is added to the banned list and status 0 is
     * shown in the list; all other statuses are dropped. A null list gives the adapter null and
     * still opens the list panel.
     */
    override fun onHashtagsLoaded(hashtagItems: List<HashtagItem?>?) {
        if (hashtagItems != null) {
            for (item in hashtagItems) {
                if (item != null && item.status == 1) {
                    bannedHashtag.add(item)
                }
            }
        }

        var filteredList: ArrayList<HashtagItem?>? = null
        hashtagItems?.let {
            filteredList = ArrayList()
            for (item in hashtagItems) {
                if (item != null && item.status == 0) {
                    filteredList!!.add(item)
                }
            }
        }

        hashTagAdapter.setData(filteredList)
        showHashtagList()
    }

    /**
     * The request codes must match the ones used when starting the mention and image-update pages
     * for onActivityResult to handle their results.
     */
    companion object {
        @JvmField
        val DEFAULT_STATE = 0
        const val MENTION_REQUEST_CODE = 100
        private const val UPDATE_IMAGE = 116
        /**
         * Delay in milliseconds before the inline length-limit message is hidden.
         */
        private const val TOAST_SHOW_TIME = 3000L

        // Shows the keyboard; on failure retries once with autofill excluded for the window
        @JvmStatic
        fun showKeyboardSafely(activity: PublishVideoActivity) {
            try {
                activity.showKeyboard()
            } catch (e: Throwable) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.window.decorView.importantForAutofill =
                            View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                    }
                    activity.showKeyboard()
                } catch (e2: Throwable) {
                    Logger2.error(e2, "showKeyboard")
                }
            }
        }
    }
}
