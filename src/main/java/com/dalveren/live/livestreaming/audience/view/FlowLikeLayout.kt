/*
 * Floats like icons up from the bottom centre of this layout, each with its own randomised drift,
 * scale and fade. startLikeAnimation picks one of three paths. For "FREE_IMAGE" it plays a Lottie
 * file chosen for the current stream. If none is ready, it shows a custom image from the like
 * store or a bundled icon. For any other string it loads a friend's avatar as a circular image and
 * logs an impression. Finished views go into soft-reference pools, capped at 20, which are only
 * created once the idle callback runs; layoutHeight from the last measure sets how far each icon
 * travels.
 */
package com.dalveren.live.livestreaming.audience.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.biometric.b0
import androidx.core.view.animation.PathInterpolatorCompat

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.live.livestreaming.ImageLoaderHolder
import com.dalveren.live.livestreaming.audience.perf.PerfTracker
import com.dalveren.live.livestreaming.common.view.polygon.CircleImageView
import com.dalveren.live.livestreaming.feature.like.LikeLottieManager
import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper
import com.dalveren.live.livestreaming.util.ListUtils
import com.dalveren.live.livestreaming.util.LiveContextHolder
import com.dalveren.live.livestreaming.util.ResourceUtils
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils
import com.dalveren.live.livewrapper.widget.LiveLottieAnimationView
import com.dalveren.sz.livelogreport.UrlUtils
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils

import java.io.File
import java.io.FileInputStream
import java.lang.ref.SoftReference
import java.util.LinkedList
import java.util.Random

/**
 * The attrs parameter is non-null, so this view is built from an XML inflation or by a caller that
 * has an AttributeSet; the default style attribute is fixed at 0.
 */
class FlowLikeLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs, 0) {

    /**
     * This is 0 until the first measure, and then -(layoutHeight - iconSize) becomes positive, so
     * icons would move down. With a height of 600 px and a 40 px icon, an icon rises 560 px.
     */
    var layoutHeight: Int = 0

    /**
     * This sets the size of anonymous like images, and createFlowAnimator uses it to work out
     * travel distance for every view it animates, Lottie views included.
     */
    var likeIconSize: Int = ResourceUtils.getDimen(R.dimen.live_audience_flow_like_icon_size)
    /**
     * This sets the width and height of circular friend avatars and shortens their travel so they
     * stop one icon size below the top.
     */
    var friendsIconSize: Int = ResourceUtils.getDimen(R.dimen.live_audience_flow_like_friends_icon_size)

    /**
     * createFlowAnimator picks one of these per animation and multiplies every duration and delay
     * by it. With 0.7, the flow takes 1568 ms and the fade-out starts at 1092 ms.
     */
    val scaleFactors = doubleArrayOf(0.7, 1.0, 1.3)

    /**
     * These hold the easing choices for the pop-in scale in createFlowAnimator; init fills all
     * three slots.
     */
    var interpolators: Array<Interpolator?> = arrayOfNulls(3)
    /**
     * This is shared across calls for the random rotation given to anonymous like views.
     */
    var random = Random()

    /**
     * All three pools stay null until the idle callback in init runs. Until then, each poll
     * through ?. yields null and finished views are not pooled, so every like builds a new view.
     * SoftReference.get() can also return null after garbage collection, which sends the caller
     * down the create path.
     */
    var freeImagePool: LinkedList<SoftReference<ImageView>>? = null
    var friendsImagePool: LinkedList<SoftReference<ImageView>>? = null
    var lottieViewPool: LinkedList<SoftReference<LiveLottieAnimationView>>? = null
    /**
     * The result of every image load started here is appended, and each load target is given this
     * same list.
     */
    var loadTargets = ArrayList<Any?>()

