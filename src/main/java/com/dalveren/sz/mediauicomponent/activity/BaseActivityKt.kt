/*
 * A base for media pages that reports each lifecycle step to the SDK's lifecycle tracker, holds
 * audio focus while resumed, and closes the page on event-bus messages. onCreate registers with
 * EventBus and the close helper and reads the previous sub page name from the intent; onDestroy
 * unregisters from EventBus. The leaving steps, onLeavingActivity and then doReleaseResource, run
 * once per page: in onPause when the page is finishing, otherwise in onDestroy, with the destroyed
 * flag as the guard. A chat-call message that arrives while the page is resumed posts a
 * MediaActivityFinishMsg and reports a key event.
 */
package com.dalveren.sz.mediauicomponent.activity

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import com.dalveren.sdk.Sdk
import com.dalveren.sz.mediasdk.SdkConfig
import com.dalveren.sz.mediasdk.endpoint.EndpointConfig
import com.dalveren.sz.mediasdk.event.MediaActivityFinishMsg
import com.dalveren.sz.mediasdk.event.SSZMediaChatCallState
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivityKt : FragmentActivity() {
    // A page without a tag of its own is closed only by a finish-all message.
    open fun getPageTag(): String? = null

    /**
     * This is lazy, so the SDK instance is looked up on first use, which is onCreate at the
     * earliest.
     */
    val lifecycleTracker by lazy {
        Sdk.getInstance().lifecycleTracker
    }

    open fun onLeavingActivity(isFinishing: Boolean) {}

    /** The media job the page works for; a page without one gives "". */
    open fun getJobId(): String = ""

    /**
     * Frees the page's resources once, as it leaves: true when it is finishing (from onPause),
     * false when it is destroyed without finishing first.
     */
    open fun doReleaseResource(flag: Boolean): Boolean = true

    abstract fun currentPage(): String

    /**
     * This is null when the system service is not an AudioManager, and the audio focus steps are
     * then skipped.
     */
    private val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as? AudioManager }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleTracker.onActivityCreated(this)

        // This registration is matched by the unregister in onDestroy, so the @Subscribe methods
        // below receive messages only between the two.
        EventBus.getDefault().register(this)

        SdkConfig.getInstance().activityCloseHelper.onCreate(this)

        // A missing intent or a missing extra gives an empty name.
        defaultPreSubPageName = intent?.getStringExtra("pre_sub_page_name")?: ""
    }

    // The page name the intent gives; a page may name its own through getPreSubPageName.
    var defaultPreSubPageName = ""

    open fun getPreSubPageName(): String = defaultPreSubPageName


    public override fun onDestroy() {
        // A finishing page has already run the leaving steps in onPause and set destroyed, so this
        // branch runs only for a page destroyed without finishing.
        if (!destroyed) {
            onLeavingActivity(false)
            doReleaseResource(false)
            destroyed = true
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        lifecycleTracker.onActivityDestroyed(this)
    }

    public override fun onResume() {
        super.onResume()
        isResumed = true
        lifecycleTracker.onActivityResumed(this)

        // Focus is requested only while music is active, and it is given up again in onPause.
        audioManager?.let {
            if (it.isMusicActive) {
                it.requestAudioFocus(null, 3, 2);
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        isResumed = false
        lifecycleTracker.onActivityPaused(this)
        audioManager?.abandonAudioFocus(null)

        // isFinishing separates a page that is leaving for good from one that is only going to the
        // background. Only a leaving page releases here, earlier than onDestroy.
        if (isFinishing) {
            androidx.emoji.a.s?.onActivityFinishing(this)
            if (!destroyed) {
                onLeavingActivity(true)
                doReleaseResource(true)
                destroyed = true
            }
        }
    }

    final override fun onStart() {
        super.onStart()
        lifecycleTracker.onActivityStarted(this)
        androidx.emoji.a.s?.onActivityStarted(this)

    }

    final override fun onStop() {
        super.onStop()
        lifecycleTracker.onActivityStopped(this)
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaActivityFinishMsg(msg: MediaActivityFinishMsg?) {
        // && binds tighter than ||, so isAllFinish alone closes the page; otherwise the message's
        // tag must be non-empty and equal getPageTag(). For example, tag "a" against a page tag of
        // null does not close the page.
        if (msg != null && (!TextUtils.isEmpty(msg.activityTag) && msg.activityTag == getPageTag() || msg.isAllFinish)) {
            finish()
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenSSZMediaChatCallState(sszMediaChatCallState: SSZMediaChatCallState?) {
        // Only a resumed page reacts, so pages in the background post nothing.
        if (sszMediaChatCallState != null && isResumed){
            val enable = EndpointConfig.isChatCallListenEnabled();
            androidx.core.a.h("listenSSZMediaChatCallState enable:", enable, "BaseActivityKt")
            if(enable){
                EventBus.getDefault().post(MediaActivityFinishMsg());
                with(KeyEventReporter) {
                    addEvent("ShopeeChatCall alreadyInSDK:1")
                    report()
                }
            }
        }
    }

    /**
     * This is set once the leaving steps have run, and both onPause and onDestroy check it so
     * those steps run once.
     */
    private var destroyed = false
    // The build's android.jar holds Activity's final isResumed(); the getter takes another JVM name.
    @get:JvmName("isMediaPageResumed")
    var isResumed: Boolean = false
        private set

    override fun finish() {
        // The close helper hears of every finish call, whether it comes from a close message or
        // from elsewhere, before the Activity finishes.
        SdkConfig.getInstance().activityCloseHelper.onFinish(this)
        super.finish()
    }

    /**
     * It is built on the first call to getWindowInsetsController and reused after that.
     */
    private val windowInsetsControllerCompat by lazy {
        WindowInsetsControllerCompat(window, window.decorView)
    }

    fun getWindowInsetsController(): WindowInsetsControllerCompat {
        return windowInsetsControllerCompat
    }
}
