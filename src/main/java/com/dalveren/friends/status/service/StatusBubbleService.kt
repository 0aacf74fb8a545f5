/*
 * Keeps the state for a friends-status chat-tab bubble (a text) and label (a row of avatar
 * images), stores most of it in per-user preferences, and pushes it into whichever bubble window
 * and label view were last created. updateBubbleDisplayInfo is the entry point: at most once a
 * second, and only when logged in, the feature is enabled and red dots are pending, it fetches
 * display info on the network thread. It then routes bubble data to handleBubbleData and badge
 * data to handleBadgeData. Badge avatars are downloaded as a batch tagged with a request UUID,
 * counted as they finish, and combined into one drawable. The reset methods clear the persisted
 * show flags and hide the registered views; a zero red-dot count or a tab click triggers them.
 */
package com.dalveren.friends.status.service

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.google.gson.JsonSyntaxException
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.target.SimpleTarget
import com.dalveren.friends.R
import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.env.env
import com.dalveren.friends.base.listener.JobListener
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.concurrent.runOnBgThread
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.concurrent.runOnUiThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bizcommon.utils.circleCrop
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.net.bean.AvatarData
import com.dalveren.friends.status.net.bean.GetRedDotInfoResponse
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.net.service.FriendStatusService
import com.dalveren.friends.status.service.interactor.FriendsStatusTabBadgeHelper
import com.dalveren.friends.status.sp.FriendPreference
import com.dalveren.friends.status.ui.view.ImageRedDotLabelView
import com.dalveren.friends.status.ui.window.TimedBubbleWindow
import com.dalveren.friends.util.ImageUrlUtil
import com.dalveren.friends.util.UiUtils
import com.dalveren.friends.util.combineDrawablesRow
import com.dalveren.friends.util.withInnerShadow
import com.dalveren.friends.util.withRoundedBorder
import com.dalveren.sdk.util.GsonUtils
import java.lang.ref.WeakReference
import java.util.UUID

object StatusBubbleService {
    const val TAG = "FriendCampaign"
    /**
     * Pixel size of one avatar, converted once from 20dp; used both as the download override size
     * and to scale the fallback picture.
     */
    private val ICON_SIZE = UiUtils.dpToPx(20f)
    /**
     * Persisted per-user flag with default false; isNeedToShowStatusBubble exposes it read-only
     * and updateIsNeedShowStatusBubble is the only writer here.
     */
    private var isNeedShowStatusBubble by Preference("is_need_show_status_bubble", false, isUserRelated = true)
    val isNeedToShowStatusBubble: Boolean
        get() = isNeedShowStatusBubble

    /**
     * Last bubble text from the server, persisted; an empty value means there is no bubble, and
     * both the flag checks and the view updates read it.
     */
    private var text by Preference("last_get_display_text", "", isUserRelated = true)

    internal val displayText: String
        get() = text

    /**
     * Persisted bubble duration; it is read only when getBubbleWindow builds a window, so a
     * changed value affects only windows created afterwards.
     */
    private var displayTime by Preference("bubble_display_time", DISPLAY_TIME_MILLIS, isUserRelated = true)

    /**
     * One slot per avatar URL of the current batch, in URL order; slots stay null until that URL's
     * load succeeds or fails.
     */
    private var drawables = arrayOf<Drawable?>()

    /**
     * Combined avatar row; it is held only in memory, so after a restart it stays null until init
     * or a new response rebuilds it.
     */
    private var disPlayedDrawable: Drawable? = null

    internal val displayDrawable: Drawable?
        get() = disPlayedDrawable

    /**
     * Number of finished loads (success or failure) in the current batch; when it equals
     * drawables.size, drawablesLoaded runs.
     */
    private var drawablesCount = 0

    /**
     * Identifies the current download batch; callbacks carrying a different value are dropped, so
     * a newer batch never mixes with an older one.
     */
    private var requestUUID = ""

    var isNeedShowStatusLabel by Preference("is_need_show_status_label", false, isUserRelated = true)
        private set

    val isNeedToShowStatusLabel: Boolean
        get() = isNeedShowStatusLabel

    var isStatusBubbleShowing = false
        internal set

