/*
 * A text view that builds its shown text from a source string plus up to three icons (left, right
 * and a truncation marker), loading icons on a coroutine scope tied to the main thread. Setting
 * the text, the line limit or any icon drawable runs checkRender through property observers. With
 * batch rendering off, every change re-renders at once. With it on, a text or limit change renders
 * only once both have been set, and an icon change renders only once all three icons are marked
 * loaded. resetSetStates clears those flags, and destroy cancels every pending load.
 */
package com.dalveren.leego.virtualview.views.sptext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.StaticLayout
import android.text.TextUtils
import android.view.View
import com.dalveren.leego.vaf.virtualview.Helper.AbTestAndToggleUtils
import com.dalveren.leego.vaf.virtualview.Helper.ImageLoader
import com.dalveren.leego.vaf.virtualview.view.image.ImageBaseHelper
import com.dalveren.leego.vaf.virtualview.view.text.NativeTextImp
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.properties.Delegates
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@SuppressLint("ViewConstructor")
class SPTextView(context: Context, private val imageLoader: ImageLoader?) : NativeTextImp(context), CoroutineScope {
    /**
     * Forwards drawable callbacks to this view: invalidation redraws it, and frame callbacks go
     * onto its message queue, so animated icons keep playing.
     */
    inner class IconDrawableRunnable : Drawable.Callback {

        override fun invalidateDrawable(drawable: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(drawable: Drawable, runnable: Runnable, `when`: Long) {
            // While detached the view has no handler, so its own queue holds the frame until it
            // is attached again.
            postDelayed(runnable, `when` - SystemClock.uptimeMillis())
        }

        override fun unscheduleDrawable(drawable: Drawable, runnable: Runnable) {
            removeCallbacks(runnable)
        }
    }

    /**
     * Compared by value in the icon setters to skip a reload when source and size are unchanged; a
     * null width becomes -1 when loading, and a null or negative height is replaced by lineHeight.
     */
    data class IconAttributes(
        val iconSrc: String? = null,
        val iconWidth: Int? = null,
        val iconHeight: Int? = null
    )

    /**
     * A SupervisorJob keeps one failed icon load from cancelling the others; Main.immediate runs
     * launched code on the main thread without a re-dispatch when already there.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate + job
    /**
     * Any assignment, even of the same value, marks the text as set and asks for a render gated on
     * text and line limit both being set.
     */
    private var _srcText: String? by Delegates.observable(null as String?) { _, _, _ ->
        textSet = true
        checkRender(areTextAndLinesLimitSet(), _srcText ?: "", leftIconDrawable?.first, rightIconDrawable?.first, truncateIconDrawable?.first, linesLimit)
    }

    var leftAnimatable: Animatable? = null
    /**
     * Icon observers gate on all three icons being loaded, so the setters mark an icon loaded
     * before assigning its drawable.
     */
    internal var leftIconDrawable: Pair<Drawable, IconAttributes>? by Delegates.observable(null) { _, _, new ->
        checkRender(areAllIconsReady(), _srcText ?: "", new?.first, rightIconDrawable?.first, truncateIconDrawable?.first, linesLimit)
    }
    private var loadLeftImageJob: Job? = null
    internal var leftIconLoaded = false

    var rightAnimatable: Animatable? = null
    internal var rightIconDrawable: Pair<Drawable, IconAttributes>? by Delegates.observable(null) { _, _, new ->
        checkRender(areAllIconsReady(), _srcText ?: "", leftIconDrawable?.first, new?.first, truncateIconDrawable?.first, linesLimit)
    }
    private var loadRightImageJob: Job? = null
    internal var rightIconLoaded = false

    var truncateAnimatable: Animatable? = null
    internal var truncateIconDrawable: Pair<Drawable, IconAttributes>? by Delegates.observable(null) { _, _, new ->
        checkRender(areAllIconsReady(), _srcText ?: "", leftIconDrawable?.first, rightIconDrawable?.first, new?.first, linesLimit)
    }
    private var loadTruncateImageJob: Job? = null
    internal var truncateIconLoaded = false

    internal var textSet = false
    internal var linesLimitSet = false

    /**
     * -1 means no limit; render truncates only for values from 1 to Int.MAX_VALUE - 1, and only
     * with a truncate icon.
     */
    var linesLimit: Int by Delegates.observable(-1) { _, _, new ->
        linesLimitSet = true
        checkRender(areTextAndLinesLimitSet(), _srcText ?: "", leftIconDrawable?.first, rightIconDrawable?.first, truncateIconDrawable?.first, new)
    }

    internal val leftIconDrawableRunnable: IconDrawableRunnable = IconDrawableRunnable()
    internal val rightIconDrawableRunnable: IconDrawableRunnable = IconDrawableRunnable()
    internal val truncateIconDrawableRunnable: IconDrawableRunnable = IconDrawableRunnable()

    /**
     * Read once at construction, so a later toggle or A/B change does not affect an existing view.
     */
    private val batchRenderingEnabled = AbTestAndToggleUtils.getToggleValue(
        TOGGLE_VIRTUALVIEW_SPTEXT_CODEOPT, false
    ) || AbTestAndToggleUtils.getAbTestValue(AB_VIRTUALVIEW_SPTEXT_CODEOPT) == AB_CODEOPT_VALUE_ON

    /**
     * With batching off this always renders; with it on, only when the caller's readiness check
     * passed.
     */
    internal fun checkRender(ready: Boolean, srcText: String, leftIcon: Drawable?, rightIcon: Drawable?, truncateIcon: Drawable?, linesLimit: Int) {
        if (!batchRenderingEnabled || ready)
            render(srcText, leftIcon, rightIcon, truncateIcon, linesLimit)
    }

    /**
     * Uses the view's paint, line spacing and font padding, so its line breaks match what the view
     * would draw at the same width; it is used only to count lines and find line starts.
     */
    private fun createStaticLayout(text: CharSequence): StaticLayout {
        val width: Int = this.width
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE).setAlignment(
                    Layout.Alignment.ALIGN_NORMAL
                ).setEllipsize(TextUtils.TruncateAt.END).setEllipsizedWidth(0)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(includeFontPadding).build()
        } else {
            @Suppress("DEPRECATION")
            return StaticLayout(
                text, 0, text.length,
                paint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(),
                includeFontPadding, TextUtils.TruncateAt.END, 0
            )
        }
    }

    /**
     * Example: limit 2 and a layout of 4 lines. endLimited is the start of the second line, the
     * first line is kept whole, the rest is ellipsized to the width minus the icon width, and the
     * icon is appended. Text within the limit is returned unchanged.
     */
    private fun getTextLimited(text: CharSequence, truncateIcon: Drawable, linesLimit: Int): CharSequence {
        val availableWidth = measuredWidth
        val textPaint = paint
        val staticLayout = createStaticLayout(text)

        var newText = text
        if (linesLimit != -1 && staticLayout.lineCount > linesLimit) {
            val endLimited = staticLayout.getLineStart(linesLimit - 1)

            val truncatedSrc: CharSequence = text.subSequence(endLimited, text.length)
            val spannableStringBuilder = SpannableStringBuilder()
            // A single placeholder character that setIconSpan covers over range 0 to 1, so the
            // icon takes one character's place.
            spannableStringBuilder.append("X")
            TextFormatter.setIconSpan(truncateIcon, spannableStringBuilder, 0, 1)
            val truncateSpan = SpannedString(spannableStringBuilder)
            // The icon's bounds come from scaleToSize, so its width must be set before this runs
            // for the remaining space to be right.
            val availableTruncatedText: CharSequence = TextUtils.ellipsize(
                truncatedSrc,
                textPaint,
                availableWidth - truncateIcon.bounds.width().toFloat(),
                TextUtils.TruncateAt.END
            )
            newText = TextUtils.concat(
                text.subSequence(0, endLimited),
                availableTruncatedText,
                truncateSpan
            )
        }

        return newText
    }

    /**
     * Suspends until a listener callback arrives. A missing loader or a failed load gives null,
     * and so does a null bitmap. The isActive checks drop callbacks that arrive after
     * cancellation, as resuming twice would throw.
     */
    internal suspend fun loadImage(imageSrc: String?, width: Int = -1, height: Int = -1): Drawable? {
        return suspendCancellableCoroutine { continuation ->
            if (imageLoader == null) {
                continuation.resume(null)
            } else {
                imageLoader.getBitmap(
                    imageSrc, null, null, width, height,
                    object : ImageLoader.Listener {
                        override fun onImageLoadSuccess(bitmap: Bitmap?) {
                            if (continuation.isActive) {
                                continuation.resume(bitmap?.let { BitmapDrawable(resources, bitmap) })
                            }
                        }

                        override fun onImageLoadSuccess(drawable: Drawable) {
                            if (continuation.isActive) {
                                continuation.resume(drawable)
                            }
                        }

                        override fun onImageLoadFailed() {
                            if (continuation.isActive) {
                                continuation.resume(null)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Example: limit 3 with a truncate icon goes through getTextLimited; limit -1, 0 or
     * Int.MAX_VALUE, or no truncate icon, sets the formatted text as is.
     */
    private fun render(text: String, leftIcon: Drawable?, rightIcon: Drawable?, truncateIcon: Drawable?, linesLimit: Int) {
        val finalText = TextFormatter.getFormattedString(text, leftIcon, rightIcon)
        this.text = if (linesLimit > 0 && linesLimit != Int.MAX_VALUE && truncateIcon != null) {
            getTextLimited(finalText, truncateIcon, linesLimit)
        } else finalText
    }

    /**
     * Both sides negative leaves the bounds untouched. A negative aspect ratio, as when one
     * intrinsic side is -1, also returns early.
     */
    internal fun scaleToSize(d: Drawable, scaleToWidth: Int, scaleToHeight: Int) {
        if (scaleToWidth < 0 && scaleToHeight < 0) return

        val iconAspectRatio = kotlin.runCatching {
            d.intrinsicWidth.toFloat() / d.intrinsicHeight.toFloat()
        }.getOrDefault(-1f)
        if (iconAspectRatio < 0) return

        // Both sizes positive: use them as given; otherwise derive one side from the other via the aspect ratio
        if (scaleToHeight == 0 || scaleToWidth == 0) {
            d.setBounds(0, 0, scaleToWidth, scaleToHeight)
        }

        // Example with an intrinsic size of 40x20 (ratio 2): 50 and 30 give 50x30; width -1 and
        // height 30 give 60x30; width 50 and height -1 give 50x25.
        if (scaleToHeight > 0 && scaleToWidth > 0) {
            d.setBounds(0, 0, scaleToWidth, scaleToHeight)
        } else if (scaleToHeight >= 0) {
            d.setBounds(0, 0, (scaleToHeight * iconAspectRatio).toInt(), scaleToHeight)
        } else {
            d.setBounds(0, 0, scaleToWidth, (scaleToWidth / iconAspectRatio).toInt())
        }
    }

    /**
     * Cancelling the job stops pending icon loads; coroutines launched on this scope afterwards
     * are cancelled at once.
     */
    override fun destroy() {
        super.destroy()
        job.cancel()
    }

    /**
     * Called for this view or an ancestor changing visibility; animated icons play only while
     * visible, and only when the feature check is on.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (ImageBaseHelper.optimizeGifLeakFeatureOn()) {
            if (visibility == View.VISIBLE) {
                startAnimatable()
            } else {
                stopAnimatable()
            }
        }
    }

    /**
     * After this, under batching, nothing renders until text and limit are set again, or until all
     * three icon setters have run again, since each icon is marked loaded only by its setter.
     */
    fun resetSetStates() {
        textSet = false
        linesLimitSet = false
        leftIconLoaded = false
        rightIconLoaded = false
        truncateIconLoaded = false
    }

    fun setLeftIcon(iconAttr: IconAttributes) {
        // Normalizing the height first lets the equality check below compare the attributes that
        // will actually be loaded.
        val newIconAttr = if (iconAttr.iconHeight != null && iconAttr.iconHeight >= 0) {
            iconAttr
        } else {
            iconAttr.copy(iconHeight = lineHeight)
        }
        // Returns without reassigning the drawable, so no icon observer fires and no render
        // happens here.
        if (leftIconDrawable?.second == newIconAttr) { leftIconLoaded = true; return } // src and size nothing changed, ignore

        leftIconLoaded = false
        // Cancelling before clearing keeps an earlier load from assigning its drawable after the
        // new request.
        loadLeftImageJob?.cancel()
        leftIconDrawable = null // setting a new left icon, reset the current one
        leftAnimatable = null
        // A null or empty source means no icon, which counts as loaded.
        if (newIconAttr.iconSrc.isNullOrEmpty()) {
            leftIconLoaded = true
            return
        }

        loadLeftImageJob = launch {
            // Loading, scaling and callback setup run on the IO dispatcher; the result is a pair
            // of the drawable and the attributes, or null when nothing loads.
            val loadedIcon = withContext(Dispatchers.IO) {
                val reqWidth = newIconAttr.iconWidth ?: -1
                val reqHeight = newIconAttr.iconHeight ?: -1
                loadImage(newIconAttr.iconSrc, reqWidth, reqHeight)
                    ?.let { iconDrawable ->
                        if (iconDrawable is Animatable) {
                            leftAnimatable = iconDrawable
                        }
                        scaleToSize(iconDrawable, reqWidth, reqHeight)
                        iconDrawable.callback = leftIconDrawableRunnable
                        Pair(iconDrawable, newIconAttr)
                    }
            }
            // Back on the main thread, the flag is set first so the drawable's observer finds this
            // icon ready.
            leftIconLoaded = true
            leftIconDrawable = loadedIcon
        }
    }

    /**
     * Follows the same steps as setLeftIcon for the right icon and its own job, flag and callback.
     */
    fun setRightIcon(iconAttr: IconAttributes) {
        val newIconAttr = if (iconAttr.iconHeight != null && iconAttr.iconHeight >= 0) {
            iconAttr
        } else {
            iconAttr.copy(iconHeight = lineHeight)
        }
        if (rightIconDrawable?.second == newIconAttr) { rightIconLoaded = true; return } // src and size nothing changed, ignore

        rightIconLoaded = false
        loadRightImageJob?.cancel()
        rightIconDrawable = null // setting a new right icon, reset the current one
        rightAnimatable = null
        if (newIconAttr.iconSrc.isNullOrEmpty()) {
            rightIconLoaded = true
            return
        }

        loadRightImageJob = launch {
            val loadedIcon = withContext(Dispatchers.IO) {
                val reqWidth = newIconAttr.iconWidth ?: -1
                val reqHeight = newIconAttr.iconHeight ?: -1
                loadImage(newIconAttr.iconSrc, reqWidth, reqHeight)
                    ?.let { iconDrawable ->
                        if (iconDrawable is Animatable) {
                            rightAnimatable = iconDrawable
                        }
                        scaleToSize(iconDrawable, reqWidth, reqHeight)
                        iconDrawable.callback = rightIconDrawableRunnable
                        Pair(iconDrawable, newIconAttr)
                    }
            }
            rightIconLoaded = true
            rightIconDrawable = loadedIcon
        }
    }

    /**
     * Follows the same steps as setLeftIcon for the truncation icon, which render appends only
     * when a line limit truncates the text.
     */
    fun setTruncateIcon(iconAttr: IconAttributes) {
        val newIconAttr = if (iconAttr.iconHeight != null && iconAttr.iconHeight >= 0) {
            iconAttr
        } else {
            iconAttr.copy(iconHeight = lineHeight)
        }
        if (truncateIconDrawable?.second == newIconAttr) { truncateIconLoaded = true; return } // src and size nothing changed, ignore

        truncateIconLoaded = false
        loadTruncateImageJob?.cancel()
        truncateIconDrawable = null // setting a new truncate icon, reset the current one
        truncateAnimatable = null
        if (newIconAttr.iconSrc.isNullOrEmpty()) {
            truncateIconLoaded = true
            return
        }

        loadTruncateImageJob = launch {
            val loadedIcon = withContext(Dispatchers.IO) {
                val reqWidth = newIconAttr.iconWidth ?: -1
                val reqHeight = newIconAttr.iconHeight ?: -1
                loadImage(newIconAttr.iconSrc, reqWidth, reqHeight)
                    ?.let { iconDrawable ->
                        if (iconDrawable is Animatable) {
                            truncateAnimatable = iconDrawable
                        }
                        scaleToSize(iconDrawable, reqWidth, reqHeight)
                        iconDrawable.callback = truncateIconDrawableRunnable
                        Pair(iconDrawable, newIconAttr)
                    }
            }
            truncateIconLoaded = true
            truncateIconDrawable = loadedIcon
        }
    }

    /**
     * Starts only the icons not already running, so repeated visibility changes do not restart
     * them.
     */
    fun startAnimatable() {
        leftAnimatable?.let { animatable ->
            if (!animatable.isRunning) {
                animatable.start()
            }
        }
        rightAnimatable?.let { animatable ->
            if (!animatable.isRunning) {
                animatable.start()
            }
        }
        truncateAnimatable?.let { animatable ->
            if (!animatable.isRunning) {
                animatable.start()
            }
        }
    }

    /**
     * Stops only the running icons.
     */
    fun stopAnimatable() {
        leftAnimatable?.let { animatable ->
            if (animatable.isRunning) {
                animatable.stop()
            }
        }
        rightAnimatable?.let { animatable ->
            if (animatable.isRunning) {
                animatable.stop()
            }
        }
        truncateAnimatable?.let { animatable ->
            if (animatable.isRunning) {
                animatable.stop()
            }
        }
    }

    /**
     * Each flag is set by its setter on an unchanged, empty or finished load, including a failed
     * one.
     */
    internal fun areAllIconsReady() = leftIconLoaded && rightIconLoaded && truncateIconLoaded

    internal fun areTextAndLinesLimitSet() = textSet && linesLimitSet

    /**
     * Setting the same text again still triggers a render check.
     */
    fun setSrcText(text: String?) {
        _srcText = text
    }

    /**
     * Keys read once per view by the batchRenderingEnabled check.
     */
    companion object {
        private const val AB_VIRTUALVIEW_SPTEXT_CODEOPT: String =
            "virtualview_sptext_codeopt"
        private const val TOGGLE_VIRTUALVIEW_SPTEXT_CODEOPT: String =
            "9852dca5284a722ed675aaf73aa2bcbdaf46f6659738282d1121b0069b91ce3c"
        private const val AB_CODEOPT_VALUE_ON = "on"
    }
}
