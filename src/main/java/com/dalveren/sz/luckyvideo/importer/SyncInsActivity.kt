/*
 * Screen that asks the user to link an Instagram account. onCreate loads any plugin dependencies
 * passed in, reads the launch extras, sets the texts and click handlers, and then registers an
 * auth listener. Tapping login either starts authorization or, if the user is already authorized,
 * fetches the profile; a later authorized state also fetches it. The profile id, the username and
 * the access token go to the sync service, and SyncCallback reports the result through toasts, an
 * app event and by finishing the screen. One loading dialog covers these steps.
 */
package com.dalveren.sz.luckyvideo.importer

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.google.gson.JsonObject
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.PluginDependencyLoader
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.social.instagram.InstagramClient
import com.dalveren.social.instagram.api.InstagramAPI
import com.dalveren.social.instagram.auth.InstagramAuth
import com.dalveren.sz.bizcommon.datatracking.CopyIPageFrom
import com.dalveren.sz.bizcommon.utils.ToastUtils2
import com.dalveren.sz.luckyvideo.app.AppHolder
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.luckyvideo.common.ui.BaseActivity2
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.dalveren.sz.luckyvideo.publishvideo.tracking.PublishTracker
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.Collections

class SyncInsActivity : BaseActivity2() {

    private var profileParam: ProfileParam? = null
    /**
     * Defaults to empty; the value "profile" marks a profile launch, which shows Skip, keeps the
     * caller's fromSource and enables the auth-error toast.
     */
    private var fromPage: String? = ""
    /**
     * Source label attached to each tracked action and page view; it is fixed to shopee_video_me
     * unless the screen was launched from the profile.
     */
    private var fromSource: String? = ""
    /**
     * Set in initView from LuckyVideoConfig; while it is null, the Instagram calls below do
     * nothing.
     */
    private var instagramClient: InstagramClient? = null
    /**
     * Views found by id are kept here, so repeated findViewCached calls skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Shared by login, profile fetch and sync; it is shown before requests and hidden on errors,
     * sync success, back, skip and destroy.
     */
    private val loadingHelper = LoadingDialog(this)
    override fun attachBaseContext(newBase: Context?) {
        // After the base context is attached, runs the activity installer from
        // androidx.appcompat.e.i_2 on this activity and refreshes the app resources.
        super.attachBaseContext(newBase)
        androidx.appcompat.e.i_2!!.getActivityInstaller().install(this)
        ShopeeApplication.get().refreshResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Installs and refreshes again on each configuration change, before super handles the new
        // configuration.
        androidx.appcompat.e.i_2!!.getActivityInstaller().install(this)
        ShopeeApplication.get().refreshResources()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When a dfm_dependencies extra is present, that module is installed and loaded as a
        // plugin and resources are refreshed, all before super.onCreate and before the layout is
        // inflated.
        if (intent != null && intent.getStringExtra("dfm_dependencies") != null) {
            val dependencies = intent.getStringExtra("dfm_dependencies")
            DynamicFeaturesRegistry.instance
                .installModules(Collections.singletonList(dependencies), null)
            PluginDependencyLoader.instance.load(this, dependencies)
            ShopeeApplication.get().refreshResources()
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.lucky_video_layout_ins_no_login)
        // Without a LuckyVideoConfig the layout stays visible, but no arguments, texts or
        // listeners are set up.
        if (LuckyVideoConfig.get() == null) {
            return
        }
        initArgs(intent)

        // initView must run before initAuth, because it assigns instagramClient, which initAuth
        // needs in order to register the listener.
        initView()
        initAuth()
    }

    private fun initArgs(intent: Intent){
        if (intent.hasExtra("fromPage")) {
            fromPage = intent.getStringExtra("fromPage")
        }
        // Relies on fromPage having been read just above; a profile launch takes the caller's
        // fromSource extra, which is null if that extra is missing.
        fromSource = if (getIfCurrentProfile()) {
            intent.getStringExtra("fromSource")
        } else {
            "shopee_video_me"
        }

        val extParam = intent.getSerializableExtra("key_rn_profile_param")
        if(extParam is ProfileParam){
            profileParam = extParam
        }
    }

