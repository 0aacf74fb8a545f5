/*
 * Drives a profile set-up and edit screen: it fills name, bio, avatar, link and birth-year views
 * from a ProfileParam parsed at creation, and reacts to input, name-check results and link checks.
 * onCreate sets texts, filters and listeners, fills ProfileState from the param (or from a profile
 * request when the name check calls for it), then runs the onDone block to show the views for edit
 * or non-edit mode. ProfileState, the per-step handler objects in handlerMap and the UI handler
 * all reach back into this activity, so views are looked up through the shared cache in
 * findViewCached. Saving either opens the video sync screen for a result or opens the profile, and
 * then finishes this screen.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.garena.reactpush.util.ExecutorUtils
import com.google.gson.JsonObject
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.PluginLoader
import com.dalveren.app.sdk.modules.UserModule
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.core.imageloader.BaseRequestOptions
import com.dalveren.core.imageloader.DiskCacheStrategy
import com.dalveren.core.imageloader.RequestBuilder
import com.dalveren.navigator.BaseResponse2
import com.dalveren.sz.bizcommon.datatracking.DataTracker
import com.dalveren.sz.bizcommon.datatracking.TrackingParam
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.utils.CircleCropTransform
import com.dalveren.sz.bizcommon.utils.CommonUtils
import com.dalveren.sz.bizcommon.utils.DisplayUtils
import com.dalveren.sz.bizcommon.utils.NameCheckUtils
import com.dalveren.sz.bizcommon.utils.ToastUtils
import com.dalveren.sz.luckyvideo.common.ImageUrlConverter
import com.dalveren.sz.luckyvideo.common.mixtab.preload.animationtext.SessionHolder
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.luckyvideo.common.ui.BaseActivity2
import com.dalveren.sz.luckyvideo.common.utils.ImageLoader
import com.dalveren.sz.luckyvideo.common.utils.ImageUrlUtils
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.importer.BackClickListener
import com.dalveren.sz.luckyvideo.importer.LoginClickListener
import com.dalveren.sz.luckyvideo.importer.PickerClickListener
import com.dalveren.sz.luckyvideo.importer.SkipClickListener
import com.dalveren.sz.luckyvideo.importer.SyncShopeeVideoActivity
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.bubbletext.BubbleTextSource as ProfileNavigator
import com.dalveren.sz.luckyvideo.profile.NameTips
import com.dalveren.sz.luckyvideo.profile.ShopeeVideoRepository
import com.dalveren.sz.luckyvideo.profile.filter.NameFilterCallbackFilter
import com.dalveren.sz.luckyvideo.profile.filter.SpecialCharFilter
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive.SensitiveTipView
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError
import com.dalveren.sz.szwidget.roboto.RobotoEditText
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.Collections

class ProfileActivity : BaseActivity2(), ProfileView {

    /**
     * Maps layout ids to views found once; it is filled lazily by findViewCached and kept for the
     * activity's lifetime.
     */
    var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()
    /**
     * Built during construction with this activity, before onCreate runs, so it must not need the
     * layout at that point.
     */
    val state: ProfileState = ProfileState(this)
    var suggestedNames: List<String> = ArrayList()
    /**
     * Keys are page-state ids set in init(); values are typed Any, so callers must cast to the
     * handler type they expect.
     */
    var handlerMap: LinkedHashMap<Int, Any> = LinkedHashMap()

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread even when messages
     * are sent from other threads.
     */
    val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            val what: Int = message.what
            // Message 100 shows the name spinner and moves the state to step 3 without the extra
            // flag.
            if (what == 100) {
                showNameLoading(true)
                state.navigateTo(3, false)
                return
            }
            // Messages 101 and 102 both start a link check; the code is passed on to
            // LinkCheckCallback, where only 102 also refreshes state on success. Other what values
            // are ignored.
            if (what == 101 || what == 102) {
                // The safe cast turns a missing or non-String obj into a null URL instead of
                // throwing.
                val url: String? = message.obj as? String
                ShopeeVideoRepository.getService().checkLink(url)
                    .enqueue(LinkCheckCallback(this@ProfileActivity, what, url))
            }
        }
    }

    /**
     * Each handler gets this activity at construction; init() later registers them under their
     * state ids.
     */
    val nameHandler: NameHandler = NameHandler(this)
    val avatarHandler: AvatarHandler = AvatarHandler(this)
    val linkHandler: LinkHandler = LinkHandler(this)
    val birthHandler: BirthHandler = BirthHandler(this)
    val resultHandler: ResultHandler = ResultHandler(this)
    val pickerHandler: PickerHandler = PickerHandler(this)

    /**
     * Looks up a view once and reuses it; every view access in this class and in the companion
     * helpers goes through here.
     */
    fun findViewCached(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            // Only found views are cached, so an id missing from the layout, or a call made before
            // setContentView, is looked up again on the next call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Loads an image into the round avatar view; skipCache is set for freshly picked images from
     * onActivityResult and left off for the stored avatar.
     */
    fun loadAvatar(str: String?, skipCache: Boolean) {
        var builder: BaseRequestOptions<*> = ImageLoader.getInstance().with(this).load(str)

        // An empty or null source leaves the current avatar untouched; the request built above is
        // simply not used.
        if (!TextUtils.isEmpty(str)) {
            // Turning off both memory and disk caching makes a newly chosen image appear even if
            // an earlier load used the same source.
            if (skipCache) {
                builder = builder.skipMemoryCache(true).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ) as RequestBuilder<*>
            }

            // The casts are needed because the chained option calls return the base options type;
            // the default avatar serves both while loading and on failure.
            val requestBuilder = (builder.transform(CircleCropTransform()) as RequestBuilder<*>)
                .error(R.drawable.lucky_video_profile_user_default_avatar)
                .placeholder(R.drawable.lucky_video_profile_user_default_avatar) as RequestBuilder<*>

            requestBuilder.into(findViewCached(R.id.iv_avatar) as ImageView)
        }
    }

    /**
     * Hides all three name status indicators: error icon, good icon and spinner.
     */
    fun hideNameIcons() {
        (findViewCached(R.id.iv_check_icon_error) as ImageView).visibility = View.GONE
        (findViewCached(R.id.iv_check_icon_good) as ImageView).visibility = View.GONE
        (findViewCached(R.id.iv_loading) as ProgressBar).visibility = View.GONE
    }

    /**
     * With true only the spinner shows; with false all three indicators are hidden, the same
     * result as hideNameIcons.
     */
    fun showNameLoading(isLoading: Boolean) {
        if (isLoading) {
            (findViewCached(R.id.iv_loading) as ProgressBar).visibility = View.VISIBLE
            (findViewCached(R.id.iv_check_icon_good) as ImageView).visibility = View.GONE
            (findViewCached(R.id.iv_check_icon_error) as ImageView).visibility = View.GONE
            return
        }
        (findViewCached(R.id.iv_loading) as ProgressBar).visibility = View.GONE
        (findViewCached(R.id.iv_check_icon_good) as ImageView).visibility = View.GONE
        (findViewCached(R.id.iv_check_icon_error) as ImageView).visibility = View.GONE
    }

    /**
     * Recolors the 0.5dp border of the name container: red for an error, the normal line color
     * otherwise.
     */
    fun setNameBorderError(hasError: Boolean) {

        val background = (findViewCached(R.id.rl_name_container) as RelativeLayout).background
        var shape: GradientDrawable? = null

        // Any background that is not a GradientDrawable leaves shape null, and both setStroke
        // calls then do nothing.
        if (background is GradientDrawable) {
            shape = background
        }
        if (hasError) {
            shape?.setStroke(DisplayUtils.dp2px(this, 0.5f), resources.getColor(R.color.red_100))
            return
        }
        shape?.setStroke(DisplayUtils.dp2px(this, 0.5f), resources.getColor(R.color.black_line))
    }

    /**
     * Fills the horizontal row of suggested names, one clickable SetTask view per name, each wired
     * to RecommendNameClickListener.
     */
    fun showSuggestedNames(names: List<String>?) {
        // Null or empty input changes nothing, so a row shown earlier stays visible with its old
        // names.
        if (!names.isNullOrEmpty()) {
            TrackingHelper.trackEvent("profile_impression_suggested_name", JsonObject())
            (findViewCached(R.id.sv_name) as HorizontalScrollView).visibility = View.VISIBLE
            (findViewCached(R.id.ll_rcm_name) as LinearLayout).removeAllViews()

            // The row is cleared first, so repeated calls replace the names rather than add
            // duplicates; an impression event is sent once per non-empty call.
            for (str in names) {
                val setTask: SetTask = SetTask(this)
                setTask.setName(str)
                setTask.setOnNameClick(RecommendNameClickListener(this))
                (findViewCached(R.id.ll_rcm_name) as LinearLayout).addView(setTask)
            }
        }
    }

    /**
     * Enables or disables the name field; when disabled the container background is tinted and the
     * text greyed.
     */
    fun setNameEditable(isEditable: Boolean) {
        var drawable: GradientDrawable? = null
        val editTextView: RobotoEditText = findViewCached(R.id.et_profile_name) as RobotoEditText
        // The editable branch only sets the text color; it does not restore a background tinted by
        // an earlier false call.
        if (isEditable) {
            editTextView.setTextColor(resources.getColor(R.color.black_87))
        } else {
            val background: Drawable = (findViewCached(R.id.rl_name_container) as RelativeLayout).background
            if (background is GradientDrawable) {
                drawable = background as GradientDrawable
            }
            drawable?.setColor(resources.getColor(R.color.lucky_video_profile_cannot_edit))
            editTextView.setTextColor(resources.getColor(R.color.black_26))
        }

        editTextView.isEnabled = isEditable
    }

    /**
     * Opens the video sync screen with the sync flag, the profile and the source; request code 3
     * is answered in onActivityResult.
     */
    fun openSyncVideo(profile: ProfileParam) {
        val isSyncIns = state.isSyncIns()
        val fromSource = state.fromSource
        val intent = Intent(this, SyncShopeeVideoActivity::class.java)
        intent.putExtra("is_sync_ins", isSyncIns)
        intent.putExtra("key_rn_profile_param", profile)
        intent.putExtra("fromSource", fromSource)
        startActivityForResult(intent, 3)
    }

    /**
     * Shows the name hint when in edit mode or when showWarning is true; the != true test treats a
     * null showWarning like false.
     */
    fun showNameHint() {
        val tipsView = findViewCached(R.id.tv_profile_name_tips) as RobotoTextView
        tipsView.setTextColor(resources.getColor(R.color.black_65))
        // Example: isEditMode false and showWarning null hide the tip; isEditMode true shows the
        // edit hint, and showWarning true alone shows the rename hint.
        if (!state.isEditMode && state.showWarning != true) {
            tipsView.visibility = View.GONE
        } else {
            tipsView.visibility = View.VISIBLE
            if (state.isEditMode) {
                tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_edit_name_hint)
            } else {
                tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_edit_rename_hint)
            }
        }
    }

    /**
     * Runs after a successful save: hides the keyboard, locks the name outside edit mode, opens
     * the next screen, logs the page quit and finishes.
     */
    override fun onProfileSaved(profile: ProfileParam) {
        CommonUtils.hideKeyboard(this, findViewCached(R.id.et_bio_content) as RobotoEditText)
        if (!state.isEditMode) {
            setNameEditable(false)
        }
        // Routing: needSyncVideo true always opens the sync screen; otherwise the sync flag
        // chooses between opening the profile with the source and opening it without.
        if (state.isSyncIns()) {
            if (state.needSyncVideo) {
                openSyncVideo(profile)
            } else {
                ProfileNavigator.openProfileWithSource(this, profile, state.fromSource)
            }
        } else if (state.needSyncVideo) {
            openSyncVideo(profile)
        } else {
            ProfileNavigator.openProfile(this, profile)
        }
        // finish() is called right after starting the next screen, for every routing branch.
        TrackingHelper.trackPageQuit(state.fromSource, "quit_profile_set_up")
        finish()
    }

    override fun onPageQuit() {
        TrackingHelper.trackPageQuit(state.fromSource, "quit_profile_set_up")
    }

    /**
     * Returns true to consume the back press and show the discard alert, false to let the default
     * back handling close the screen.
     */
    override fun interceptBack(): Boolean {
        val hasChanged = state.hasChanged
        // Counts as an uploaded avatar whenever the current URL differs from the default avatar,
        // including a URL loaded from the stored profile.
        val hasUploadAvatar = state.avatarUrl != state.getDefaultAvatar()
        val name = state.name
        val bio = state.bio
        val params = JsonObject()
        params.addProperty("has_changed", hasChanged)
        params.addProperty("has_upload_avatar", hasUploadAvatar)
        params.addProperty("creator_name", name)
        params.addProperty("biography", bio)
        TrackingHelper.trackEvent("profile_set_up_back_click", params)
        // The back-click event above is sent on every back press; the quit event below is sent
        // only when no changes block leaving.
        if (state.hasChanged) {
            showBackAlert(ConfigCenter.string(R.string.lucky_video_goback_alert_tips))
            return true
        }
        TrackingHelper.trackPageQuit(state.fromSource, "quit_profile_set_up")
        return false
    }

    /**
     * Turns a name-check code into tip text and, for error codes, the error icon, red border and a
     * tracking event. The first matching branch wins.
     */
    override fun onNameCheckResult(code: Int) {
        val tipsView = findViewCached(R.id.tv_profile_name_tips) as RobotoTextView
        // The taken and reserved tests are delegated to NameCheckUtils and are checked before the
        // literal codes.
        if (NameCheckUtils.isNameTaken(code)) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_name_taken)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (code == 1) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_name_taken)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (NameCheckUtils.isReservedName(code)) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_name_same_as_reserved)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (code == 14) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_more_than_one_period)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (code == 17) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_char_error)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (code == 16) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_len_error)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (code == 19 || code == 18) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_space_error)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (code == 12) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_null_name)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (code == 15) {
            // Code 15 hides the tip, and the visibility check below leaves it hidden.
            tipsView.visibility = View.GONE
        } else if (code == 10) {
            // Code 10 hands visibility and text to showNameHint, which depends on edit mode and
            // showWarning.
            showNameHint()
        } else if (code == 11) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_start_char_error)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        } else if (code == 13) {
            tipsView.text = ConfigCenter.string(R.string.lucky_video_edit_profile_user_shopee_name)
            tipsView.setTextColor(resources.getColor(R.color.red_100))
        }
        // Every code other than 15 and 10 forces the tip visible, so an unlisted code shows
        // whatever text the tip already held.
        if (code != 15 && code != 10) {
            tipsView.visibility = View.VISIBLE
        }
        // Codes that mark the name as invalid show the error icon and are reported
        if (NameCheckUtils.isNameTaken(code) || code == 14 || code == 1 || NameCheckUtils.isReservedName(code)
            || code == 17 || code == 16 || code == 19 || code == 18 || code == 11 || code == 13
        ) {
            (findViewCached(R.id.iv_loading) as ProgressBar).visibility = View.GONE
            (findViewCached(R.id.iv_check_icon_good) as ImageView).visibility = View.GONE
            (findViewCached(R.id.iv_check_icon_error) as ImageView).visibility = View.VISIBLE
            (findViewCached(R.id.iv_check_icon_error) as ImageView).setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.lucky_video_profile_delete_name, theme)
            )
            // The border is set to error here but never cleared in this method; code 12 shows red
            // text without the icon, border or event.
            setNameBorderError(true)
            // The tip type sent with the impression event comes from NameTips for the same code.
            val tip = NameTips.getTip(code)
            val params = JsonObject()
            params.addProperty("tips_type", tip)
            val builder = TrackingParam.Builder()
            builder.operation("impression").eventName("username_tips_impression").targetType("username_tips_impression")
                .pageFrom(this).pageType("video").params(params).businessId(1003)
            DataTracker.track(builder.build())
        }
    }

    /**
     * Toggles the minor warning row; the non-edit path of onDone always hides it.
     */
    override fun setMinorWarningVisible(visible: Boolean) {
        if (visible) {
            (findViewCached(R.id.rl_minor_warning) as RelativeLayout).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.rl_minor_warning) as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * Chooses the toast text: true gives the save error message, false the request-failed message,
     * which onCreate also uses when the profile request throws.
     */
    override fun showSaveResult(isSaveError: Boolean) {
        if (isSaveError) {
            ToastUtils.show(this, ConfigCenter.string(R.string.lucky_video_save_error_toast))
        } else {
            ToastUtils.show(this, ConfigCenter.string(R.string.lucky_video_net_request_failed))
        }
    }

    /**
     * Closes the screen after the sync screen reports success, logging the same page-quit event as
     * the other exits.
     */
    override fun onSaveSuccess() {
        CommonUtils.hideKeyboard(this, findViewCached(R.id.et_bio_content) as RobotoEditText)
        TrackingHelper.trackPageQuit(state.fromSource, "quit_profile_set_up")
        finish()
    }

    /**
     * Enables the confirm button and matches its text color: main color when enabled, faded when
     * disabled.
     */
    override fun setConfirmEnabled(enabled: Boolean) {
        (findViewCached(R.id.tv_right) as RobotoTextView).isEnabled = enabled
        if (enabled) {
            (findViewCached(R.id.tv_right) as RobotoTextView).setTextColor(resources.getColor(R.color.main_text_color))
        } else {
            (findViewCached(R.id.tv_right) as RobotoTextView).setTextColor(resources.getColor(R.color.black_26))
        }
    }

    /**
     * Lets callers on any thread report a check code; the result is applied through
     * onNameCheckResult on the UI thread via NameCheckResultRunnable.
     */
    override fun dispatchNameCheckResult(code: Int) {
        runOnUiThread(NameCheckResultRunnable(this, code))
    }

    // Maps each page state to the handler that serves it
    fun init() {
        // Steps 1 to 4 share the picker handler, so a lookup for any of them gets the same object;
        // step ids with no entry return null.
        handlerMap[0] = this.nameHandler
        handlerMap[5] = this.avatarHandler
        handlerMap[6] = this.linkHandler
        handlerMap[3] = this.pickerHandler
        handlerMap[2] = this.pickerHandler
        handlerMap[1] = this.pickerHandler
        handlerMap[4] = this.pickerHandler
        handlerMap[100] = this.resultHandler
        handlerMap[20] = this.birthHandler
    }

    /**
     * Handles two requests: 1 is the image picker for the avatar and 3 is the sync screen opened
     * by openSyncVideo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val stringArrayListExtra: ArrayList<String>? =
                data?.getStringArrayListExtra("add_product_image_uri_list")
            // Only the first URI of the returned list is used; a missing or empty list leaves the
            // avatar and state unchanged.
            if (stringArrayListExtra != null && !stringArrayListExtra.isEmpty()) {
                val str = stringArrayListExtra[0]
                // The picked image is loaded with caching off and stored as selectedAvatar;
                // hasChanged is then set from the picked value.
                loadAvatar(str, true)
                state.selectedAvatar = str
                state.hasChanged = !org.apache.commons.lang3.e.c(str)
            }
        }
        // The isFinishing check stops onSaveSuccess from finishing a second time when the screen
        // is already closing.
        if (requestCode == 3 && resultCode == RESULT_OK && !isFinishing) {
            onSaveSuccess()
        }
        // super is called for every request code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sets up the whole screen: optional feature install, layout and texts, input filters and
     * listeners, state from the param, then the optional name-suggestion task.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // When the launching intent names dependencies, they are installed and the application
        // refreshed before super.onCreate and setContentView, so this happens before the layout is
        // inflated.
        if (this.intent != null && this.intent.getStringExtra("dfm_dependencies") != null) {
            val str: String? = this.intent.getStringExtra("dfm_dependencies")
            DynamicFeaturesRegistry.manager
                .install(Collections.singletonList(str), null)
            PluginLoader.instance.install(this, str)
            ShopeeApplication.get().refresh()
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.lucky_video_activity_edit_profile)

        (findViewCached(R.id.et_profile_name) as RobotoEditText).hint =
            ConfigCenter.string(R.string.lucky_video_profile_add_name_hint)
        (findViewCached(R.id.tv_row_exceed) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_profile_row_exceed)
        (findViewCached(R.id.tv_link_error) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_profile_link_error)
        (findViewCached(R.id.tv_allow_url) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_profile_allow_url_tip)
        (findViewCached(R.id.et_input_link) as RobotoEditText).hint =
            ConfigCenter.string(R.string.lucky_video_profile_link_hint)
        (findViewCached(R.id.tv_url_title) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_profile_url_title)
        (findViewCached(R.id.btn_top_back) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_edit_profile_title)
        (findViewCached(R.id.tv_right) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_edit_profile_right)
        (findViewCached(R.id.tv_right) as RobotoTextView).visibility = View.VISIBLE
        (findViewCached(R.id.tv_right) as RobotoTextView).isFocusableInTouchMode = true
        (findViewCached(R.id.tv_username) as RobotoTextView).text = ConfigCenter.string(R.string.lucky_video_edit_profile_username)
        (findViewCached(R.id.tv_profile_tips) as RobotoTextView).text = ConfigCenter.string(R.string.lucky_video_edit_profile_tips)
        (findViewCached(R.id.tv_profile_bio) as RobotoTextView).text = ConfigCenter.string(R.string.lucky_video_edit_profile_bio)
        (findViewCached(R.id.tv_profile_range) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_edit_profile_bio_range)
        (findViewCached(R.id.tv_profile_number) as RobotoTextView).text = String.format(
            ConfigCenter.string(
                R.string.lucky_video_edit_profile_bio_number
            ), 0
        )
        (findViewCached(R.id.tv_profile_name_tips) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_edit_profile_edit_name_hint)
        (findViewCached(R.id.et_bio_content) as RobotoEditText).hint =
            ConfigCenter.string(R.string.lucky_video_edit_profile_bio_hint)
        (findViewCached(R.id.tv_year_of_birth) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_profile_year_of_birth)
        (findViewCached(R.id.tv_year) as RobotoTextView).hint =
            ConfigCenter.string(R.string.lucky_video_profile_pick_year_hint)
        (findViewCached(R.id.tv_warning) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_profile_pick_year_warning)
        (findViewCached(R.id.tv_show_publicly) as RobotoTextView).text =
            ConfigCenter.string(R.string.lucky_video_profile_pick_year_publicly)
        (findViewCached(R.id.et_bio_content) as RobotoEditText).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        // Name input passes through the filters in array order: the callback filter, then the
        // special-character filter, then a 30-character limit.
        val editTextView: RobotoEditText = findViewCached(R.id.et_profile_name) as RobotoEditText
        editTextView.filters = arrayOf<InputFilter>(
            NameFilterCallbackFilter(NameFilterCallback(this@ProfileActivity)),
            SpecialCharFilter(),
            InputFilter.LengthFilter(30)
        )
        // The bio field above is capped at 100 characters by its own length filter; here the name
        // field gets its text watcher.
        editTextView.addTextChangedListener(NameTextWatcher(this@ProfileActivity))
        (findViewCached(R.id.et_bio_content) as RobotoEditText).addTextChangedListener(
            ChooseCoverArtCallback(
                this@ProfileActivity
            )
        )
        (findViewCached(R.id.et_input_link) as RobotoEditText).addTextChangedListener(
            CoverArtTextEditView(this@ProfileActivity)
        )
        (findViewCached(R.id.et_input_link) as RobotoEditText).onFocusChangeListener =
            LinkFocusListener(
                this@ProfileActivity
            )
        (findViewCached(R.id.iv_avatar) as ImageView).setOnClickListener(
            AvatarClickListener(
                this@ProfileActivity, 0
            )
        )
        (findViewCached(R.id.iv_left) as ImageView).setOnClickListener(
            LeftIconClickListener(
                this@ProfileActivity, 0
            )
        )
        // The confirm button can take focus in touch mode (set above), which lets
        // RightFocusListener react to it gaining focus.
        val firstButton: RobotoTextView = findViewCached(R.id.tv_right) as RobotoTextView
        firstButton.setOnClickListener(ConfirmClickListener(this@ProfileActivity, 0))
        firstButton.onFocusChangeListener = RightFocusListener(this@ProfileActivity)
        (findViewCached(R.id.iv_check_icon_error) as ImageView).setOnClickListener(
            SkipClickListener(
                this@ProfileActivity, 1
            )
        )
        (findViewCached(R.id.iv_check_link_error) as ImageView).setOnClickListener(
            BackClickListener(
                this@ProfileActivity, 1
            )
        )
        (findViewCached(R.id.iv_check_year_error) as ImageView).setOnClickListener(
            LoginClickListener(
                this@ProfileActivity, 1
            )
        )
        (findViewCached(R.id.tv_year) as RobotoTextView).setOnClickListener(
            PickerClickListener(
                this@ProfileActivity, 1
            )
        )

        // Sets the texts of the sensitive-name dialog; the choice listener is a PreloadTask bound
        // to this activity.
        val sensitiveView: SensitiveTipView = findViewCached(R.id.rl_sensitive_view) as SensitiveTipView
        val choiceListener = PreloadTask(this)
        sensitiveView.setTitle(ConfigCenter.string(R.string.lucky_video_profile_sensitive_title))
        sensitiveView.setContent(ConfigCenter.string(R.string.lucky_video_profile_sensitive_name_msg))
        sensitiveView.setPositiveText(ConfigCenter.string(R.string.lucky_video_profile_sensitive_edit))
        sensitiveView.setNegativeText(ConfigCenter.string(R.string.lucky_video_profile_sensitive_submit))
        sensitiveView.setOnClickChoice(choiceListener)
        // init() runs before the state is filled, so handlerMap is ready before any code below or
        // the onDone block can use it.
        init()

        // profileJson() is read twice, once for the log line and once for parsing into
        // ProfileParam.
        Logger2.log("ProfileActivity", "profile param: " + profileJson())
        val profileParam: ProfileParam = BaseResponse2.fromJson(
            profileJson(),
            ProfileParam::class.java
        )

        // Fills the views once the profile state is ready
        val onDone: () -> Unit = {
            (findViewCached(R.id.tv_profile_tips) as RobotoTextView).visibility =
                if (state.isEditMode) View.VISIBLE else View.GONE
            (findViewCached(R.id.tv_year) as RobotoTextView).isEnabled = state.isEditMode
            setConfirmEnabled(!state.isEditMode)
            if (state.isEditMode) {
                (findViewCached(R.id.ll_shopee_url_container) as LinearLayout).visibility = View.GONE
                (findViewCached(R.id.tv_year) as RobotoTextView).setTextColor(resources.getColor(R.color.black_87))
                (findViewCached(R.id.ll_year_birth) as LinearLayout).visibility = View.VISIBLE
                (findViewCached(R.id.tv_name_star) as RobotoTextView).visibility = View.VISIBLE
            } else {
                (findViewCached(R.id.tv_name_star) as RobotoTextView).visibility = View.GONE
                // The link row shows only when showShopeeUrl is exactly true; null or false hides
                // it.
                if (state.showShopeeUrl == true) {
                    (findViewCached(R.id.ll_shopee_url_container) as LinearLayout).visibility = View.VISIBLE
                    (findViewCached(R.id.et_input_link) as RobotoEditText).setText(state.shopeeUrl)
                } else {
                    (findViewCached(R.id.ll_shopee_url_container) as LinearLayout).visibility = View.GONE
                }
                setMinorWarningVisible(false)
                (findViewCached(R.id.ll_year_birth) as LinearLayout).visibility = View.GONE
            }
            (findViewCached(R.id.iv_check_year_error) as ImageView).visibility = View.GONE
            (findViewCached(R.id.et_profile_name) as RobotoEditText).setText(state.name)
            (findViewCached(R.id.et_bio_content) as RobotoEditText).post(BioInitRunnable(this))
            if (!TextUtils.isEmpty(state.avatarUrl)) {
                loadAvatar(state.avatarUrl, false)
            }
            if (state.isEditMode) {
                (findViewCached(R.id.btn_top_back) as RobotoTextView).text =
                    ConfigCenter.string(R.string.lucky_video_edit_profile_title)
            } else {
                (findViewCached(R.id.btn_top_back) as RobotoTextView).text =
                    ConfigCenter.string(R.string.lucky_video_edit_profile_title2)
            }
            showNameHint()
            setNameEditable(state.isEditMode || state.showWarning == true)
            if (state.isEditMode || state.showWarning == true) {
                (findViewCached(R.id.et_profile_name) as RobotoEditText).setOnTouchListener(NameTouchListener(this))
            }
            val fromSource = state.fromSource
            val initial = isInitial
            val params = JsonObject()
            val viewCommon = JsonObject()
            if (initial) {
                // is_initial and is_back are always opposite, both taken from isInitial.
                viewCommon.addProperty("is_back", false)
                viewCommon.addProperty("is_initial", true)
            } else {
                viewCommon.addProperty("is_back", true)
                viewCommon.addProperty("is_initial", false)
            }
            params.add("view_common", viewCommon)
            params.addProperty("from_source", fromSource)
            TrackingHelper.trackEvent("profile_from_source", params)
        }

        // Any exception leads to the request-failed toast, because showSaveResult(false) chooses
        // that message.
        val onEx: (Exception) -> Unit = {
            showSaveResult(false)
        }

        // Edit mode decides how the state is filled: from defaults and the param alone, or from
        // the param or a profile request.
        val isEditMode = profileParam.isEditMode
        state.isEditMode = isEditMode
        state.param = profileParam
        // Edit mode starts from the default avatar with an empty name and bio and keeps birth
        // year, warning and visibility flags from the param; onDone runs at once.
        if (isEditMode) {
            state.avatarUrl = state.getDefaultAvatar()
            state.name = ""
            state.bio = ""
            state.yearOfBirth = profileParam.yearOfBirth
            state.showWarning = profileParam.showWarning
            state.showPublicly = profileParam.showPublicly
            state.fromSource = state.resolveFromSource(profileParam.source)
            onDone()
        } else {
            // Outside edit mode the source is resolved from 0, not from the param's source.
            state.fromSource = state.resolveFromSource(0)
            // Here the param's name decides between requesting the profile and using the param's
            // own fields.
            if (org.apache.commons.lang3.e.c(profileParam.name)) {
                try {
                    // The request is sent asynchronously, and the callback gets the state and
                    // onDone; only an HttpError thrown while sending is caught here.
                    ShopeeVideoRepository.getService().getProfile().enqueue(ProfileFetchCallback(state, onDone))
                } catch (error: HttpError) {
                    Logger2.log("ProfileActivity State", "Exception httpError: " + error.errorInfo())
                    onEx(error)
                }
            } else {
                // A value starting with http is kept as the URL and converted to a path; any other
                // value is kept as the path and converted to a URL.
                val avatar = profileParam.avatar
                if (!CommonUtils.isEmpty(avatar) && avatar.startsWith("http")) {
                    state.avatarUrl = profileParam.avatar
                    state.avatarPath = ImageUrlConverter.toPath(profileParam.avatar)
                } else {
                    state.avatarPath = profileParam.avatar
                    state.avatarUrl = ImageUrlUtils.toUrl(profileParam.avatar)
                }
                state.name = profileParam.name
                state.bio = profileParam.bio
                state.yearOfBirth = profileParam.yearOfBirth
                state.showPublicly = profileParam.showPublicly
                state.shopeeUrl = profileParam.shopeeUrl?.url
                state.showWarning = profileParam.showWarning
                val features = profileParam.enabledFeatures
                // True only when the feature list is present and contains 2; for example [1, 2]
                // gives true, while null or [1] gives false.
                state.showShopeeUrl = features != null && features.contains(2)
                onDone()
            }
        }
        // Name suggestions are built on a background executor in edit mode or when showWarning is
        // true, even while the profile request is still pending.
        if (state.isEditMode || state.showWarning == true) {
            ExecutorUtils.getExecutor().execute(NameSuggestionTask(state))
        }
    }

    /**
     * Re-runs the install and the application refresh before super handles the new configuration;
     * the !! makes a null value throw here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val delivery = androidx.appcompat.e.i_2
        delivery!!.getInstaller().install(this)
        ShopeeApplication.get().refresh()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Runs the same install and refresh right after the base context is attached, which is before
     * onCreate.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        val delivery = androidx.appcompat.e.i_2
        delivery!!.getInstaller().install(this)
        ShopeeApplication.get().refresh()
    }

    /**
     * Fixed identifier for this page; prePage below returns the page this one follows.
     */
    override fun currentPage(): String = "set_up_profile_page"

    override fun prePage(): String = "my_profile_page"

    /**
     * Handles the response of a link check started by uiHandler; what is the message code (101 or
     * 102) and url is the checked link, possibly null.
     */
    class LinkCheckCallback(
        private val activity: ProfileActivity,
        private val what: Int,
        private val url: String?
    ) : HttpCallback<Void> {
        /**
         * A failed check shows the link error views and sends an invalid-URL event with the
         * creator id and the link.
         */
        override fun onError(error: HttpError?) {
            resetCheckIcons(activity)
            updateLinkIcons(activity, false)

            val url = url
            val session = SessionHolder.session
            // The creator id comes from the current session when one exists, otherwise from the
            // user module in the config.
            val creatorId: Number = if (session != null) {
                session.getUserInfo().getUserId()
            } else {
                (LuckyVideoConfig.get().modules as UserModule).getUser().userId
            }
            val params = JsonObject()
            params.addProperty("video_creatorid", creatorId)
            params.addProperty("url_link", url)
            TrackingHelper.trackEvent("invalid_url_notice", params)
        }

        /**
         * A successful check shows the good icon and the allowed-URL tip.
         */
        override fun onSuccess(result: Void?) {
            resetCheckIcons(activity)
            updateLinkIcons(activity, true)

            // Only message 102 also refreshes the state after the check.
            if (what == 102) {
                activity.state.refreshAfterSave()
            }
        }

        /**
         * Left empty, so this callback adds no checks of its own.
         */
        override fun validate() {}
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0

        /**
         * Shows the icon container and hides the link spinner and good icon; the error views are
         * left for updateLinkIcons to set.
         */
        @JvmStatic
        fun resetCheckIcons(activity: ProfileActivity) {
            (activity.findViewCached(R.id.fl_icon_container) as FrameLayout).visibility = View.VISIBLE
            (activity.findViewCached(R.id.iv_link_loading) as ProgressBar).visibility = View.GONE
            (activity.findViewCached(R.id.iv_link_icon_good) as ImageView).visibility = View.GONE
        }

        /**
         * Sets the link views for a check result; valid and invalid show opposite sets of the good
         * icon, allowed tip, error text and error icon.
         */
        @JvmStatic
        fun updateLinkIcons(activity: ProfileActivity, valid: Boolean) {
            (activity.findViewCached(R.id.fl_icon_container) as FrameLayout).visibility = View.VISIBLE
            // A valid link returns early, so the invalid branch below runs only for false.
            if (valid) {
                (activity.findViewCached(R.id.iv_link_icon_good) as ImageView).visibility = View.VISIBLE
                (activity.findViewCached(R.id.tv_allow_url) as RobotoTextView).visibility = View.VISIBLE
                (activity.findViewCached(R.id.tv_link_error) as RobotoTextView).visibility = View.GONE
                (activity.findViewCached(R.id.iv_check_link_error) as ImageView).visibility = View.GONE
                return
            }

            (activity.findViewCached(R.id.iv_link_icon_good) as ImageView).visibility = View.GONE
            (activity.findViewCached(R.id.tv_allow_url) as RobotoTextView).visibility = View.GONE
            (activity.findViewCached(R.id.tv_link_error) as RobotoTextView).visibility = View.VISIBLE
            (activity.findViewCached(R.id.iv_check_link_error) as ImageView).visibility = View.VISIBLE
        }

    }
}
