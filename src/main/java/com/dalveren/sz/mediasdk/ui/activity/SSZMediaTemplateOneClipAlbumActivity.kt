/*
 * Hosts the album picker in template one-clip mode. It reads a global config and trigger mode from
 * its intent, places one SSZNewMediaFragment in a full-size FrameLayout, and returns RESULT_OK to
 * its caller once certain child activities succeed. Launcher.startAlbum builds that intent and
 * starts the activity for result. While the album preview is showing, back presses and all touch
 * events are swallowed.
 */
package com.dalveren.sz.mediasdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.widget.FrameLayout
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.fragment.SSZNewMediaFragment
import com.dalveren.sz.mediasdk.ui.inter.IPreviewResultListener as AlbumPreviewResultListener

class SSZMediaTemplateOneClipAlbumActivity : BaseActivity() {
    @JvmField
    var triggerMode: String = ""
    /**
     * Replaced with a default SSZMediaGlobalConfig when the intent has none, so it is non-null
     * once onCreate has read the intent.
     */
    @JvmField
    var globalConfig: SSZMediaGlobalConfig? = null
    override fun getJobId(): String {
        return globalConfig?.jobId ?: ""
    }

    override fun isBackHandled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.media_sdk_open_vertical_enter, R.anim.media_sdk_close_bottom_to_top)
        super.onCreate(savedInstanceState)
        globalConfig = intent?.getParcelableExtra("global_config")
        triggerMode = intent?.getStringExtra("trigger_mode") ?: ""
        if (globalConfig == null) {
            globalConfig = SSZMediaGlobalConfig()
        }
        // Goes through BaseActivity's View overload, so this FrameLayout sits inside
        // contentContainer and gives the fragment a container id.
        setContentView(FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            id = R.id.media_sdk_album_root_view
        })
        val bundle = Bundle().apply {
            putParcelable("media_sdk_param", globalConfig)
            putInt("key_album_mode", 2)
            putString("pre_sub_page_name", preSubPageName)
            putString("trigger_mode", triggerMode)
        }
        supportFragmentManager.run {
            // Reuses an SSZNewMediaFragment the fragment manager already restored, matched by
            // exact class, so recreating the activity does not add a second copy.
            val reuseFragment = fragments.firstOrNull {
                it::class.java == SSZNewMediaFragment::class.java
            } as SSZNewMediaFragment?
            val fragment = reuseFragment ?: try {
                SSZNewMediaFragment::class.java.newInstance().apply {
                    arguments = bundle
                }
            } catch (e: InstantiationException) {
                null
            } catch (e: IllegalAccessException) {
                null
            }
            // Only a fragment not yet added is committed, so a restored fragment stays as it is.
            fragment?.takeIf { !it.isAdded }?.let {
                beginTransaction().run {
                    add(R.id.media_sdk_album_root_view, it)
                    commit()
                }
            }
        }
        // Runs after the fragment transaction is committed. With no media jobs left, the activity
        // finishes right away.
        finishIfNoMediaJobs()
    }

    /**
     * The exit animation is set after super.finish, which also runs BaseActivity's close-helper
     * notification.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.media_sdk_close_top_to_bottom, R.anim.media_sdk_close_vertical_exit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An open album preview is dismissed on every returning result, before the codes are
        // checked.
        val albumPreviewState = AlbumPreviewState
        if (albumPreviewState.isShowing()) {
            albumPreviewState.dismiss(true)
        }
        // RESULT_OK from request 105, 100 or 115 is passed unchanged to this activity's caller,
        // and the activity then finishes. A cancel from request 100 instead hands the preview's
        // selected list to every listener.
        if ((requestCode == 105 || requestCode == 100 || requestCode == 115) && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        } else if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            // The list is null when data or the extra is missing, and listeners then receive null.
            val previewListResult = data?.getParcelableArrayListExtra<Parcelable>("preview_result_selected_list")
            for (listener in listeners) {
                listener.onPreviewResult(previewListResult)
            }
        }
    }

    override fun onBackPressed() {
        val albumPreviewState = AlbumPreviewState
        if (albumPreviewState.isShowing()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Notified in list order when request 100 returns RESULT_CANCELED; this class only reads the
     * list.
     */
    @JvmField
    val listeners = ArrayList<AlbumPreviewResultListener>()

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true marks the event handled, so no view under the preview receives it.
        if (AlbumPreviewState.isShowing()) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        @JvmField
        val LAUNCHER = Launcher()
    }

    class Launcher {

        /**
         * Logs and returns without sending an intent when the activity or config is null.
         * Otherwise it starts this activity for result with request code 114 and sets the
         * pre_sub_page_name extra to SSZTemplateCategoryFragment.
         */
        fun startAlbum(
                activity: Activity?,
                globalConfig: SSZMediaGlobalConfig?,
                triggerMode: String?
        ) {
            activity ?: run {
                Logger2.debug("SSZMediaTemplateOneClipAlbumActivity", "fail to start activity, context == null")
                return
            }
            globalConfig ?: run {
                Logger2.debug("SSZMediaTemplateOneClipAlbumActivity", "fail to start activity, globalConfig == null")
                return
            }
            Intent(
                    activity,
                    SSZMediaTemplateOneClipAlbumActivity::class.java
            ).let {
                it.putExtra("global_config", globalConfig)
                var preSubName = ""
                if (preSubName.isEmpty()) {
                    preSubName = "SSZTemplateCategoryFragment"
                }
                if (preSubName.isNotEmpty()) {
                    it.putExtra("pre_sub_page_name", preSubName)
                }
                it.putExtra("trigger_mode", triggerMode)
                activity.startActivityForResult(it, 114)
            }
        }
    }
}