    init {
        interpolators[0] = AccelerateDecelerateInterpolator()
        interpolators[1] = AccelerateInterpolator(0.4f)
        interpolators[2] = DecelerateInterpolator(0.4f)

        // Creating the pools is deferred to idle time, so likes that arrive before then get no
        // recycling.
        PerfTracker.INSTANCE.runOnIdle(context) {
            freeImagePool = LinkedList()
            friendsImagePool = LinkedList()
            lottieViewPool = LinkedList()
        }
    }

    companion object {
        @JvmField
        val likeIconResIds = intArrayOf(R.drawable.live_streaming_ic_like_1, R.drawable.live_streaming_ic_like_2,
                R.drawable.live_streaming_ic_like_3, R.drawable.live_streaming_ic_like_4,
                R.drawable.live_streaming_ic_like_5, R.drawable.live_streaming_ic_like_6,
                R.drawable.live_streaming_ic_like_7, R.drawable.live_streaming_ic_like_8,
                R.drawable.live_streaming_ic_like_9, R.drawable.live_streaming_ic_like_10,
                R.drawable.live_streaming_ic_like_11, R.drawable.live_streaming_ic_like_12,
                R.drawable.live_streaming_ic_like_13, R.drawable.live_streaming_ic_like_14)

        /**
         * This skips setImageDrawable when DrawableSetUtils.isSameDrawable reports that the view
         * already holds the drawable. Passing null clears a recycled view.
         */
        @JvmStatic
        fun setDrawableSafely(view: ImageView, drawable: Drawable?) {
            if (DrawableSetUtils.isSameDrawable(drawable, view)) {
                return
            }
            view.setImageDrawable(drawable)
        }
    }

    /**
     * This reuses a pooled view or creates a GONE one anchored bottom-centre, and leaves it
     * attached to this layout. The caller must make it visible; playFreeImageAnimation does so.
     */
    private fun getFreeImageView(): ImageView {
        var imageView: ImageView? = null
        if (freeImagePool?.isEmpty() == false) {
            imageView = freeImagePool?.poll()?.get()
        }

        if (imageView == null) {
            imageView = ImageView(context).apply {
                this.visibility = View.GONE
                val p = LayoutParams(likeIconSize, likeIconSize)
                p.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                layoutParams = p
            }
        } else {
            // A recycled view still shows its last image, so it is cleared before a new drawable
            // or load is applied.
            setDrawableSafely(imageView, null)
        }

        // addView throws if the child already has a parent, so a view still held by another group
        // is detached first.
        if (imageView.parent != null && imageView.parent !== this) {
            (imageView.parent as ViewGroup).removeView(imageView)
        }

        // A view already attached here is not added again.
        if (imageView.parent == null) {
            addView(imageView)
        }
        return imageView
    }

    /**
     * This mirrors getFreeImageView but uses CircleImageView, friendsIconSize and the friends
     * pool.
     */
    private fun getFriendsImage(): ImageView {
        var imageView: ImageView? = null
        if (friendsImagePool?.isEmpty() == false) {
            imageView = friendsImagePool?.poll()?.get()
        }

        if (imageView == null) {
            imageView = CircleImageView(context).apply {
                this.visibility = View.GONE
                val p = LayoutParams(friendsIconSize, friendsIconSize)
                p.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                layoutParams = p
            }
        } else {
            setDrawableSafely(imageView, null)
        }

        if (imageView.parent != null && imageView.parent !== this) {
            (imageView.parent as ViewGroup).removeView(imageView)
        }

        if (imageView.parent == null) {
            addView(imageView)
        }
        return imageView
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth
        // The latest measured height is cached because all travel distances are computed from it
        // when an animation is built.
        layoutHeight = measuredHeight
    }

