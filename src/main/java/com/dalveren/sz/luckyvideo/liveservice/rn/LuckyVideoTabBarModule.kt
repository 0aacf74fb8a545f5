/*
 * Exposes three tab-bar calls to React Native JavaScript, each settled through a Promise.
 * changeTabBar and showHideTabBar parse a JSON string into a DTO, pass the work to
 * ConcurrentUtils.execute, and report back through an RnCallback wrapper around the promise;
 * getTabBarStatus answers inline. changeTabBar fades the tab bar color between black and
 * transparent with a ValueAnimator started on the main thread, and the animator's listener
 * detaches itself and signals the result. showHideTabBar starts a file download described by its
 * DTO and signals success once that call returns. The lifecycle hooks only log.
 */
package com.dalveren.sz.luckyvideo.liveservice.rn

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.react.sdk.util.GsonHelper
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.utils.download.DownloadUtils
import com.dalveren.sz.luckyvideo.liveservice.data.ChangeTabBarDto
import com.dalveren.sz.luckyvideo.liveservice.data.ShowHideBarResDto
import com.dalveren.sz.luckyvideo.liveservice.data.ShowHideTabBarDto
import com.dalveren.sz.luckyvideo.liveservice.data.TabBarStatusDto
import com.dalveren.sz.luckyvideo.liveservice.data.TabBarStatusResponse
import com.dalveren.sz.serviceinterface.TabBarService

@ReactModule(name = LuckyVideoTabBarModule.NAME)
class LuckyVideoTabBarModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context), LifecycleEventListener {
    companion object {
        const val NAME = "LuckyVideoTabBarModule"
        const val TAG = "LuckyVideoTabBarModule"
    }

    /**
     * Turns the animator's end or cancel into an RnCallback result; it keeps the animator so it
     * can strip that animator's own listeners.
     */
    class TabBarAnimatorListener(
        private val animator: ValueAnimator,
        private val callback: RnCallback
    ) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        /**
         * Clearing both listener lists once finished drops the animator's references to the color
         * lambda and to this listener before success is reported.
         */
        override fun onAnimationEnd(animation: Animator) {
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
            callback.onSuccess()
        }

