/*
 * Hosts a full-screen, black-backed media browser for a chat conversation, driven by a BrowserData
 * that names the conversation and the message to open. `setupContent` builds a
 * ChatMediaBrowserView with permission callbacks and makes it the main view. Later lifecycle
 * callbacks find the paging view with id `browser` and start, stop or release page view holders
 * that are tagged with their adapter position. Leaving uses the return transition only while the
 * shown page is still the opened message. Presenter data-source state is saved into a nested
 * bundle.
 */
package com.dalveren.app.ui.chat2.mediabrowser

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.biometric.b0
import androidx.core.app.c
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.react.AppComponentProvider
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.ui.chat.ChatComponent
import com.dalveren.app.ui.chat2.mediabrowser.base.MediaBrowserControl
import com.dalveren.app.util.ActivityComponentHolder
import com.dalveren.br.R

open class ChatMediaBrowserActivity : BaseActivity2(), ActivityComponentHolder {

    /**
     * Identifies the media to open by conversation id, message id and an optional request id
     * string.
     */
    data class BrowserData(
        val convId: Long,
        val msgId: Long,
        val msgRequestId: String?,
    ) : Parcelable {

        /**
         * Both ids must be strictly positive; zero or negative values count as invalid.
         * `msgRequestId` is not checked.
         */
        fun isValid(): Boolean {
            return convId > 0 && msgId > 0
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written in the order convId, msgId, msgRequestId, and `createFromParcel`
         * reads them back in that same order; changing one side alone would swap or corrupt
         * values.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(convId)
            parcel.writeLong(msgId)
            parcel.writeString(msgRequestId)
        }

        class BrowserDataCreator : Parcelable.Creator<BrowserData> {
            override fun createFromParcel(`in`: Parcel): BrowserData {
                return BrowserData(`in`.readLong(), `in`.readLong(), `in`.readString())
            }

            override fun newArray(size: Int): Array<BrowserData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BrowserData> = BrowserDataCreator()
        }
    }

    /**
     * Created and injected in `injectComponent`, and handed out through `getComponent` for code
     * that looks up this activity's component.
     */
    private lateinit var component: ChatComponent

    lateinit var view: ChatMediaBrowserView

    override fun getComponent(): Any {
        return component
    }

    override fun injectComponent(appUser: AppUser) {
        // Throws if the provider has no react component at this point.
        val reactComponent = AppComponentProvider.get().reactComponent!!
        component = ChatComponent(ActivityModule(this), b0(), reactComponent).also {
            it.inject(this)
        }
    }

    override fun setScreenName(): String {
        return "ChatMediaBrowserActivity"
    }

    var browserData: BrowserData? = null

    override fun setupContent(savedInstanceState: Bundle?) {
        val data = browserData
        // Without browser data there is nothing to show, so the activity closes before any view is
        // built. `view` then stays uninitialized, which `onDestroy` checks for.
        if (data == null) {
            finish()
            return
        }
        val view = ChatMediaBrowserView(
            this, data, savedInstanceState,
            object : MediaBrowserView.MediaBrowserCallback {
                override fun requestPermission() {
                    c.c_2.a(this@ChatMediaBrowserActivity)
                }

                override fun openSettings() {
                    c.c_2.e(this@ChatMediaBrowserActivity)
                }

                override fun showRationale() {
                    c.c_2.b(this@ChatMediaBrowserActivity)
                }
            }
        )
        // The view is constructed in code rather than inflated, so `onFinishInflate` is called
        // directly before it is attached.
        view.onFinishInflate()
        this.view = view
        setMainView(view)
        getActionBarView().visibility = View.GONE
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.background = ColorDrawable(Color.BLACK)
    }

    override fun finishAfterTransition() {
        val currentMsgId: Long? =
            view.findViewById<ChatMediaBrowserPageView>(R.id.browser).getCurrentMsgId()
        val data: BrowserData? = browserData
        // If the user paged to a different message, this falls back to a plain finish without the
        // shared return transition. A null `browserData` only matches a null current id.
        if (currentMsgId == data?.msgId) {
            super.finishAfterTransition()
        } else {
            super.finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        view.apply {
            // Inside `apply`, `browserData` is the view's own property, so the model tracked is
            // the one for the originally opened message, or null if none matches.
            trackingSession.trackBackPress(presenter.models.find { it.msgId == this.browserData.msgId })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards the case where `setupContent` finished early and never assigned `view`.
        if (!::view.isInitialized) return
        view.apply {
            findViewById<ChatMediaBrowserPageView>(R.id.browser).run {
                // Holders are looked up by position tag. Positions with no attached holder are
                // skipped, so only pages that currently have views are released.
                for (i in 0 until adapter.items.size) {
                    val vh = findViewWithTag<ChatMediaBrowserPageView.MediaPageAdapter.MediaPageViewHolder>(i) ?: continue
                    vh.getItemView()?.release()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        view.apply {
            findViewById<ChatMediaBrowserPageView>(R.id.browser).run {
                // Only the page at `currentPosition` is touched, and only if its item view
                // implements MediaBrowserControl, for example a playable page; other pages keep
                // their state.
                val vh =
                    findViewWithTag<ChatMediaBrowserPageView.MediaPageAdapter.MediaPageViewHolder>(currentPosition) ?: return@run
                vh.getItemView()?.let {
                    if (it is MediaBrowserControl) {
                        it.stop()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        view.apply {
            findViewById<ChatMediaBrowserPageView>(R.id.browser).run {
                val vh =
                    findViewWithTag<ChatMediaBrowserPageView.MediaPageAdapter.MediaPageViewHolder>(currentPosition) ?: return@run
                vh.getItemView()?.let {
                    if (it is MediaBrowserControl) {
                        it.start()
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 64 is acted on, and only the first grant result is checked. An empty
        // result array counts as not granted.
        if (requestCode == 64) {
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                view.presenter.onPermissionGranted()
            }
        }
        // Runs for every request code, whether or not permission was granted.
        TrackingHelper.handlePermissionResult(this, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view.apply {
            // `savedInstanceState` is passed to ChatMediaBrowserView in `setupContent`. These four
            // values from the presenter's data source are stored together under
            // "presenter_save_state".
            val model = presenter.dataSource
            val b = Bundle()
            b.apply {
                putBoolean("video_muted", model.videoMuted)
                putInt("older_limit", model.olderLimit)
                putInt("newer_limit", model.newerLimit)
                putBoolean("more_older", model.moreOlder)
            }
            outState.putParcelable("presenter_save_state", b)
        }
    }

    // Ignores the requested value and always follows the user's orientation preference.
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
    }
}
