/*
 * Lays out a chat screen's content above a keyboard area. Both slide up when the system IME or a
 * custom keyboard view appears. Child 0 is always the internal keyboardContainer, placed just
 * below the pane's bottom edge. Each later child is shifted up only as far as needed to clear it.
 * The window inset handlers take the IME height as the bottom inset minus the smallest bottom
 * inset seen. animateOffset then drives setChildOffset through an ObjectAnimator toward the
 * negated height, and onLayout targets child 0's height instead while a custom keyboard shows.
 * attach must run first, because it sets the lateinit parentView and focusView that inset handling
 * and showSystemKeyboard read.
 */
package com.dalveren.chat.sdk.ui.common

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.d0
import androidx.core.view.r0
import androidx.core.view.WindowInsetsCompat
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.garena.android.appkit.logging.Logger2
import com.garena.android.appkit.tools.helper.DisplayHelper
import com.dalveren.br.R

internal class KeyboardPane @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs, 0) {

    private var topView: View? = null

    /**
     * Always child 0, because init adds it before any other child. It stays GONE until
     * setCustomKeyboardShowing(true), and is hidden again when an offset animation ends with no
     * custom keyboard showing.
     */
    private val keyboardContainer = FrameLayout(context).apply { visibility = GONE }

    private var customKeyboardView: View? = null
    private var customKeyboardBackground: Drawable? = null
    private lateinit var parentView: View

    /**
     * imeVisible can stay true while the custom keyboard covers the IME, because the inset
     * handlers clear it only when no custom keyboard is showing. systemKeyboardShowing follows
     * each inset pass and setSystemKeyboardShowing.
     */
    private var imeVisible = false
    private var systemKeyboardShowing = false
    private var customKeyboardShowing = false
    /**
     * Blocks showSystemKeyboard. animateOffset also consumes it once, by skipping the first raise
     * that arrives while imeVisible is set.
     */
    private var ignoreShowKeyboard = false

    private lateinit var focusView: View

    /**
     * The applied shift, zero or negative: −300 means children sit 300px higher.
     */
    private var offset = 0

    /**
     * The last requested keyboard height, as a positive number; animateOffset skips repeats of it.
     */
    private var targetOffset = 0
    private var offsetAnimator: ObjectAnimator? = null

    init {
        addView(keyboardContainer)
    }

    /**
     * Setter for the animated "childOffset" property; it moves children with offsetTopAndBottom
     * instead of a new layout pass. Child 0's top goes to height + offset, so height 1000 and
     * offset −300 put it at 700. Each other child moves by the gap between its current top and
     * computeChildOffset.
     */
    @Keep
    private fun setChildOffset(offset: Int) {
        // With only the keyboard container there is nothing to lift, so the offset resets and any
        // running animation stops.
        if (childCount < 2) {
            this.offset = 0

            offsetAnimator?.cancel()

            return
        }

        this.offset = offset
        children.forEachIndexed { index, view ->
            if (index == 0) {
                val delta = offset - (view.top - height)

                view.offsetTopAndBottom(delta)
            } else {
                val top = computeChildOffset(view, offset)
                val delta = top - (view.top - 0)

                view.offsetTopAndBottom(delta)
            }
        }

        // Redraws the background band that onDraw fills below the moving edge.
        invalidate()
    }

    /**
     * Returns how far, zero or negative, a content child must rise so its bottom margin stays
     * above the keyboard edge. Take height 1000, no padding or margin, and offset −300. A 1000px
     * child yields −300. A 600px child yields 100, clamped to 0, so short content doesn't move.
     */
    private fun computeChildOffset(view: View, offset: Int): Int {
        val height = height - paddingBottom

        return (height - ((view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) - view.measuredHeight + offset).coerceAtMost(0)
    }

    private fun setCustomKeyboardBackgroundDrawable(drawable: Drawable?) {
        customKeyboardBackground = drawable

        // ViewGroups skip onDraw unless willNotDraw is cleared, so drawing is enabled only when
        // there is a drawable.
        setWillNotDraw(drawable == null)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas == null) {
            return
        }

        // Fills the strip uncovered by raising the pane, from height + offset down to the bottom;
        // offset −300 on a 1000px pane paints rows 700 to 1000.
        if (offset < 0) {
            val height = height + offset

            customKeyboardBackground?.let {
                it.setBounds(0, height, width, this.height)
                it.draw(canvas)
            }
        }
    }

