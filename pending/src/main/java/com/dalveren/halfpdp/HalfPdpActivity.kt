/*
 * Hosts a React Native product page as a half-screen overlay that slides up over a dimmed mask and
 * closes on back press or on a tap above it. onCreate parses route parameters into routeParams and
 * optEnable, picks one of two layouts from optEnable, mounts the React view, then runs
 * doStartAnimation, which moves baseContent and fades the mask color. The touch listener installed
 * last on activityContainer decides between forwarding vertical drags to baseContent and turning a
 * tap above it into a HalfPdpEvent. Most methods first ask ShPerfA, ShPerfB or ShPerfC with
 * perfEntry and a fixed index; when that reports the call as handled, its result replaces the
 * method body.
 */
package com.dalveren.halfpdp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.halfpdp.event.HalfPdpEvent
import com.dalveren.luban.common.utils.page.PageInfo
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.react.sdk.util.GsonUtils
import com.dalveren.sz.bizcommon.base.BaseReactActivity
import com.dalveren.sz.bizcommon.base.ILiveServiceProvider
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.scrollanim.ScrollAnimIndicatorView
import com.dalveren.sz.bizcommon.utils.DensityUtils
import com.dalveren.sz.bizcommon.utils.MediaLimitUiTask
import com.dalveren.sz.bizcommon.utils.SystemBarUtils

import kotlin.math.abs

import org.json.JSONObject

@Keep
class HalfPdpActivity : BaseReactActivity(), com.dalveren.luban.common.utils.page.PageTrackingProvider {
    /**
     * React view created in onCreate from the module; it is null when the module is null, so every
     * lifecycle forward uses a safe call.
     */
    private var iReactView: com.dalveren.sdk.modules.ui.react.IReactView? = null
    /**
     * Either a HalfPdpNativeContainer or its V2 subclass, depending on the layout; isOptEnable()
     * checks which one was inflated.
     */
    private lateinit var baseContent: HalfPdpNativeContainer
    private lateinit var activityContainer: FrameLayout
    /**
     * Raw screen coordinates of the last ACTION_DOWN; moves are measured from this point, not from
     * the previous move.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Becomes true once a gesture passes baseContent.touchSlop on either axis, which separates a
     * drag from a tap on release.
     */
    private var isMoveAction = false
    /**
     * Once a gesture has been judged vertical, this keeps forwarding the rest of it to baseContent
     * even if later moves turn horizontal.
     */
    private var dispatchToBaseContainer = false
    /**
     * Starts as a default instance so that baseColor(), maskAlpha and getRouteParams() have values
     * even when parsing fails.
     */
    private lateinit var routeParams: ImageUiCallbackTask
    private var mILiveServiceProvider: ILiveServiceProvider? = null
    /**
     * Copied from routeParams.enable; it selects the v2 layout, the eased interpolator and the
     * deferred start of the enter animation.
     */
    private var optEnable = false
    /**
     * In the v2 layout this is a separate mask view; otherwise activityContainer itself is tinted
     * as the mask.
     */
    private lateinit var mMaskView: View
    private var mHalfTrack: HalfTrack? = null