    private fun initView(){
        // Returns before any view is touched if the config has no Instagram client, so the texts
        // and buttons are left unset.
        instagramClient = LuckyVideoConfig.get().instagramClient ?: return

        (findViewCached(R.id.btn_top_back) as RobotoTextView).text =
            ConfigCenter.getString(R.string.lucky_video_ins_view_title)

        (findViewCached(R.id.tv_login_ins_tips) as RobotoTextView).text =
            ConfigCenter.getString(R.string.lucky_video_ins_login_first_tips)

        (findViewCached(R.id.tv_login_ins_note) as RobotoTextView).text =
            ConfigCenter.getString(R.string.lucky_video_ins_login_second_tips)

        (findViewCached(R.id.tv_login_ins) as RobotoTextView).text =
            ConfigCenter.getString(R.string.lucky_video_ins_login_button_title)

        (findViewCached(R.id.iv_right) as ImageView).visibility = View.GONE
        // The Skip link appears only for profile launches; iv_right is hidden in every case.
        if (getIfCurrentProfile()) {
            val view = findViewCached(R.id.tv_right) as RobotoTextView
            view.apply {
                visibility = View.VISIBLE
                text = ConfigCenter.getString(R.string.lucky_video_ins_skip)
                setOnClickListener(SkipClickListener())
            }
        }

        (findViewCached(R.id.iv_left) as ImageView).setOnClickListener(BackClickListener())
        (findViewCached(R.id.tv_login_ins) as RobotoTextView).setOnClickListener(LoginClickListener())
    }

    private fun initAuth() {
        instagramClient?.let {
            // This listener receives authorization results; onDestroy removes it.
            it.authManager()?.setAuthListener(AuthStateListener())
        }
    }

    /**
     * Fetches the profile for the given id and passes it to connectAgreeWithPermissions. On
     * success the loading dialog stays up until SyncCallback hides it.
     */
    fun fetchProfile(userId: String?) {
        if (instagramClient == null) return
        if (userId == null) return
        loadingHelper.show()
        instagramClient!!.api().getProfile(userId, object : InstagramAPI.ApiListener<InstagramAPI.Profile> {
            override fun onSuccess(response: InstagramAPI.Profile) {
                this@SyncInsActivity.connectAgreeWithPermissions(response.id, response.username)
            }

            override fun onError(reason: Int, errorMessage: String) {
                hideLoading()
                ToastUtils2.show(AppHolder.TAG, "getProfile Failed!!!")
            }
        })
    }

    fun connectAgreeWithPermissions(ins_user_id: String, ins_user_name: String) {
        instagramClient?.let {
            // Sends the Instagram id, the name and the current access token; the result goes to a
            // SyncCallback bound to this activity.
            val param = InsAuthParams(saId = ins_user_id, saName = ins_user_name, saToken = it.authManager().accessToken)
            syncInsService.connectAgreeWithPermissions(param).apply {
                subscribe(SyncCallback<DefaultResponse>(this@SyncInsActivity))
            }
        }
    }