    internal var lastInvitationUpdatedTimestamp by Preference(
        "last_invitation_update_time",
        0L,
        isUserRelated = true
    )

    var isStatusLabelShowing = false
        internal set

    /**
     * Views and the activity are held weakly so this singleton does not keep them alive; each
     * getter replaces the previous reference, so only the latest view receives updates.
     */
    private var weakReferenceWindow: WeakReference<TimedBubbleWindow>? = null
    private var weakReferenceLabel: WeakReference<ImageRedDotLabelView>? = null
    private var weakReferenceActivity: WeakReference<Activity>? = null

    /**
     * JSON array of the avatar URLs last downloaded, kept so init can rebuild the label drawable
     * without a network call.
     */
    private var lastGetAvatarsJson by Preference("last_get_avatars_json", "", isUserRelated = true)

    /**
     * JSON array of the uids matching the saved avatars, in the same order; getUidJsonArray reads
     * it.
     */
    var lastGetUidListJson by Preference("last_get_uid_lsit_json", "", isUserRelated = true)

    /**
     * Built lazily from the default profile picture scaled to ICON_SIZE; the cast requires that
     * resource to be a BitmapDrawable, or a ClassCastException is thrown on first use.
     */
    private val fallbackDrawable: Drawable by lazy {
        ContextHolder.context.resources
            .getDrawable(R.drawable.ic_default_profile_picture).let { it as BitmapDrawable }
            .let { Bitmap.createScaledBitmap(it.bitmap, ICON_SIZE, ICON_SIZE, false) }
            .let { BitmapDrawable(ContextHolder.context.resources, it) }
    }

    /**
     * Time of the last accepted updateBubbleDisplayInfo call, used for its one-second throttle.
     */
    private var lastCallTime = 0L

    /**
     * Runs on first access to the object; if the label flag survived from an earlier session, it
     * rebuilds the drawable from the cached URLs. With no cache it only logs and waits for the
     * next server response.
     */
    init {
        runOnIoThread {
            val avatarsCache = getAvatars()
            if (isNeedShowStatusLabel && avatarsCache.isNotEmpty()) {
                Logger.log(TAG, "has cache, load from local")
                startsToDownloadDrawables(avatarsCache)
            } else if (isNeedShowStatusLabel && avatarsCache.isEmpty()) {
                Logger.log(TAG, "no cache, load from BE")
            }
        }
    }

    /**
     * When red dots are pending, the flags are first re-derived from the kept text and drawable,
     * since a tab click clears only the flags. A fresh fetch is then requested, which the throttle
     * may skip.
     */
    fun onChatListTabShow() {
        if (FeatureEnableHelper.isFriendsStatusEnabled()) {
            Logger.log(TAG, "onChatListTabShow")
            if (FriendStatusHelper.totalRedDotCount > 0) {
                Logger.log(TAG, "reddot count large than 0, reset status to true")
                updateIsNeedShowStatusBubble(text.isNotEmpty())
                updateIsNeedShowStatusLabel(disPlayedDrawable != null)
            }
            updateBubbleDisplayInfo(RedDotEventSourceType.NextPrepare)
        }
    }