    private val apmPageTracking: PageTracking = object : PageTracking {

        // Falls back to a fixed page name with a false flag unless the perf hook returns its own
        // PageInfo.
        override fun getPageInfo(): PageInfo {
            if (perfEntry != null) {
                val arr = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 1, arrayOf<Class<*>>(), PageInfo::class.java)
                if (arr[0] as Boolean) {
                    return arr[1] as PageInfo
                }
            }
            return PageInfo("HalfPdpActivity", false)
        }
    }

    init {
        this.routeParams = ImageUiCallbackTask()
    }

    private fun addScrollAnimIndicatorView() {
        // Builds a 10dp indicator tied to the React tag from the route params. It is inserted at
        // index 0 so it sits beneath later children of baseContent.
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 6, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        try {
            val reactInstanceManager = reactInstanceManager
            // Without a live React context the indicator cannot post to React, so nothing is
            // added.
            if (reactInstanceManager == null || reactInstanceManager.currentReactContext == null) return
            val scrollAnimView = ScrollAnimIndicatorView(this)
            scrollAnimView.notifyViewReactTag = routeParams.notifyViewReactTag
            scrollAnimView.reactContext = reactInstanceManager.currentReactContext
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 10.0f))
            layoutParams.topMargin = 0
            baseContent.addView(scrollAnimView, 0, layoutParams)
        } catch (e: Throwable) {
            Logger2.error(e, "addScrollAnimIndicatorView")
        }
    }

    /**
     * Prefixes s with a two-digit hex alpha. For example, f = 0.4 gives round(102) = "66", so the
     * result is "#66" + s. f = 0 gives "0", which is padded to "00". Color.parseColor reads this
     * as #AARRGGBB only when s holds six hex digits.
     */
    private fun convertOpacityColor(f: Float, s: String): String {
        if (perfEntry != null) {
            val arr = ShPerfB.perf(arrayOf<Any?>(f, s), this, perfEntry, false, 7, arrayOf<Class<*>>(Float::class.java, String::class.java), String::class.java)
            if (arr[0] as Boolean) {
                return arr[1] as String
            }
        }
        var alpha = Integer.toHexString(Math.round(255f * f))
        if (alpha.length == 1) {
            alpha = "0$alpha"
        }
        return "#" + alpha + s
    }

    private fun doStartAnimation() {
        if (perfEntry != null) {
            val arr = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 10, arrayOf<Class<*>>(), Void.TYPE)
            if (arr[0] as Boolean) {
                return
            }
        }
        val helper = HalfPdpHelper
        // Pins baseContent to its current height before moving it when the helper hook or the
        // "fixAnimHeight" switch says so. The switch is read only when baseContent is the V2
        // container.
        val isFixAnimHeight = if (ShPerfC.checkNotNull(HalfPdpHelper.perfEntry) && ShPerfC.on(arrayOf<Any?>(this), helper, HalfPdpHelper.perfEntry, false, 2, arrayOf<Class<*>>(Activity::class.java), Boolean::class.javaPrimitiveType!!)) {
            ShPerfC.perf(arrayOf<Any?>(this), helper, HalfPdpHelper.perfEntry, false, 2, arrayOf<Class<*>>(Activity::class.java), Boolean::class.javaPrimitiveType!!) as Boolean
        } else {
            (if (isOptEnable()) this else null)?.getLiveServiceProvider()?.isSwitchEnabled("fixAnimHeight") == true
        }
        if (isFixAnimHeight) {
            baseContent.fixHeight(baseContent.height)
        }
        val valueAnimator = ValueAnimator.ofFloat(HalfPdpNativeContainer.animStartOffset, HalfPdpNativeContainer.animEndOffset)
        // The animated value runs from animStartOffset to animEndOffset over 300 ms. translationY
        // is set to its negative, so the panel moves up as the value grows.
        valueAnimator.interpolator = if (optEnable) AccelerateDecelerateInterpolator() else LinearInterpolator()
        valueAnimator.duration = 300
        // In v2 the container was hidden in onCreate. It is shown here only after the panel is
        // placed at the start offset with a fully transparent mask, so the first frame does not
        // flash the panel in its final place.
        if (optEnable) {
            try {
                activityContainer.visibility = View.VISIBLE
                baseContent.translationY = -HalfPdpNativeContainer.animStartOffset
                val maskColor = Color.parseColor(convertOpacityColor(0f, routeParams.baseColor()))
                mMaskView.setBackgroundColor(maskColor)
            } catch (e: Throwable) {

            }
        }
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                if (perfEntry != null) {
                    val arr = ShPerfB.perf(arrayOf<Any?>(valueAnimator), this, perfEntry, false, 1, arrayOf<Class<*>>(ValueAnimator::class.java), Void.TYPE)
                    if (arr[0] as Boolean) {
                        return
                    }
                }
                try {
                    val value = valueAnimator.animatedValue as Float
                    baseContent.translationY = -value
                    // Progress from 0 to 1 scaled by the mask alpha. At the halfway point with the
                    // default 0.4 this gives 0.5 × 0.4 = 0.2, which round(51) turns into hex alpha
                    // "33".
                    var alpha = (value - HalfPdpNativeContainer.animStartOffset) / (HalfPdpNativeContainer.animEndOffset - HalfPdpNativeContainer.animStartOffset)
                    var maskAlpha = routeParams.maskAlpha
                    // Values outside the open range (0, 1), including exactly 1, fall back to 0.4.
                    if (maskAlpha <= 0 || maskAlpha >= 1) {
                        maskAlpha = 0.4f
                    }
                    alpha *= maskAlpha
                    val alphaColor = Color.parseColor(convertOpacityColor(alpha, routeParams.baseColor()))
                    mMaskView.setBackgroundColor(alphaColor)
                    // paint backgroundview
                    baseContent.setPaintColor(alphaColor)
                    // The v1 layout has no separate mask view, so the container background also
                    // carries the tint.
                    if (!optEnable) {
                        baseContent.setBackgroundColor(alphaColor)
                    }
                } catch (e: Throwable) {

                }
            }
        })
        valueAnimator.addListener(object : AnimatorListenerAdapter() {

            // Snaps the panel and mask to their end values rather than trusting the last update
            // frame, then marks the container's animation as finished.
            override fun onAnimationEnd(animator: Animator) {
                if (perfEntry != null) {
                    val arr = ShPerfB.perf(arrayOf<Any?>(animator), this, perfEntry, false, 1, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)
                    if (arr[0] as Boolean) {
                        return
                    }
                }
                try {
                    baseContent.translationY = -HalfPdpNativeContainer.animEndOffset
                    var maskAlpha = routeParams.maskAlpha
                    if (maskAlpha <= 0 || maskAlpha >= 1) {
                        maskAlpha = 0.4f
                    }
                    val maskColor = Color.parseColor(convertOpacityColor(maskAlpha, routeParams.baseColor()))
                    mMaskView.setBackgroundColor(maskColor)
                    baseContent.setPaintColor(maskColor)
                    if (!optEnable) {
                        baseContent.setBackgroundColor(maskColor)
                    }
                    baseContent.setAnimFinish(true)
                    baseContent.onEnterAnimationEnd()
                } catch (e: Throwable) {

                }
            }
        })
        valueAnimator.start()
    }

    /**
     * Resolves the React page route. The helper hook wins first, then the "half_screen_pdp" key of
     * the A/B config "half_screen_pdp_handover". A missing or empty config counts as "video",
     * which selects the video product page route; any other value selects the half product page
     * route.
     */
    private val rnPage: String
        get() {
            if (perfEntry != null) {
                val arr = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 13, arrayOf<Class<*>>(), String::class.java)
                if (arr[0] as Boolean) {
                    return arr[1] as String
                }
            }
            val helperResult = if (HalfPdpHelper.perfEntry != null) ShPerfB.perf(arrayOf<Any?>(), HalfPdpHelper, HalfPdpHelper.perfEntry, false, 4, arrayOf<Class<*>>(), String::class.java) else null
            val pageHandover: String
            if (helperResult != null && helperResult[0] as Boolean) {
                pageHandover = helperResult[1] as String
            } else {
                val handoverConfig: String? = HalfPdpHelper.abTesting?.getStringValue("half_screen_pdp_handover")
                pageHandover = if (handoverConfig.isNullOrEmpty()) {
                    "video"
                } else {
                    JSONObject(handoverConfig).optString("half_screen_pdp", "video")
                }
            }
            if (pageHandover == "video") {
                return "@shopee-rn/lucky-video/PRODUCT_PAGE"
            }
            return "@shopee-rn/product-page/HALF_PRODUCT_PAGE"
        }

    /**
     * Replaces the default routeParams with the activity's JSON param. If parsing throws, the
     * defaults and optEnable = false stay in place.
     */
    private fun parseRnParams() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 24, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        try {
            this.routeParams = com.dalveren.navigator.JsonUtils.fromJson(this.param, ImageUiCallbackTask::class.java)
            this.optEnable = routeParams.enable
        } catch (e: Throwable) {
            Logger2.error(e, "HalfPdpActivity parseRnParams")
        }
    }

    /**
     * The shared ActivityEventService only observes the key event. Its return is ignored and
     * failures are logged, so super still decides the result.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        val arr = ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(keyEvent), this, perfEntry, false, 8, arrayOf<Class<*>>(KeyEvent::class.java), Boolean::class.javaPrimitiveType!!)
        if (arr) {
            return ShPerfC.perf(arrayOf<Any?>(keyEvent), this, perfEntry, false, 8, arrayOf<Class<*>>(KeyEvent::class.java), Boolean::class.javaPrimitiveType!!) as Boolean
        }
        try {
            val halfpdpService = com.dalveren.core.servicerouter.ServiceRouter.instance.get(com.dalveren.sz.bizcommon.base.ActivityEventService::class.java)
            halfpdpService?.dispatchKeyEvent(this, keyEvent)
        } catch (e: Throwable) {
            Logger2.error(e, "HalfpdpActivity dispatchKeyEvent!!!")
        }
        return super.dispatchKeyEvent(keyEvent)
    }

    /**
     * The event service sees every touch before the normal dispatch, which then reaches the
     * activityContainer listener.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val perf = ShPerfA.perf(arrayOf<Any?>(ev), this, perfEntry, false, 9, arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType!!)
        if (perf.on) {
            return perf.result as Boolean
        }
        try {
            val halfpdpService = com.dalveren.core.servicerouter.ServiceRouter.instance.get(com.dalveren.sz.bizcommon.base.ActivityEventService::class.java)
            halfpdpService?.dispatchTouchEvent(this, ev)
        } catch (e: Throwable) {
            Logger2.error(e, "HalfpdpActivity dispatchTouchEvent!!!")
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Looks the provider up lazily and caches it. A null lookup is not cached, so the next call
     * tries again.
     */
    fun getLiveServiceProvider(): ILiveServiceProvider? {
        val arr = ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), ILiveServiceProvider::class.java)
        if (arr) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), ILiveServiceProvider::class.java) as ILiveServiceProvider?
        }
        if (mILiveServiceProvider == null) {
            mILiveServiceProvider = com.dalveren.core.servicerouter.ServiceRouter.instance.get(ILiveServiceProvider::class.java)
        }
        return mILiveServiceProvider
    }

    override fun onCreate(bundle: Bundle?) {
        if (perfEntry != null) {
            val arr = ShPerfB.perf(arrayOf<Any?>(bundle), this, perfEntry, false, 19, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            if (arr[0] as Boolean) {
                return
            }
        }
        try {
            // Runs before super.onCreate so the window flags are in place before the base class
            // builds the window.
            MediaLimitUiTask.setTranslucent(this, 1073741824)
        } catch (e: Throwable) {
            Logger2.error(e, "HalfPdpActivity onCreate translucent")
        }
        super.onCreate(bundle)
        // Must run before the layout choice, because optEnable decides which content view is set.
        parseRnParams()
        try {
            // -1 means no source-specific color, so black is used when black navigation bars are
            // enabled. 0 leaves the bar unchanged, and any other value is applied. A null provider
            // throws here, the exception is swallowed, and the bar keeps its color.
            val navColor = if (optEnable && !TextUtils.isEmpty(routeParams.source)) getLiveServiceProvider()!!.getNavigationBarColor(routeParams.source) else -1
            if (navColor == -1) {
                if (SystemBarUtils.isBlackNavigationBarEnabled()) {
                    setNavigationBarColor(StringTools.getColor(R.color.black))
                }
            } else if (navColor != 0) {
                setNavigationBarColor(navColor)
            }
        } catch (e: Throwable) {
        }
        if (!optEnable) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent))
        }
        var rnContainer: ViewGroup? = null

        // The v2 layout has no separate React container, so the React view goes straight into
        // baseContent further down.
        if (optEnable) {
            setContentView(R.layout.activity_lucky_video_half_pdp_v2)
        } else {
            setContentView(R.layout.activity_lucky_video_half_pdp)
            rnContainer = findViewById<FrameLayout>(R.id.pdp_rn_container)
        }
        baseContent = findViewById<HalfPdpNativeContainer>(R.id.pdp_base_container)
        activityContainer = findViewById<FrameLayout>(R.id.pdp_activity_container)
        // The indicator is added only for a positive React tag, that is, when a React view is
        // expected to receive scroll notifications.
        if (routeParams.notifyViewReactTag > 0) {
            addScrollAnimIndicatorView()
        }
        if (rnContainer == null) {
            rnContainer = baseContent
        }
        mMaskView = if (optEnable) findViewById<View>(R.id.mask_view) else activityContainer
        val baseContent = baseContent
        // The local val gives a smart cast to the V2 type, which the mutable lateinit property
        // cannot.
        if (baseContent is HalfPdpNativeContainerV2) {
            val cornerRadius = routeParams.cornerRadius
            // A negative radius keeps the container's own corner radius.
            if (cornerRadius >= 0) {
                baseContent.setCornerRadius(cornerRadius)
            }
            baseContent.setUpdateAlphaEnable(routeParams.updateAlphaEnable)
            baseContent.setMaskView(mMaskView)
            val helperResult = if (HalfPdpHelper.perfEntry != null) ShPerfB.perf(arrayOf<Any?>(this), HalfPdpHelper, HalfPdpHelper.perfEntry, false, 7, arrayOf<Class<*>>(Activity::class.java), Boolean::class.javaPrimitiveType!!) else null
            // When the helper hook or the "reportTrackEnable" switch allows it, a HalfTrack is
            // shared with the container and stamped with its creation time. onDestroy then reports
            // it.
            var fullRemoteFlag = if (helperResult != null && helperResult[0] as Boolean) {
                helperResult[1] as Boolean
            } else {
                (if (isOptEnable()) this else null)?.getLiveServiceProvider()?.isSwitchEnabled("reportTrackEnable") == true
            }
            if (fullRemoteFlag) {
                val track = HalfTrack()
                mHalfTrack = track
                this.baseContent.setHalfTrack(track)
                track.source = routeParams.source
                track.createTime = System.currentTimeMillis()
            }
        }
        val param = this.param
        val module = (this.module)
        if (module != null) {
            // The React view is resumed right after it is attached, because onResume may already
            // have run.
            iReactView = module.createReactView(this, this.reactViewHandler, rnPage, param)
            rnContainer.addView(iReactView!!.getView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            iReactView!!.onResume()
        }
        // The v2 path hides the container and waits for the posted runnable, so baseContent has
        // been laid out before its height is read in doStartAnimation.
        if (optEnable) {
            activityContainer.visibility = View.INVISIBLE
            baseContent.post({
                if (perfEntry != null) {
                    val arr = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 16, arrayOf<Class<*>>(), Void.TYPE)
                    if (arr[0] as Boolean) {
                        return@post
                    }
                }
                doStartAnimation();
            })
        } else {
            doStartAnimation()
        }

        setHalfClickCloseListener()
    }

    override fun onDestroy() {
        val arr = ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>>(), Void.TYPE)
        if (arr) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Finalises timing against createTime from onCreate. For example, created at 1000 and
        // destroyed at 4000 gives a duration of 3000. The JSON is reported through the provider
        // only when baseContent is the V2 container, and any failure is ignored.
        super.onDestroy()
        iReactView?.onDestroy()
        mHalfTrack?.let { track ->
            track.endTime = System.currentTimeMillis()
            track.findViewDuration = track.findViewTime - track.createTime
            track.duration = track.endTime - track.createTime
            val helper = HalfPdpHelper
            if (ShPerfC.checkNotNull(HalfPdpHelper.perfEntry) && ShPerfC.on(arrayOf<Any?>(this, track), helper, HalfPdpHelper.perfEntry, false, 5, arrayOf<Class<*>>(Activity::class.java, HalfTrack::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(this, track), helper, HalfPdpHelper.perfEntry, false, 5, arrayOf<Class<*>>(Activity::class.java, HalfTrack::class.java), Void.TYPE)
            } else {
                try {
                    (if (isOptEnable()) this else null)?.getLiveServiceProvider()?.reportTrack(GsonUtils.gson.toJson(track))
                } catch (throwable: Throwable) {
                }
            }
        }
    }

    /**
     * As with the other dispatch methods, the service is told first and super.onKeyDown gives the
     * result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val perf = ShPerfA.perf(arrayOf<Any?>(keyCode, event), this, perfEntry, false, 21, arrayOf<Class<*>>(Int::class.java, KeyEvent::class.java), Boolean::class.javaPrimitiveType!!)
        if (perf.on) {
            return perf.result as Boolean
        }
        try {
            val halfpdpService = com.dalveren.core.servicerouter.ServiceRouter.instance.get(com.dalveren.sz.bizcommon.base.ActivityEventService::class.java)
            halfpdpService?.onKeyDown(this, keyCode, event)
        } catch (e: Throwable) {
            Logger2.error(e, "HalfpdpActivity onKeyDown!!!")
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        if (perfEntry != null) {
            val arr = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 22, arrayOf<Class<*>>(), Void.TYPE)
            if (arr[0] as Boolean) {
                return
            }
        }
        super.onPause()
        iReactView?.onPause()
    }

    override fun onResume() {
        val arr = ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 23, arrayOf<Class<*>>(), Void.TYPE)
        if (arr) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 23, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.onResume()
        iReactView?.onResume()
    }

    private fun setHalfClickCloseListener() {
        if (perfEntry != null) {
            val arr = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 25, arrayOf<Class<*>>(), Void.TYPE)
            if (arr[0] as Boolean) {
                return
            }
        }
        // The listener returns true for every event it handles, so it keeps receiving the rest of
        // each gesture. When baseContent is locked it returns false and takes no part.
        activityContainer.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
                val arr = ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(v, motionEvent), this@HalfPdpActivity, perfEntry, false, 17, arrayOf<Class<*>>(View::class.java, MotionEvent::class.java), Boolean::class.javaPrimitiveType!!)
                if (arr) {
                    return ShPerfC.perf(arrayOf<Any?>(v, motionEvent), this@HalfPdpActivity, perfEntry, false, 17, arrayOf<Class<*>>(View::class.java, MotionEvent::class.java), Boolean::class.javaPrimitiveType!!) as Boolean
                }
                if (baseContent.isLocked) return false
                when (motionEvent.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = motionEvent.rawX
                        lastY = motionEvent.rawY
                        isMoveAction = false
                        dispatchToBaseContainer = false
                        // Giving the container the down event lets it set up its own drag state
                        // before any move is forwarded.
                        baseContent.onInterceptTouchEvent(motionEvent)
                    }

                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        // A drag that was forwarded gets its up or cancel too, so the container
                        // can finish the drag. A drag that was never forwarded is simply dropped.
                        if (isMoveAction) {
                            if (dispatchToBaseContainer) {
                                baseContent.onTouchEvent(motionEvent)
                            }
                            dispatchToBaseContainer = false
                        } else {
                            // Nothing passed touchSlop, so the gesture counts as a tap.
                            dispatchToBaseContainer = false
                            isMoveAction = false
                            // A tap above the container sends a close event to the React view
                            if (motionEvent.rawY < baseContent.containerTopMargin) {
                                val container = baseContent
                                val containerPerfEntry = HalfPdpNativeContainer.perfEntry
                                // The close event is sent only when neither the container hook
                                // (31) nor the root view hook (16) claims the call, and only while
                                // the weak React view reference still holds a HalfPdpRootView.
                                if (containerPerfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), container, containerPerfEntry, false, 31, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                                    val reactView = container.reactViewRef?.get() as HalfPdpRootView?
                                    if (reactView != null) {
                                        val viewPerfEntry = HalfPdpRootView.perfEntry
                                        if (viewPerfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), reactView, viewPerfEntry, false, 16, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                                            HalfPdpRootView.eventDispatcher?.dispatchEvent(HalfPdpEvent(reactView.id))
                                        }
                                    }
                                }
                            }
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val rawX = motionEvent.rawX
                        val rawY = motionEvent.rawY
                        val diffX = abs(rawX - lastX)
                        val diffY = abs(rawY - lastY)
                        // For example, a down at (100, 500) followed by a move to (110, 540) gives
                        // diffX 10 and diffY 40. That is a move if 40 exceeds touchSlop, and since
                        // diffY > diffX it is forwarded to the container.
                        if (diffX > baseContent.touchSlop || diffY > baseContent.touchSlop) {
                            isMoveAction = true
                        }
                        if (dispatchToBaseContainer || diffY > diffX) {
                            dispatchToBaseContainer = true
                            baseContent.onTouchEvent(motionEvent)
                        }
                    }
                }
                return true
            }
        })
    }

    private fun setNavigationBarColor(color: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(color), this, perfEntry, false, 26, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(color), this, perfEntry, false, 26, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)
            return
        }

        try {
            // Any exception from the window is ignored, so a failed color change leaves the bar as
            // it was.
            window.navigationBarColor = color
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun getPageTracking(): PageTracking {
        return apmPageTracking
    }

    fun getRouteParams(): ImageUiCallbackTask {
        return routeParams
    }

    /**
     * This differs from optEnable. It checks which container class was actually inflated and is
     * false before onCreate sets baseContent.
     */
    fun isOptEnable(): Boolean {
        return ::baseContent.isInitialized && baseContent is HalfPdpNativeContainerV2
    }

    /**
     * Back presses never reach the default Activity handling; baseContent.close() takes their
     * place, so closing follows the container's own logic.
     */
    override fun onBackPressed() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 18, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        baseContent.close()
    }

    companion object {
        /**
         * Stays null unless assigned elsewhere. While it is null, the ShPerfB and ShPerfC checks
         * are skipped and each method runs its own body.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