    fun sendConnectEvent(success: Boolean) {
        // Builds {"type":"ShopeeLuckyVideoConnectInsEvent","data":{"success":true}} (or false) and
        // sends it as a string under didReceiveAppEvent.
        val json = JsonObject()
        json.addProperty("type", "ShopeeLuckyVideoConnectInsEvent")
        val data = JsonObject()
        data.addProperty("success", success)
        json.add("data", data)
        EventSender().send(
            "didReceiveAppEvent",
            json.toString()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request code of the Instagram authorization flow
        if (requestCode == 1392) {
            // Only this request code is forwarded to the auth manager; other results go only to
            // the base class.
            instagramClient?.let { it.authManager().onActivityResult(requestCode, resultCode, data) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the auth listener so callbacks no longer reach this destroyed activity, then
        // hides the dialog.
        instagramClient?.let { it.authManager().setAuthListener(null) }
        hideLoading()
    }

    override fun onBackIntercepted(): Boolean {
        // Logs quit_sync_ins with fromSource each time back is intercepted; the true result is
        // returned to BaseActivity2.
        TrackingHelper.trackAction(fromSource, "quit_sync_ins")
        return true
    }

    override fun isTrackingEnabled(): Boolean = true

    override fun trackPageView() {
        val json = JsonObject()
        val viewCommon = JsonObject()
        // The first view sends is_back false and is_initial true, and any later view flips both,
        // e.g.
        // {"view_common":{"is_back":true,"is_initial":false},"from_source":"shopee_video_me"}.
        if (isInitialPageView) {
            viewCommon.addProperty("is_back", false)
            viewCommon.addProperty("is_initial", true)
        } else {
            viewCommon.addProperty("is_back", true)
            viewCommon.addProperty("is_initial", false)
        }
        json.add("view_common", viewCommon)
        json.addProperty("from_source", fromSource)
        TrackingHelper.trackEvent("sync_ins_page_view", json)
    }

    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // Ids that find no view are not cached, so they are looked up again on the next call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * True only when fromPage is exactly "profile"; a null fromPage compares as not equal.
     */
    fun getIfCurrentProfile() = TextUtils.equals(fromPage, "profile")

    fun hideLoading() {
        loadingHelper.hide()
    }

    companion object {
        const val UNSET_VALUE = 0
    }

    /**
     * Hides loading, tracks BACK with fromSource, then goes back.
     */
    inner class BackClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            hideLoading()
            TrackingHelper.trackAction(fromSource, Const.Action.BACK)
            onBackPressed()
        }

    }

    /**
     * Acts like back but tracks SKIP; it is attached only for profile launches.
     */
    inner class SkipClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            hideLoading()
            TrackingHelper.trackAction(fromSource, Const.Action.SKIP)
            onBackPressed()
        }

    }

    inner class LoginClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            TrackingHelper.trackAction(fromSource, Const.Action.LOG_IN_INS)
            // The loading dialog is shown before the client check, so it stays up if
            // instagramClient is null.
            loadingHelper.show()
            instagramClient?.let {
                // An unauthorized user starts authorization from this activity; an authorized user
                // has the profile fetched and synced straight away.
                if (!it.authManager().isAuthorized) {
                    it.authManager().authorize(this@SyncInsActivity)
                } else {
                    it.api().getProfile(object : InstagramAPI.ApiListener<InstagramAPI.Profile> {
                        override fun onSuccess(response: InstagramAPI.Profile) {
                            this@SyncInsActivity.connectAgreeWithPermissions(
                                response.id,
                                response.username
                            )
                        }

                        override fun onError(reason: Int, errorMessage: String) {
                            hideLoading()
                            ToastUtils2.show(AppHolder.TAG, "getProfile Failed!!!")
                        }
                    })
                }
            }
        }

    }

    inner class AuthStateListener : InstagramAuth.AuthListener {
        override fun onAuthError(error: String?) {
            hideLoading()
            // The failure toast is shown only for profile launches; other launches just lose the
            // loading dialog.
            if (getIfCurrentProfile()) {
                ToastUtils2.show(
                    AppHolder.TAG, ConfigCenter.getString(R.string.lucky_video_ins_sync_fail_msg)
                )
            }
        }

        override fun onAuthStateChanged(authorized: Boolean) {
            // An unauthorized state hides loading without a toast.
            if (!authorized) {
                hideLoading()
                return
            }
            instagramClient?.let {
                // Once authorized, fetches the user's own profile and syncs it, the same path as a
                // login tap when already authorized.
                it.api().getProfile(object : InstagramAPI.ApiListener<InstagramAPI.Profile> {
                    override fun onSuccess(response: InstagramAPI.Profile) {
                        this@SyncInsActivity.connectAgreeWithPermissions(
                            response.id,
                            response.username
                        )
                    }

                    override fun onError(reason: Int, errorMessage: String) {
                        hideLoading()
                        ToastUtils2.show(AppHolder.TAG, "getProfile Failed!!!")
                    }
                })
            }
        }

    }

    /**
     * Ignores results once the activity is finishing. A true success hides loading and sends a
     * success event, shows a toast only for music-page launches, and leaves the screen open. A
     * false or missing success, or a failed request, hides loading, shows a toast and finishes;
     * only the failed request also sends the false event.
     */
    inner class SyncCallback<T: DefaultResponse>(val activity: SyncInsActivity) : CallBack<T>() {
        override fun onSucceed(response: T) {
            if(activity.isFinishing){
                return
            }
            // A null success field counts as failure.
            val success = response.success == true
            activity.let {
                if (success) {
                    hideLoading()
                    sendConnectEvent(true)
                    if (fromPage == Const.SourcePage.MUSIC_PAGE) {
                        ToastUtils2.show(AppHolder.TAG,
                            ConfigCenter.getString(R.string.lucky_video_ins_sync_success_msg)
                        )
                    }
                } else {
                    hideLoading()
                    ToastUtils2.show(AppHolder.TAG, "connect agreeWithPermissions  Failed!!!")
                    finish()
                }
            }
        }

        override fun onFailed(errorCode: Int, msg: String?) {
            if(activity.isFinishing){
                return
            }
            activity.let {
                hideLoading()
                ToastUtils2.show(AppHolder.TAG, "connect agreeWithPermissions  Failed!!!")
                activity.finish()
                activity.sendConnectEvent(false)
            }
        }

    }

    override fun trackPageExposure(timeStamp: Long) {
        // Reports exposure under the page name ins_sync_page with an empty source and the given
        // time stamp.
        PublishTracker.reportPageExposure(CopyIPageFrom("", "ins_sync_page"), timeStamp)
    }

}