    fun startLikeAnimation(avatar: String?) {
        // Returns early when ListUtils.isEmpty reports the avatar as empty, so nothing is added or
        // loaded.
        if (ListUtils.isEmpty(avatar)) {
            return
        }

        // The literal "FREE_IMAGE" selects the anonymous path; any other value is treated as an
        // avatar address.
        if ("FREE_IMAGE" == avatar) {
            val id = LiveContextHolder.getInstance().streamingId
            var finalName = ""

            // pick a random lottie file for this stream, falling back to the first usable one
            run {
                val map = LikeLottieManager.lottieFileMap

                // The map is keyed by streaming id. A missing or empty entry leaves finalName as
                // "", which sends control to the static image path.
                val likeCustomerConfigNames = map[id]

                if (likeCustomerConfigNames != null && likeCustomerConfigNames.isNotEmpty()) {
                    val index = Random().nextInt(likeCustomerConfigNames.size)
                    var random = ""
                    if (index < likeCustomerConfigNames.size) {
                        random = likeCustomerConfigNames[index]
                    }
                    // If the random pick is blank or not yet ready, the names are scanned in order
                    // for the first ready one. For example, with [a, b, c], picking b while only a
                    // is ready yields a. If none is ready, finalName becomes "".
                    if (TextUtils.isEmpty(random)
                        || !LikeLottieManager.isLottieFileReady(random)
                    ) {
                        var useNames = false
                        for (name in likeCustomerConfigNames) {
                            if (LikeLottieManager.isLottieFileReady(name)) {
                                random = name
                                useNames = true
                                break
                            }
                        }
                        if (!useNames) {
                            random = ""
                        }
                    }
                    finalName = random
                }
            }

            if (TextUtils.isEmpty(finalName)) {
                // 加载默认图片
                val imageView = getFreeImageView()
                val remoteImageLoader1 = ImageLoaderHolder.getLikeComponent().getLikeStore()
                var custormizedUrl = ""
                try {
                    // A cache entry with version 0 counts as no data. Any exception is swallowed,
                    // which leaves the URL empty and falls back to a bundled icon.
                    val data = remoteImageLoader1.dataCache.read()
                    if (data != null && data.version != 0L) {
                        val imagePathList = data.imagePathList
                        if (imagePathList != null && !imagePathList.isEmpty()) {
                            custormizedUrl = imagePathList[Random().nextInt(imagePathList.size)]
                        }
                    }
                } catch (t: Throwable) {
                }
                val remoteImageLoader2 = ImageLoaderHolder.getLikeComponent().getLikeStore()
                var customDataExist = false
                try {
                    // This second read decides customDataExist on its own; both it and a non-empty
                    // URL are needed for a remote load.
                    val data = remoteImageLoader2.dataCache.read()
                    if (data != null && data.version != 0L) {
                        customDataExist = true
                    }
                } catch (t: Throwable) {
                }
                // The bundled icon animates at once. In the remote branch, nothing in this method
                // makes the view visible or starts an animation; that is left to
                // DrawableSetTarget.
                if (!customDataExist || TextUtils.isEmpty(custormizedUrl)) {
                    setDrawableSafely(imageView, ResourceUtils.getDrawable(likeIconResIds[b0.b(13)]))
                    playFreeImageAnimation(imageView)
                } else {
                    val drawableSetTarget = DrawableSetTarget(this, loadTargets, imageView)
                    loadTargets.add(ImageLoaderHolder.getImageLoader().with(getContext()).load(custormizedUrl).into(drawableSetTarget))
                }

            } else {
                // 加载动态like
                try {
                    var lottie: LiveLottieAnimationView? = null
                    // A pooled Lottie view keeps the rotation and 28 dp layout params it got when
                    // it was first created; only new views get a fresh random rotation.
                    lottie = if (lottieViewPool?.isEmpty() == false) {
                        lottieViewPool?.poll()?.get()
                    } else null
                    if (lottie == null) {
                        lottie = LiveLottieAnimationView(context)
                        val p = LayoutParams(
                            DensityUtils.dpToPx(28.0f).toInt(),
                            DensityUtils.dpToPx(28.0f).toInt()
                        )
                        p.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        lottie.rotation = random.nextInt(360).toFloat()
                        lottie.layoutParams = p
                    }

                    // Every Lottie view here has no parent: new ones were never attached, and
                    // pooled ones were removed in onAnimationEnd.
                    addView(lottie)
                    // The file is opened from a directory derived from the app context and joined
                    // with finalName, and finalName is passed along with the stream. If anything
                    // here throws, the catch below swallows it.
                    lottie.setAnimation(FileInputStream(kotlin.jvm.internal.b0.q(ImageLoaderHolder.getAppContext()).toString()
                            + File.separator + finalName), finalName)
                    lottie.playAnimation()
                    // A repeat count of -1 loops the animation until the view is removed at the
                    // end of the flow.
                    lottie.repeatCount = -1

                    val alphaAnim1 = ObjectAnimator.ofFloat(lottie, "translationY", -700f)
                    alphaAnim1.duration = 2000
                    alphaAnim1.start()

                    // createFlowAnimator accepts this view because LiveLottieAnimationView is an
                    // ImageView.
                    val flowAnimation = createFlowAnimator(lottie)
                    flowAnimation.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            removeView(lottie)
                            lottieViewPool?.let { lottieViewPool ->
                                if (lottieViewPool.size < 20) {
                                    lottieViewPool.add(SoftReference(lottie!!))
                                }
                            }
                        }
                    })
                    flowAnimation.start()
                } catch (t: Throwable) {
                }
            }
        } else {
            val imageView = getFriendsImage()
            // Each callback closes over this call's imageView, so overlapping avatar loads never
            // touch each other's views.
            val drawableSetTarget = object : ImageLoadTarget(loadTargets) {
                override fun onLoadCleared(model: Any?, placeholder: Drawable?) {
                    super.onLoadCleared(model, placeholder)
                    // The drawable is cleared only when the view still shows one.
                    if (!DrawableSetUtils.isSameDrawable(null, imageView)) {
                        imageView.setImageDrawable(null)
                    }
                }

                override fun onLoadFailed(model: Any?, errorDrawable: Drawable?) {
                    super.onLoadFailed(model, errorDrawable)
                    // A failed load never shows the view; it is detached and pooled straight away,
                    // with no impression logged.
                    this@FlowLikeLayout.removeView(imageView)
                    friendsImagePool?.let { friendsImagePool ->
                        if (friendsImagePool.size < 20) {
                            friendsImagePool.add(SoftReference(imageView))
                        }
                    }
                }

                override fun onResourceReady(model: Any?, resource: Any?) {
                    val drawable = resource as Drawable?
                    super.onDrawableReady(model, drawable)
                    if (!DrawableSetUtils.isSameDrawable(drawable, imageView)) {
                        imageView.setImageDrawable(drawable)
                    }

                    // A pooled view ends its last run at 0.5 scale, so scale is reset before the
                    // new timeline starts.
                    imageView.scaleX = 1.0f
                    imageView.scaleY = 1.0f
                    val scaleUpAnimX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.2f, 1.0f)
                    val scaleUpAnimY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.2f, 1.0f)
                    val scaleUpAnim = AnimatorSet()
                    scaleUpAnim.duration = 160
                    scaleUpAnim.startDelay = 240
                    scaleUpAnim.playTogether(scaleUpAnimY, scaleUpAnimX)

                    val scaleDownAnimX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.5f)
                    val scaleDownAnimY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.5f)
                    val scaleDownAnim = AnimatorSet()
                    // All parts of the timeline end at 2240 ms. The pop grows to 1.2 and back
                    // between 240 and 400 ms, the shrink to 0.5 runs from 1480 to 2240 ms, and the
                    // fade-out runs from 1560 to 2240 ms.
                    scaleDownAnim.startDelay = 1480
                    scaleDownAnim.duration = 760
                    scaleDownAnim.playTogether(scaleDownAnimX, scaleDownAnimY)

                    val alphaAnim1 = ObjectAnimator.ofFloat(imageView, "alpha", 0.6f, 1.0f)
                    alphaAnim1.duration = 200
                    val alphaAnim2 = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f)
                    alphaAnim2.duration = 680
                    alphaAnim2.startDelay = 1560
                    val alphaAnim = AnimatorSet()
                    alphaAnim.playTogether(alphaAnim1, alphaAnim2)
                    // The curve applies to both alpha children, so the 0.6-to-1 fade-in in the
                    // first 200 ms eases as well.
                    alphaAnim.interpolator = PathInterpolatorCompat.create(0.2f, 0.23f, 0.58f, 1.0f)

                    // With a height of 600 px and a 36 px avatar, the avatar rises 564 px.
                    val translationYAnim = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -(layoutHeight - friendsIconSize) * 1.0f)
                    translationYAnim.interpolator = PathInterpolatorCompat.create(0.31f, 0.77f, 0.52f, 0.47f)
                    val translationXAnim: ObjectAnimator
                    // A coin flip sends the sway 13 dp left or right, and it returns to 0 by the
                    // end.
                    if (Random().nextInt(2) == 1) {
                        translationXAnim = ObjectAnimator.ofFloat(imageView, "translationX", 0f, -DensityUtils.dpToPx(13.0f), 0f)
                    } else {
                        translationXAnim = ObjectAnimator.ofFloat(imageView, "translationX", 0f, DensityUtils.dpToPx(13.0f), 0f)
                    }
                    translationXAnim.interpolator = PathInterpolatorCompat.create(0.49f, 0.89f, 0.66f, 0.28f)
                    val flowAnim = AnimatorSet()
                    flowAnim.playTogether(translationXAnim, translationYAnim)
                    flowAnim.duration = 2240

                    val totalAnim = AnimatorSet()
                    totalAnim.playTogether(scaleUpAnim, scaleDownAnim, alphaAnim, flowAnim)
                    // setTarget is applied to the whole set, so every child animator points at
                    // this avatar view.
                    totalAnim.setTarget(imageView)

                    val context = this@FlowLikeLayout.context
                    val streamerId = LiveContextHolder.getInstance().streamerId
                    val viewedObject = JsonObject()
                    // The streaming and streamer ids are logged as a one-element viewed_objects
                    // array. The event fires each time an avatar animation starts, not when the
                    // load is requested.
                    viewedObject.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId)
                    viewedObject.addProperty("streamer_id", streamerId)
                    val viewedObjects = JsonArray()
                    viewedObjects.add(viewedObject)
                    TrackingHelper.trackEvent(context, "impression", "streaming_room", "",
                            "friends_like_avatar", androidx.coordinatorlayout.widget.a.a("viewed_objects", viewedObjects))

                    // The view stays GONE from creation until this point, so it only appears once
                    // the drawable is set and the animators are built.
                    imageView.visibility = View.VISIBLE
                    totalAnim.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            this@FlowLikeLayout.removeView(imageView)
                            friendsImagePool?.let { friendsImagePool ->
                                if (friendsImagePool.size < 20) {
                                    friendsImagePool.add(SoftReference(imageView))
                                }
                            }
                        }
                    })
                    totalAnim.start()
                }
            }
            // The avatar string is turned into a URL by UrlUtils.toImageUrl, and the load result
            // joins loadTargets with the others.
            loadTargets.add(ImageLoaderHolder.getImageLoader().with(getContext()).load(UrlUtils.toImageUrl(avatar)).into(drawableSetTarget))
        }
    }

    fun playFreeImageAnimation(imageView: ImageView) {
        // The cast needs FrameLayout.LayoutParams, which getFreeImageView always sets on the views
        // it creates.
        val p = imageView.layoutParams as LayoutParams
        p.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        // A fresh rotation is drawn every run, so recycled icons don't repeat their last angle.
        imageView.rotation = random.nextInt(360).toFloat()
        val flowAnimator = createFlowAnimator(imageView)
        imageView.visibility = View.VISIBLE
        flowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The view is detached before pooling, so getFreeImageView can add it back later.
                removeView(imageView)
                freeImagePool?.let { freeImagePool ->
                    if (freeImagePool.size < 20) {
                        freeImagePool.add(SoftReference(imageView))
                    }
                }
            }
        })
        flowAnimator.start()
    }

    /**
     * The returned set is not started; callers add their own end listener and then start it. Every
     * part is scaled by the same factor, and the shrink (1360 + 880) and the fade-out (1560 + 680)
     * both end at 2240 × factor. With a factor of 1.3, everything ends at 2912 ms, and the pop-in
     * from 0.6 lasts 234 ms.
     */
    fun createFlowAnimator(view: ImageView): AnimatorSet {
        val factor = scaleFactors[Random().nextInt(scaleFactors.size)]

        val scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.0f)
        val scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.0f)
        val sizeAnim = AnimatorSet()
        sizeAnim.playTogether(scaleXAnim, scaleYAnim)
        sizeAnim.interpolator = interpolators[b0.b(3)]
        sizeAnim.duration = (180.0 * factor).toLong()

        // This uses likeIconSize for every view passed in, so a 28 dp Lottie view travels by the
        // like-icon size rather than its own.
        val translationYAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, -(layoutHeight - likeIconSize) * 1.0f)
        translationYAnim.interpolator = PathInterpolatorCompat.create(0.31f, 0.77f, 0.52f, 0.47f)
        val translationXAnim: ObjectAnimator

        // A coin flip sends the sway 18 dp left or right and back; the interpolator shapes its
        // timing.
        if (Random().nextInt(2) == 1) {
            translationXAnim = ObjectAnimator.ofFloat(view, "translationX", 0f, -DensityUtils.dpToPx(18.0f), 0f)
        } else {
            translationXAnim = ObjectAnimator.ofFloat(view, "translationX", 0f, DensityUtils.dpToPx(18.0f), 0f)
        }
        translationXAnim.interpolator = PathInterpolatorCompat.create(0.49f, 0.89f, 0.66f, 0.28f)

        val flowAnim = AnimatorSet()
        flowAnim.playTogether(translationYAnim, translationXAnim)
        flowAnim.duration = (2240.0 * factor).toLong()

        // Starting from 1.0 assumes the pop-in has finished. At factor 1, the pop-in ends at 180
        // ms and the shrink starts at 1360 ms.
        val scaleBigAnimX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.625f)
        val scaleBigAnimY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.625f)
        val scaleBigAnim = AnimatorSet()
        scaleBigAnim.startDelay = (1360.0 * factor).toLong()
        scaleBigAnim.duration = (880.0 * factor).toLong()
        scaleBigAnim.playTogether(scaleBigAnimY, scaleBigAnimX)

        val alphaAnim1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        alphaAnim1.duration = (560.0 * factor).toLong()

        val alphaAnim2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        alphaAnim2.duration = (680.0 * factor).toLong()
        alphaAnim2.startDelay = (factor * 1560.0).toLong()

        val alphaAnim = AnimatorSet()
        alphaAnim.playTogether(alphaAnim1, alphaAnim2)
        // If creating the path interpolator throws, a linear fade is used so the animation still
        // runs.
        val interpolator = try {
            PathInterpolatorCompat.create(0.2f, 0.23f, 0.58f, 1.0f)
        } catch (t: Throwable) {
            LinearInterpolator()
        }
        alphaAnim.interpolator = interpolator

        val totalAnim = AnimatorSet()
        totalAnim.playTogether(flowAnim, alphaAnim, scaleBigAnim, sizeAnim)
        totalAnim.setTarget(view)

        return totalAnim
    }
}