    /**
     * Must run before any inset event or showSystemKeyboard call, since it sets the lateinit
     * fields.
     */
    fun attach(parentView: View, focusView: View, activity: Activity, topView: View?) {
        this.topView = topView
        this.focusView = focusView
        this.parentView = parentView

        // The d.j() result picks the inset path. If true, an InsetsAnimationCallback is handed to
        // d0.i.u and a KeyboardPaneInsetsListener to d0.y; otherwise a WindowInsetsListener
        // attaches to the window.
        if (androidx.emoji2.text.flatbuffer.d.j()) {
            val window = activity.window

            InsetsAnimationCallback(window, parentView).let {
                d0.i.u(parentView, it)

                if (androidx.emoji2.text.flatbuffer.d.j()) {
                    d0.y(parentView, KeyboardPaneInsetsListener(this))
                }
            }
        } else {
            val window = activity.window

            window.let(WindowInsetsListener()::attach)
        }

        // Installs the background that onDraw paints behind the raised keyboard area.
        setCustomKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(context, R.color.background)
        )
    }

    /**
     * Swaps the view shown inside keyboardContainer. While the container is hidden the change is
     * immediate. While it is visible the swap is a 240ms sequential fade, out then in, since
     * Fade(2) and Fade(1) are Fade.OUT and Fade.IN.
     */
    fun setCustomKeyboardView(view: View) {
        if (customKeyboardView == view) {
            return
        }

        customKeyboardView = view

        if (keyboardContainer.visibility != View.VISIBLE) {
            // While hidden, older views are dropped so only the new one remains, full width and
            // DisplayHelper.dp * 30 high.
            keyboardContainer.removeAllViews()
            keyboardContainer.addView(view, LayoutParams.MATCH_PARENT, DisplayHelper.dp * 30)
        }

        if (keyboardContainer.visibility == View.VISIBLE) {
            val set = TransitionSet().also {
                it.addTransition(androidx.transition.Fade(2))
                it.addTransition(androidx.transition.Fade(1))
                it.setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                it.setDuration(240L)
                it.addListener(object : androidx.transition.Transition.TransitionListener {
                    override fun onTransitionEnd(transition: androidx.transition.Transition) {
                        // After the fade, every child other than the current custom view is
                        // removed.
                        keyboardContainer.children.filter(KeyboardPaneViewFilter(this@KeyboardPane)).forEach {
                            keyboardContainer.removeView(it)
                        }
                    }

                    override fun onTransitionStart(transition: androidx.transition.Transition) {
                    }

                    override fun onTransitionCancel(transition: androidx.transition.Transition) {
                    }

                    override fun onTransitionPause(transition: androidx.transition.Transition) {
                    }

                    override fun onTransitionResume(transition: androidx.transition.Transition) {
                    }
                })
            }

            // Finishing any running transition first keeps a quick second swap from starting over
            // a half-done fade.
            TransitionManager.endTransitions(keyboardContainer)
            TransitionManager.beginDelayedTransition(keyboardContainer, set)

            // A view still in the container because its removal hasn't run yet is brought forward
            // instead of being added twice.
            if (keyboardContainer.indexOfChild(view) != -1) {
                keyboardContainer.bringChildToFront(view)
            } else {
                keyboardContainer.addView(view, LayoutParams.MATCH_PARENT, DisplayHelper.dp * 30)
            }

            view.visibility = View.VISIBLE

            // Hiding the other views inside the delayed transition is what makes them fade out.
            keyboardContainer.children.filter { it != customKeyboardView }.forEach {
                it.visibility = View.GONE
            }
        } else {
            view.visibility = View.VISIBLE
        }
    }

    fun getCustomKeyboardView(): View? = customKeyboardView

    /**
     * Only true shows the container at once. false just clears the flag, and the container goes
     * GONE when the next offset animation ends.
     */
    fun setCustomKeyboardShowing(showing: Boolean) {
        customKeyboardShowing = showing

        if (showing) {
            keyboardContainer.visibility = View.VISIBLE
        }
    }

    fun setIgnoreShowKeyboard(ignore: Boolean) {
        ignoreShowKeyboard = ignore
    }

    fun setSystemKeyboardShowing(showing: Boolean) {
        systemKeyboardShowing = showing
    }

    fun setKeyboardCallback(listener: KeyboardListener) {
        keyboardListener = listener
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(super.generateDefaultLayoutParams())

    /**
     * Animates childOffset from the current offset to −offset, where offset is a positive keyboard
     * height. It returns without animating in three cases: ignoreShowKeyboard consumes a raise,
     * only the container is present, or offset equals targetOffset. The last case keeps repeated
     * inset or layout passes from restarting the motion.
     */
    private fun animateOffset(offset: Int, isRapid: Boolean = false) {
        if (ignoreShowKeyboard && imeVisible && offset > 0) {
            ignoreShowKeyboard = false
            return
        }

        if (childCount < 2) {
            return
        }

        if (targetOffset == offset) {
            return
        }

        targetOffset = offset
        // A newer target replaces any running animation; the new one starts from wherever
        // this.offset has reached.
        offsetAnimator?.cancel()

        // "childOffset" is resolved to setChildOffset by reflection
        val value = ObjectAnimator.ofInt(this, "childOffset", this.offset, -offset).also {
            // Rapid requests jump at once when d.j() also returns true; all others ease over
            // 300ms.
            it.duration = if (androidx.emoji2.text.flatbuffer.d.j() && isRapid) 0L else 300L
            it.interpolator = if (androidx.emoji2.text.flatbuffer.d.j() && isRapid) {
                LinearInterpolator()
            } else {
                androidx.interpolator.view.animation.FastOutSlowInInterpolator()
            }

            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // Once settled, the container is hidden unless a custom keyboard is meant to be
                // visible.
                override fun onAnimationEnd(animation: Animator) {
                    if (!customKeyboardShowing) {
                        keyboardContainer.visibility = View.GONE
                    }
                }

                // Detaches the listener from the cancelled animator, which the next animateOffset
                // call replaces in offsetAnimator.
                override fun onAnimationCancel(animation: Animator) {
                    it.removeListener(this)
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            it.start()
        }

        offsetAnimator = value
    }

    /**
     * Child 0 is measured at its natural height with an unspecified spec, so the keyboard
     * container isn't clamped to the pane. Other children get the parent's height spec with
     * margins. The pane's default height is the tallest visible child.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = suggestedMinimumHeight

        children.forEachIndexed { index, view ->
            if (view.visibility == View.GONE) {
                return@forEachIndexed
            }

            if (index == 0) {
                measureChild(view, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            } else {
                measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)
            }

            val tempHeight = view.measuredHeight

            if (maxHeight < tempHeight) {
                maxHeight = tempHeight
            }
        }

        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = getDefaultSize(maxHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    /**
     * Places child 0 at height + offset. Each other visible child goes at its padding and margins
     * plus computeChildOffset. GONE or zero-size children are skipped, and exceptions are logged,
     * not rethrown.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        try {
            children.forEachIndexed { index, view ->
                val width = view.measuredWidth
                val height = view.measuredHeight

                if (view.visibility == View.GONE || width == 0 || height == 0) {
                    return@forEachIndexed
                }

                if (index == 0) {
                    val left = paddingLeft
                    val top = this.height + offset

                    view.layout(left, top, left + width, top + height)
                } else {
                    val fix = computeChildOffset(view, offset)

                    val left = paddingLeft + ((view.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0)
                    val top = paddingTop + ((view.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) + fix

                    view.layout(left, top, left + width, top + height)
                }
            }
        } catch (e: Exception) {
            Logger2.d(e)
        }

        // While a custom keyboard shows, the pane rises by the container's measured height. The
        // targetOffset check keeps later passes with the same height from restarting the
        // animation.
        if (customKeyboardShowing) {
            animateOffset(getChildAt(0).measuredHeight)
        }
    }

    /**
     * Does nothing when ignoreShowKeyboard is set or the IME is already up. Otherwise it gives
     * focusView focus, then asks with SHOW_FORCED on API 30 and later, or SHOW_IMPLICIT before
     * that.
     */
    private fun showSystemKeyboard() {
        if (ignoreShowKeyboard) {
            return
        }

        if (systemKeyboardShowing) {
            return
        }

        focusView.let {
            if (!it.hasFocus()) {
                it.requestFocus()
            }

            val im = ContextCompat.getSystemService(context, InputMethodManager::class.java)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                im?.showSoftInput(focusView, InputMethodManager.SHOW_FORCED)
            } else {
                im?.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Called from both inset handlers once the IME is detected, to hand over from the custom
     * keyboard. It records wasCustomKeyboardShowing so the inset handler sees the change.
     */
    private fun hideCustomKeyboard(isRapid: Boolean) {
        if (!customKeyboardShowing) {
            return
        }

        wasCustomKeyboardShowing = true
        customKeyboardShowing = false

        if (offset != 0) {
            pendingState = 1

            // With the IME still up it requests the current targetOffset. animateOffset's early
            // returns turn that into no animation, so the pane stays raised for the system
            // keyboard; otherwise the pane drops to 0.
            if (imeVisible) {
                animateOffset(targetOffset, isRapid)
            } else {
                animateOffset(0, isRapid)
            }
        }

        // Either reopens the system keyboard or tells the listener the keyboard area is gone.
        if (imeVisible) {
            showSystemKeyboard()
        } else {
            keyboardListener?.onKeyboardHidden()
        }
    }

    interface KeyboardListener {

        fun onKeyboardShown()

        fun onKeyboardHidden()
    }

    private var keyboardListener: KeyboardListener? = null

    private var pendingState = 0

    private var wasCustomKeyboardShowing = false

    /**
     * Inset handler for the path chosen when d.j() is true. Keyboard height is the bottom system
     * inset minus the smallest bottom inset seen, e.g. 900 − 48 = 852px.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    inner class InsetsAnimationCallback(window: Window, private val container: View) : WindowInsetsAnimation.Callback(
            WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE
    ), androidx.core.view.OnApplyWindowInsetsListener {

        /**
         * Starts at Int.MAX_VALUE so the first inset becomes the baseline; it only ever decreases.
         */
        private var minBottomInset = Int.MAX_VALUE

        private var imeTop = 0

        private var imeBottom = 0

        init {
            r0.a(window)
        }

        /**
         * Returns the insets unchanged, adding no per-frame work.
         */
        override fun onProgress(insets: WindowInsets, runningAnimations: MutableList<WindowInsetsAnimation>): WindowInsets {
            return insets
        }

        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bottom = insets.systemWindowInsetBottom

            if (minBottomInset > bottom) {
                minBottomInset = bottom
            }

            val wasImeVisible = systemKeyboardShowing
            // Read from parentView.rootWindowInsets. An IME that appears closes the custom
            // keyboard. One that disappears reports hidden only if no custom keyboard replaced it;
            // otherwise imeVisible stays true.
            systemKeyboardShowing = parentView.rootWindowInsets.isVisible(WindowInsets.Type.ime())

            if (systemKeyboardShowing) {
                imeVisible = true

                keyboardListener?.onKeyboardShown()

                hideCustomKeyboard(false)
            } else if (!customKeyboardShowing) {
                imeVisible = false

                keyboardListener?.onKeyboardHidden()
            }

            // Cached while imeBottom is still 0, so a zero bottom is re-read on the next pass. The
            // values become the container's bottom margin and topView's top margin.
            if (this.imeBottom == 0) {
                this.imeTop = insets.getInsets(7).top
                this.imeBottom = insets.getInsets(7).bottom
            }

            (container.layoutParams as MarginLayoutParams).apply {
                setMargins(leftMargin, topMargin, rightMargin, this@InsetsAnimationCallback.imeBottom)
                container.layoutParams = this
            }

            topView?.let {
                (it.layoutParams as MarginLayoutParams).apply {
                    setMargins(leftMargin, this@InsetsAnimationCallback.imeTop, rightMargin, bottomMargin)
                    it.layoutParams = this
                }
            }

            // wasImeVisible is the previous pass's systemKeyboardShowing. When IME visibility
            // flipped and the custom flag also changed, the pane follows the IME unless the custom
            // keyboard is up. When IME visibility flipped and the custom keyboard stays up, the
            // pane moves only if the IME is showing. When nothing flipped and no custom keyboard
            // is up, inset changes are tracked with a rapid move.
            val hasCustomKeyboardChanged = wasCustomKeyboardShowing != customKeyboardShowing
            if (wasImeVisible != imeVisible) {
                if (hasCustomKeyboardChanged) {
                    if (!customKeyboardShowing) {
                        animateOffset(bottom - minBottomInset)
                    }
                } else {
                    if (customKeyboardShowing) {
                        if (systemKeyboardShowing) {
                            animateOffset(bottom - minBottomInset)
                        }
                    } else {
                        pendingState = 2
                        pendingOffset = bottom - minBottomInset
                        animateOffset(bottom - minBottomInset)
                    }
                }
            } else {
                if (!hasCustomKeyboardChanged) {
                    if (!customKeyboardShowing) {
                        animateOffset(bottom - minBottomInset, true)
                    }
                }
            }

            // Saved so the next pass can tell whether hideCustomKeyboard or
            // setCustomKeyboardShowing changed the flag in between.
            wasCustomKeyboardShowing = customKeyboardShowing

            return insets
        }
    }

    private var pendingOffset = -1

    /**
     * Inset handler for the other path, installed on the window's decor view.
     */
    inner class WindowInsetsListener {

        private var minBottomInset = Int.MAX_VALUE

        private fun doOnApplyWindowInsets(view: View, insets: WindowInsets, offset: Int): WindowInsets {
            return view.onApplyWindowInsets(insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, offset))
        }

        fun attach(window: Window) {
            // ADJUST_RESIZE makes the IME appear as a larger bottom inset; STATE_ALWAYS_HIDDEN
            // keeps the IME closed when the window opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                val bottom = insets.systemWindowInsetBottom

                if (minBottomInset > bottom) {
                    minBottomInset = bottom
                }

                // Any bottom inset above the baseline counts as the IME; baseline 48 and bottom
                // 900 give an 852px raise.
                systemKeyboardShowing = bottom > minBottomInset
                if (systemKeyboardShowing) {
                    imeVisible = true

                    keyboardListener?.onKeyboardShown()

                    hideCustomKeyboard(false)
                } else if (!customKeyboardShowing) {
                    imeVisible = false

                    keyboardListener?.onKeyboardHidden()
                }

                if (!customKeyboardShowing) {
                    animateOffset(bottom - minBottomInset)
                }

                // Passing the baseline bottom on stops the decor from resizing for the IME, since
                // the pane already lifts its content by the offset.
                if (bottom != minBottomInset) {
                    doOnApplyWindowInsets(v, insets, minBottomInset)
                } else {
                    v.onApplyWindowInsets(insets)
                }
            }
        }
    }

    /**
     * Forwards each inset dispatch to the pane's parentView and returns its result, so attach must
     * already have set parentView.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    internal class KeyboardPaneInsetsListener(private val pane: KeyboardPane) : View.OnApplyWindowInsetsListener {

        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            return pane.parentView.onApplyWindowInsets(insets)
        }
    }
}