    internal fun updateBubbleDisplayInfo(type: RedDotEventSourceType) {
        // Example: calls at 10000 ms and 10600 ms, so the second is ignored; a call at 11000 ms
        // passes because the difference of 1000 is not below 1000.
        if (System.currentTimeMillis() - lastCallTime < 1000L) {
            if (Logger.isDebugPkg()) Logger.log(
                TAG,
                "less than 1s after last call, just ignore"
            )
        } else {
            lastCallTime = System.currentTimeMillis()
            val redDotCount = FriendStatusHelper.totalRedDotCount
            if (Logger.isDebugPkg()) Logger.log(
                TAG,
                "updateBubbleDisplayInfo called and isLoggedIn: ${env.isLoggedIn} isFriendStatusEnable: ${FriendFeatureEnabled.isFriendsStatusEnabled()}" +
                    "totalRedDotCount: $redDotCount EventSourceType:${type.value}"
            )
            // A positive count with login and feature enabled fetches; a count of exactly 0 resets
            // everything, whatever the login state; any other case does nothing.
            if (env.isLoggedIn &&
                FriendFeatureEnabled.isFriendsStatusEnabled() &&
                redDotCount > 0
            ) {
                runOnNetThread {
                    try {
                        Logger.log(TAG, "updateBubbleDisplayInfo started")
                        val response = FriendStatusService.INSTANCE.getStatusBubbleDisplayInfo(type)?.data
                        // A null response leaves all stored state unchanged.
                        if (response == null) {
                            Logger.log(TAG, "getRedDotInfo() response: null")
                        } else {
                            Logger.log(TAG, "getRedDotInfo() response:${response}")
                            // Badge and bubble parts are handled independently, so a response may
                            // clear one and update the other.
                            if (response.badgeData == null) {
                                resetBadgeData()
                            } else {
                                handleBadgeData(response)
                            }

                            if (response.bubbleData == null) {
                                resetBubbleData()
                            } else {
                                handleBubbleData(response)
                            }
                        }
                    } catch (ex: Throwable) {
                        // Any error is only logged, and state already written before it stays as
                        // it is.
                        Logger.e(ex, "updateBubbleDisplayInfo error: ${ex.message}")
                    }
                }
            } else if (redDotCount == 0) {
                resetAll()
                // The chat count is refreshed after the reset so it reads the cleared flags.
                SDKContactModule.instance.refreshChatCount()
            }
        }
    }

    private fun resetAll() {
        Logger.log(TAG, "resetAll()")
        resetView()
        resetStates()
    }

    /**
     * Clears the persisted avatar and uid caches and the drawable, but leaves the label view as it
     * is until resetView runs.
     */
    private fun resetBadgeData() {
        lastGetAvatarsJson = ""
        lastGetUidListJson = ""
        disPlayedDrawable = null
        updateIsNeedShowStatusLabel(false)
    }

    private fun resetBubbleData() {
        text = ""
        updateIsNeedShowStatusBubble(false)
    }

    private fun resetIsNeed() {
        updateIsNeedShowStatusBubble(false)
        updateIsNeedShowStatusLabel(false)
    }

    /**
     * Clears both persisted flags and both showing flags but keeps text and drawable, which is
     * what lets onChatListTabShow restore the flags later.
     */
    internal fun resetStates() {
        Logger.log(TAG, "resetStates()")
        resetIsNeed()
        isStatusBubbleShowing = false
        isStatusLabelShowing = false
    }

    /**
     * Posted to the UI thread; the window is dismissed only if showing and the label hidden only
     * if visible.
     */
    private fun resetView() {
        Logger.log(TAG, "resetView()")
        runOnUiThread {
            if (weakReferenceWindow?.get()?.isShowing == true) {
                weakReferenceWindow?.get()?.dismiss()
            }

            val imageRedDotLabelView = weakReferenceLabel?.get()
            Logger.log(TAG, "label visibility: ${weakReferenceLabel?.get()?.visibility}")
            if (imageRedDotLabelView != null && imageRedDotLabelView.visibility == View.VISIBLE) {
                imageRedDotLabelView.visibility = View.GONE
            }
        }
    }

    /**
     * The new UUID is set before any load starts, so late callbacks from the previous batch fail
     * the check. An empty list would never reach drawablesLoaded, and both callers pass at least
     * one URL.
     */
    private fun startsToDownloadDrawables(avatars: List<String>) {
        requestUUID = UUID.randomUUID().toString()
        drawables = arrayOfNulls(avatars.size)
        drawablesCount = 0
        avatars.forEachIndexed { index, s ->
            downloadDrawable(s, index, requestUUID)
        }
    }