        override fun onAnimationCancel(animation: Animator) {
            callback.onFailed("changeTabBarDto.onAnimationCancel!!!")
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    @ReactMethod
    fun showHideTabBar(viewTag: Int, params: String, promise: Promise) {
        try {
            Logger2.i(TAG, "showHideTabBar $params")
            // A malformed JSON string throws here, before any background work, so the catch below
            // rejects the promise right away.
            val showHideTabBarDto = GsonHelper.GsonHolder.fromJson(params, ShowHideTabBarDto::class.java)
            ConcurrentUtils.execute {
                startShowHideTabBar(showHideTabBarDto, ShowHideTabBarPromiseListener(promise, this))
            }
        } catch (ex: Throwable) {
            Logger2.e(ex, "showHideTabBar error!!!")
            promise.reject(ex)
        }
    }

    @ReactMethod
    fun getTabBarStatus(viewTag: Int, promise: Promise) {
        try {
            val tabBarService = ServiceRouter.getService(TabBarService::class.java)
            Logger2.i(TAG, "getTabBarStatus...")
            // If no TabBarService is registered, the bar is reported as shown.
            val isShow = tabBarService?.isTabBarShow(currentActivity) ?: true
            Logger2.i(TAG, "getTabBarStatus isShow $isShow")
            // The promise resolves with a JSON string, not a map, nesting the status object inside
            // the response object.
            promise.resolve(GsonHelper.GsonHolder.toJson(TabBarStatusResponse(TabBarStatusDto(isShow))))
        } catch (ex: Throwable) {
            Logger2.e(ex, "getTabBarStatus")
            promise.reject(ex)
        }
    }

    @ReactMethod
    fun changeTabBar(viewTag: Int, params: String, promise: Promise) {
        try {
            Logger2.i(TAG, "changeTabBar $params")
            val changeTabBarDto: ChangeTabBarDto = GsonHelper.GsonHolder.fromJson(params, ChangeTabBarDto::class.java)
            ConcurrentUtils.execute {
                startChangeTabBar(changeTabBarDto, ChangeTabBarPromiseListener(promise))
            }
        } catch (ex: Throwable) {
            Logger2.e(ex, "changeTabBar")
            promise.reject(ex)
        }
    }

    override fun getName(): String = NAME

    /**
     * Lets this module replace a module already registered under the same name.
     */
    override fun canOverrideExistingModule() = true

    override fun onHostResume() {}

    override fun onHostPause() {}

    override fun onHostDestroy() {
        Logger2.i(TAG, "onHostDestroy execute")
    }

    //#region inner func
    internal fun getShowHideBarRes(viewTag: Int, resultBusinessData: String): String {
        return try {
            GsonHelper.GsonHolder.toJson(ShowHideBarResDto(viewTag, resultBusinessData))
        } catch (ex: Throwable) {
            Logger2.e(ex, "getShowHideBarRes")
            return ""
        }
    }

    private fun startChangeTabBar(changeTabBarDto: ChangeTabBarDto?, callback: RnCallback) {
        // A null DTO or an empty targetStyle fails at once, and no animator is built.
        if (changeTabBarDto == null || changeTabBarDto!!.targetStyle.isEmpty()) {
            callback.onFailed("changeTabBarDto.targetStyle.isEmpty!!!")
            return
        }
        val tabBarService = ServiceRouter.getService(TabBarService::class.java)
        var fromColor: Int = Color.TRANSPARENT
        var toColor: Int = Color.BLACK
        // Only the exact value "transparent" fades black to transparent; any other non-empty style
        // fades transparent to black.
        if (changeTabBarDto!!.targetStyle == "transparent") {
            fromColor = Color.BLACK
            toColor = Color.TRANSPARENT
        }
        val animator: ValueAnimator = ValueAnimator.ofFloat(1f)
        animator.duration = changeTabBarDto.duration

        animator.addUpdateListener { animation ->
            Logger2.i(TAG, "changeTabBar animation ${animation.animatedValue}")
            // The animated value is used directly as the blend fraction, so at the final value 1
            // each channel equals toColor's.
            val fraction: Float = animation.animatedValue as Float
            // Interpolate each ARGB channel from fromColor towards toColor
            val a = (fromColor shr 24 and 0xFF)
            val r = (fromColor shr 16 and 0xFF)
            val g = (fromColor shr 8 and 0xFF)
            val b = (fromColor and 0xFF)
            val newA = a + (((toColor shr 24 and 0xFF) - a) * fraction).toInt()
            val newR = r + (((toColor shr 16 and 0xFF) - r) * fraction).toInt()
            val newG = g + (((toColor shr 8 and 0xFF) - g) * fraction).toInt()
            val newB = b + (((toColor and 0xFF) - b) * fraction).toInt()
            // Example fading to black at fraction 0.5: alpha 0 + (255*0.5).toInt() = 127, giving
            // 0x7F000000; fading to transparent, alpha 255 + (-127.5).toInt() = 128.
            val newColor = newB or (newA shl 24) or (newR shl 16) or (newG shl 8)
            // If the service is null, no color is applied, but the animator still runs and success
            // is still reported.
            tabBarService?.setTabBarColor(currentActivity, newColor, changeTabBarDto.tabId)
        }
        animator.addListener(LuckyVideoTabBarModule.TabBarAnimatorListener(animator, callback))
        // Animators run on a looper thread; this one is built on the module's pool.
        ConcurrentUtils.runOnMain { animator.start() }
    }

    private fun startShowHideTabBar(showHideTabBarDto: ShowHideTabBarDto?, callback: RnCallback) {
        if (showHideTabBarDto == null) {
            callback.onFailed("ShowHideTabBarDto .is null!!!")
            return
        }
        DownloadUtils.download(currentActivity, showHideTabBarDto!!.url, showHideTabBarDto.fileName, showHideTabBarDto.savePath, true)
        // Success is reported as soon as the download call returns.
        callback.onSuccess()
    }
}
