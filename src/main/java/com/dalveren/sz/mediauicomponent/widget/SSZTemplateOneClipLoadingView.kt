/*
 * Shows a stack of up to three media thumbnails, each inflated from a layout and loaded through
 * SSZMediaImageLoader, or a single placeholder when there is nothing to show. Assigning
 * previewMedias rebuilds every child by clearing the views and the thumbnailViews slots, then
 * calling addThumbnailView once per media to position, register and load it. With exactly three
 * medias the list is reversed first, and the image views are kept so setThumbnailBlur can toggle
 * blur on them later. getChildDrawingOrder keeps three children in insertion order, so the last
 * one added is drawn on top.
 */
package com.dalveren.sz.mediauicomponent.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.c
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediauicomponent.blur.BlurRoundedImageView
import com.dalveren.sz.mediauicomponent.roundedimageview.RoundedImageView

class SSZTemplateOneClipLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The stored value is the trimmed and possibly reversed list, not the one assigned: assigning
     * [a, b, c, d] stores [c, b, a].
     */
    var previewMedias: List<SSZLocalMedia>? = null
        set(value) {
            removeAllViews()
            // The slots are reset so setThumbnailBlur cannot reach views that were just removed;
            // only a three-item list fills them again.
            thumbnailViews.fill(null)

            // At most three thumbnails; a full stack is added in reverse order
            val medias = value?.take(3)
            val thumbnailCount = medias?.count() ?: -1
            // Reversing adds the last of three first, fanned left, then the second, fanned right,
            // then the first last and unfanned, so it is drawn on top. Example: [a, b, c] puts c
            // left, b right and a in the centre.
            val medias2 = if (thumbnailCount == 3) medias?.reversed() else medias
            val layoutInflater = LayoutInflater.from(context)

            field = medias2

            if (medias2 == null || medias2.isEmpty()) {
                // Null or empty input shows one centred placeholder: a count of 0 skips the
                // fan-out, and the null media selects the placeholder drawable.
                addThumbnailView(layoutInflater, 0, -1, null)
            } else {
                medias2?.forEachIndexed { index, it ->
                    addThumbnailView(layoutInflater, thumbnailCount, index, it)
                }
            }
        }
    private var animatorSet: AnimatorSet? = null

    private var drawingOrder = arrayOf(0, 1, 2)
    private val defaultDrawingOrder = arrayOf(0, 1, 2)
    /**
     * One slot per stacked thumbnail, indexed like the stored previewMedias; filled only for a
     * three-item list and all null otherwise.
     */
    private var thumbnailViews = Array<ImageView?>(3) { null }

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Needed for getChildDrawingOrder to be consulted at all; without it the framework ignores
        // that override.
        setChildrenDrawingOrderEnabled(true)
    }

    /**
     * The index follows the stored, reversed order, so 0 is the last of the three medias assigned.
     * Out-of-range indexes, empty slots and views that are not BlurRoundedImageView are ignored.
     */
    fun setThumbnailBlur(index: Int, isBlurMode: Boolean) {
        if (index >= 0 && index < thumbnailViews.size) {
            val imageView = thumbnailViews.getOrNull(index)
            (imageView as? BlurRoundedImageView)?.isInBlurMode = isBlurMode
        }
    }

    /**
     * Plays two phases back to back. First, 300 ms move X and rotation from the view's current
     * values to the mid values. Then, 700 ms move X, Y and rotation from the mid values to the
     * final ones. Each callback runs when its own phase ends. The returned set is not started
     * here.
     */
    private fun buildSlideAnimator(
        v: View, 
        midX: Float, 
        midY: Float, 
        midRotation: Float, 
        finalX: Float, 
        finalY: Float, 
        finalRotation: Float,
        onFirstPhaseEnd: (() -> Unit)? = null,
        onSecondPhaseEnd: (() -> Unit)? = null
    ): AnimatorSet {
        val firstPhase = AnimatorSet()
        firstPhase.play(ObjectAnimator.ofFloat(v, TRANSLATION_X, v.translationX, midX))
            .with(ObjectAnimator.ofFloat(v, ROTATION, v.rotation, midRotation))
        firstPhase.duration = 300
        firstPhase.interpolator = AccelerateDecelerateInterpolator()

        if (onFirstPhaseEnd != null) {
            firstPhase.addListener(FirstPhaseEndListener(onFirstPhaseEnd))
        }

        val secondPhase = AnimatorSet()
        secondPhase.play(ObjectAnimator.ofFloat(v, TRANSLATION_X, midX, finalX))
            .with(ObjectAnimator.ofFloat(v, TRANSLATION_Y, midY, finalY))
            .with(ObjectAnimator.ofFloat(v, ROTATION, midRotation, finalRotation))
        secondPhase.duration = 700
        secondPhase.interpolator = AccelerateDecelerateInterpolator()

        if (onSecondPhaseEnd != null) {
            secondPhase.addListener(SecondPhaseEndListener(onSecondPhaseEnd))
        }

        val result = AnimatorSet()
        result.playSequentially(firstPhase, secondPhase)
        return result
    }

    /**
     * Swaps two entries in place; if either index lies outside the array, nothing changes.
     */
    private fun swapDrawingOrder(order: Array<Int>, index1: Int, index2: Int) {
        if (index1 in order.indices && index2 in order.indices) {
            val temp = order[index1]
            order[index1] = order[index2]
            order[index2] = temp
        }
    }

    /**
     * With exactly three children, drawing position p draws child defaultDrawingOrder[p], which is
     * plain index order. Any other child count falls back to the framework order.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        return if (childCount == 3 && drawingPosition < defaultDrawingOrder.size) {
            defaultDrawingOrder[drawingPosition]
        } else {
            super.getChildDrawingOrder(childCount, drawingPosition)
        }
    }

    /**
     * thumbnailCount is the list size, or 0 for the placeholder. index is the position in the
     * stored list, or -1 for the placeholder.
     */
    private fun addThumbnailView(
        layoutInflater: LayoutInflater,
        thumbnailCount: Int,
        index: Int,
        media: SSZLocalMedia?
    ) {
        val childView = layoutInflater.inflate(
            R.layout.media_sdk_layout_template_one_clip_thumbnail,
            this,
            false
        )
        val imageView: RoundedImageView = childView.findViewById<BlurRoundedImageView>(R.id.iv_thumbnail)

        // The same size is used for the square LayoutParams and for the pivot, so the fan rotation
        // turns each thumbnail about its centre.
        val viewSize = c.n(context, 86)
        
        // The first two thumbnails of a stack are fanned out to the sides
        if (thumbnailCount >= 2 && index <= 1) {
            childView.pivotX = viewSize / 2f
            childView.pivotY = viewSize / 2f
            // Index 0 is turned -6 degrees and shifted left. Index 1 gets the mirrored +6 degrees
            // and a rightward shift of the same amount. Both are moved down by the same small
            // offset.
            when (index) {
                0 -> {
                    childView.rotation = -6f
                    childView.translationX = -c.n(context, 25).toFloat()
                    childView.translationY = c.n(context, 2).toFloat()
                }

                else -> {
                    childView.rotation = 6f
                    childView.translationX = c.n(context, 25).toFloat()
                    childView.translationY = c.n(context, 2).toFloat()
                }
            }
        }

        // The index is never -1 here, because the placeholder path passes a count of 0.
        if (thumbnailCount == 3) {
            thumbnailViews[index] = imageView
        }

        addView(
            childView,
            LayoutParams(viewSize, viewSize)
        )

        if (media == null) {
            imageView.setImageResource(R.drawable.media_sdk_placeholder_thumbnail_preview)
        } else {
            @Suppress("TooGenericExceptionCaught")
            try {
                // Returning early leaves the already added thumbnail without a requested image.
                val context = context ?: return
                val filePreviewType = media.pictureType ?: return
                if (media.isRemote) {
                    val url = media.path
                    SSZMediaImageLoader.with(context).loadRemote(url, "").apply {
                        smartSize(320, 320)
                        fitCenter()
                        placeholder(R.drawable.media_sdk_placeholder_thumbnail_preview)
                        errorPlaceholder(R.drawable.media_sdk_placeholder_thumbnail_preview)
                        bitmapFormat(Bitmap.Config.RGB_565)
                        disableAnimation()
                        into(imageView, null)
                    }
                } else {
                    val imagePath = media.path
                    // The prefix test is case-sensitive: types starting with image load as
                    // pictures, and every other type loads through the video: URI below.
                    if (filePreviewType.startsWith("image", ignoreCase = false)) {
                        val imageUri = if (imagePath != null) {
                            if (!imagePath.startsWith("file://", ignoreCase = false)) {
                                "file://$imagePath"
                            } else {
                                imagePath
                            }
                        } else {
                            null
                        }
                        SSZMediaImageLoader.with(context).load(imageUri).apply {
                            smartSize(320, 320)
                            fitCenter()
                            placeholder(R.drawable.media_sdk_placeholder_thumbnail_preview)
                            errorPlaceholder(R.drawable.media_sdk_placeholder_thumbnail_preview)
                            bitmapFormat(Bitmap.Config.RGB_565)
                            disableAnimation()
                            into(imageView, null)
                        }
                    } else {
                        val videoPath = media.path
                        val videoId = media.id
                        SSZMediaImageLoader.with(context)
                            .load("video:$videoPath?id=$videoId").apply {
                                smartSize(320, 320)
                                fitCenter()
                                placeholder(R.drawable.media_sdk_placeholder_thumbnail_preview)
                                errorPlaceholder(R.drawable.media_sdk_placeholder_thumbnail_preview)
                                bitmapFormat(Bitmap.Config.RGB_565)
                                disableAnimation()
                                into(imageView, null)
                            }
                    }
                }
            } catch (e: Throwable) {
                Logger2.d(
                    "SSZTemplateOneClipLoadingView",
                    "fail to load thumbnail",
                    e
                )
            }
        }
    }
}