    /**
     * Loads a circle-cropped bitmap of ICON_SIZE with full disk caching; the uuid captured here is
     * compared against requestUUID in each callback.
     */
    private fun downloadDrawable(url: String, idx: Int, uuid: String) {
        Logger.log(TAG, "downloadDrawable() $uuid, $idx")
        ImageLoaderManager
            .with(FriendInitializer.baseContext)
            .with(ContextHolder.context.applicationContext)
            .asBitmap()
            .load(ImageUrlUtil.getImageUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(ICON_SIZE, ICON_SIZE)
            .circleCrop()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Logger.log(TAG, "downloadDrawable() onLoadFailed")
                    // results of an earlier request are ignored
                    if (uuid == requestUUID) {
                        try {
                            // A failed avatar still fills its slot with the fallback and counts as
                            // finished, so the batch completes with one image per avatar.
                            drawables[idx] = fallbackDrawable
                            // Example: two avatars, one fails and one succeeds, so the count
                            // reaches 2 == size 2 and drawablesLoaded runs exactly once.
                            drawablesCount++
                            if (drawablesCount == drawables.size) {
                                drawablesLoaded()
                            }
                        } catch (ex: Throwable) {
                            Logger.e(
                                ex,
                                "Error in onLoadFailed, uuid: $uuid, requestUUID: $requestUUID, idx: $idx, drawableSize: ${drawables.size}"
                            )
                        }
                    }
                }

                override fun onResourceReady(resource: Bitmap) {
                    Logger.log(TAG, "downloadDrawable() onResourceReady")
                    if (uuid == requestUUID) {
                        try {
                            // Shadow and border are applied to the bitmap before it is wrapped, so
                            // the combined row gets the decorated images.
                            drawables[idx] = resource
                                .withInnerShadow()
                                .withRoundedBorder()
                                .let {
                                    BitmapDrawable(
                                        ContextHolder.context.applicationContext.resources,
                                        it
                                    )
                                }
                            drawablesCount++
                            if (drawablesCount == drawables.size) {
                                drawablesLoaded()
                            }
                        } catch (ex: Throwable) {
                            Logger.e(
                                ex,
                                "Error in onResourceReady, uuid: $uuid, requestUUID: $requestUUID, idx: $idx, drawableSize: ${drawables.size}"
                            )
                        }
                    }
                }
            })
    }

    /**
     * Null slots are dropped before combining; DRAWABLE_DISPLAY_FRACTION and false are passed
     * straight to combineDrawablesRow on a background thread.
     */
    private fun drawablesLoaded() {
        Logger.log(TAG, "drawablesLoaded()")
        runOnBgThread {
            drawables
                .toList()
                .filterNotNull()
                .toTypedArray()
                .combineDrawablesRow(
                    DRAWABLE_DISPLAY_FRACTION,
                    object : JobListener<Drawable> {
                        override fun onError(errMsg: String) {
                            Logger.log(TAG, "drawablesLoaded(), onError: $errMsg")
                            // On failure only the label flag is cleared; any earlier drawable
                            // stays stored.
                            updateIsNeedShowStatusLabel(false)
                        }

                        // The result is stored and sent to the label on the UI thread; the label
                        // flag is set to true before the tab badge helper and chat count refresh
                        // run.
                        override fun onSuccess(result: Drawable) {
                            Logger.log(TAG, "drawablesLoaded(), onSuccess")
                            disPlayedDrawable = result
                            runOnUiThread {
                                weakReferenceLabel?.get()?.updateView(result)
                            }
                            updateIsNeedShowStatusLabel(true)
                            FriendsStatusTabBadgeHelper.execute()
                            SDKContactModule.instance.refreshChatCount()
                        }
                    },
                    false
                )
        }
    }

    /**
     * A missing text becomes "" and a missing duration becomes 5000 ms. Whitespace-only text, such
     * as "  ", is stored but neither updates the window nor sets the flag.
     */
    private fun handleBubbleData(it: GetRedDotInfoResponse) {
        val newTextDisplayText = it.bubbleData?.text ?: ""
        text = newTextDisplayText
        val duration = it.bubbleData?.displayDuration ?: DISPLAY_TIME_MILLIS
        displayTime = duration
        runOnUiThread {
            if (text.isNotBlank()) {
                weakReferenceWindow?.get()?.updateView(text)
            }
        }
        updateIsNeedShowStatusBubble(text.isNotBlank())
    }

    /**
     * With no avatars the existing drawable is kept; the flags are reset only when there is no
     * drawable to show. Otherwise at most the first two avatars are used: three avatars give two
     * downloads and two saved uids, in matching order.
     */
    private fun handleBadgeData(it: GetRedDotInfoResponse) {
        if (it.badgeData?.avatars == null ||
            it.badgeData?.avatars?.isEmpty() == true
        ) {
            Logger.log(TAG, "response.badgeData?.avatars is null do nothing")
            if (disPlayedDrawable == null) {
                resetStates()
            }
        } else {
            val avatars = it.badgeData?.avatars?.take(2)
            val avatars2 = getAvatarList(avatars)
            startsToDownloadDrawables(avatars2)
            saveAvatars(avatars2)
            saveUids(getUidList(avatars))
        }
    }

    /**
     * Cancelling behaves exactly like clicking the status tab.
     */
    internal fun cancelDisplay() {
        doOnClickStatusTab()
    }

    internal fun doOnClickStatusTab() {
        Logger.log(TAG, "doOnClickStatusTab")
        // The tab is marked seen only if the label was showing; the reset that follows keeps the
        // text and drawable.
        if (isStatusLabelShowing) {
            FriendPreference.instance.setStatusChatTabSeen(true)
        }
        resetAll()
    }

    /**
     * False when no label was registered or it has been collected.
     */
    fun isBadgeShowing(): Boolean {
        return weakReferenceLabel?.get()?.visibility == View.VISIBLE
    }

    /**
     * The new label becomes the one that later results update, and it shows the current drawable
     * immediately if one exists.
     */
    fun getImageRedDotView(context: Context): ImageRedDotLabelView {
        val t = ImageRedDotLabelView(context)
        weakReferenceLabel = WeakReference(t)
        disPlayedDrawable?.apply { t.updateView(this) }
        return t
    }

    fun getBubbleWindow(context: Activity): TimedBubbleWindow {
        // The window gets the duration stored at this moment and becomes the one that later text
        // updates reach.
        val t = TimedBubbleWindow(context, displayTime)
        weakReferenceWindow = WeakReference(t)
        weakReferenceActivity = WeakReference(context)
        if (text.isNotBlank()) {
            t.updateView(text, null)
        }
        return t
    }

    fun updateIsNeedShowStatusBubble(updated: Boolean) {
        Logger.log(TAG, "updateIsNeedShowStatusBubble:$updated")
        isNeedShowStatusBubble = updated
    }

    fun updateIsNeedShowStatusLabel(updated: Boolean) {
        Logger.log(TAG, "updateIsNeedShowStatusLabel:$updated")
        isNeedShowStatusLabel = updated
    }

    private fun saveAvatars(avatars: List<String>) {
        val json = GsonUtils.GSON.toJson(avatars)
        lastGetAvatarsJson = json
    }

    private fun saveUids(avatars: List<String>) {
        val json = GsonUtils.GSON.toJson(avatars)
        lastGetUidListJson = json
    }

    /**
     * Returns an empty list both for an empty stored string and for malformed JSON.
     */
    private fun getAvatars(): List<String> {
        return if (lastGetAvatarsJson.isEmpty()) {
            emptyList()
        } else {
            try {
                GsonUtils.GSON.fromJson<List<String>>(
                    lastGetAvatarsJson,
                    object : TypeToken<List<String>>() {}.type
                )
            } catch (e: JsonSyntaxException) {
                emptyList()
            }
        }
    }

    /**
     * A null list gives an empty result; order is kept so URLs line up with getUidList.
     */
    private fun getAvatarList(avatars: List<AvatarData>?): List<String> =
        ArrayList<String>().apply { avatars?.forEach { avatar -> this.add(avatar.avatar) } }

    /**
     * Each uid is stored as its string form.
     */
    private fun getUidList(avatars: List<AvatarData>?): List<String> =
        ArrayList<String>().apply { avatars?.forEach { avatar -> this.add(avatar.uid.toString()) } }

    fun getUidJsonArray(): JsonArray {
        val result = JsonArray()
        // Gson returns null for an empty string, which the null-safe loop below turns into an
        // empty array; a JsonSyntaxException is not caught here and reaches the caller.
        val uid = GsonUtils.GSON.fromJson<List<String>>(
            lastGetUidListJson,
            object : TypeToken<List<String>>() {}.type
        )
        uid?.forEach {
            result.add(it)
        }
        return result
    }

    /**
     * Default bubble duration, used both as the preference default and when the server sends no
     * duration.
     */
    private const val DISPLAY_TIME_MILLIS = 5000L
    /**
     * Passed unchanged to combineDrawablesRow; equals about 0.667.
     */
    private const val DRAWABLE_DISPLAY_FRACTION = 2f / 3
}
