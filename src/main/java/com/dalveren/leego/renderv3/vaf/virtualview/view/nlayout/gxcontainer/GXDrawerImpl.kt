/*
 * Hosts drawer content in a scroll view bound to one DREViewBase node, and routes each touch by
 * the angle of the finger's travel since ACTION_DOWN. Mostly vertical moves go to the first child,
 * and mostly horizontal ones go to the scroll view's own handling when the node's template allows
 * drawer dragging. Down events go to both. The page context's drawerTouchable flag is read to turn
 * moves into an up. The shared drawerHandlingTouch flag is set during a horizontal move past
 * VafContext.SLOP and cleared on any other action, on detach and on destroy.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewDebug
import androidx.core.view.children
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview.ObservableScrollView

class GXDrawerImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ObservableScrollView(context, attrs), IContainer<DREViewBase> {

    private var mNode: DREViewBase? = null
    /**
     * Threshold in degrees; an angle must exceed it, so an exact diagonal move counts as neither
     * direction.
     */
    private val SLIDE_ANGLE = 45.0f
    /**
     * Kept across events: set false by vertical moves and true by draggable horizontal ones, then
     * read on later moves.
     */
    private var mIsSlideHorizontally = true
    /**
     * Position of the last ACTION_DOWN, the origin for every later distance and angle.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * True only while requestChildFocus runs, so any scrollTo call made during that call is
     * dropped.
     */
    private var ignoreScroll = false

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return mNode?.getLayoutInfo()
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        return mNode?.getNodePath()
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        return mNode?.getNotFlattenedReason()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the shared page flag so a drawer detached mid-gesture does not leave it set.
        mNode?.getContext()?.pageContext?.drawerHandlingTouch = false
    }

    override fun attachViews() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The node must be set through setVirtualView before measuring or this throws. For a root
        // node its computed size is applied, then applied again after super.onMeasure to override
        // what the scroll view measured.
        if (mNode!!.isRoot()) {
            setMeasuredDimension(mNode!!.getComMeasuredWidth(), mNode!!.getComMeasuredHeight())
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mNode!!.isRoot()) {
            setMeasuredDimension(mNode!!.getComMeasuredWidth(), mNode!!.getComMeasuredHeight())
        }
    }

    override fun requestLayout() {
        super.requestLayout()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var event = ev
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                super.onTouchEvent(event)
                // The down event is also passed to the first child so it sees the start of the
                // gesture.
                children.firstOrNull()?.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                val drawerTouchable = getVirtualView()?.getContext()?.pageContext?.drawerTouchable
                // When the drawer is not touchable, the gesture is turned into an ACTION_UP
                if (drawerTouchable == false) {
                    // A copy is changed so the caller's event keeps its action; the copy is
                    // recycled at the end.
                    event = MotionEvent.obtain(event)
                    event.setAction(MotionEvent.ACTION_UP)
                }
                val moveX = event.x
                val moveY = event.y
                val distanceX = Math.abs(moveX - downX)
                val distanceY = Math.abs(moveY - downY)
                // Example: dx 30 and dy 40 give distance 50, slideAngleX round(asin 0.8) = 53 and
                // slideAngleY 37, so only x is true and the move counts as vertical. With no
                // movement, 0/0 is NaN, both angles round to 0 and nothing is dispatched.
                val distanceSqrt = Math.sqrt((distanceY * distanceY + distanceX * distanceX).toDouble())
                val slideAngleX = Math.round((Math.asin(distanceY / distanceSqrt) / Math.PI * 180).toFloat())
                val slideAngleY = Math.round((Math.asin(distanceX / distanceSqrt) / Math.PI * 180).toFloat())
                val x = slideAngleX > SLIDE_ANGLE
                val y = slideAngleY > SLIDE_ANGLE
                // leftScroll and rightScroll need a mostly vertical move, split by whether the
                // finger went up or down the screen; upScroll and downScroll need a mostly
                // horizontal move.
                val leftScroll = moveY < downY && x
                val rightScroll = moveY > downY && x
                val upScroll = moveX < downX && y
                val downScroll = moveX > downX && y

                if (leftScroll) {
                    mIsSlideHorizontally = false
                    children.firstOrNull()?.dispatchTouchEvent(event)
                } else if (rightScroll) {
                    children.firstOrNull()?.dispatchTouchEvent(event)
                    mIsSlideHorizontally = false
                } else if (upScroll) {
                    // Horizontal moves reach the scroll view only when the template marks the
                    // drawer draggable; otherwise they are dropped.
                    if (getMNode()?.getTemplateNodeInfo()?.getDrawerDraggable() == true) {
                        mIsSlideHorizontally = true
                        super.onTouchEvent(event)
                    }
                } else if (downScroll) {
                    if (getMNode()?.getTemplateNodeInfo()?.getDrawerDraggable() == true) {
                        mIsSlideHorizontally = true
                        super.onTouchEvent(event)
                    }
                }

                // Checks the possibly converted event, so a move turned into an up also reports
                // onFingerUp.
                if (event.action == MotionEvent.ACTION_UP) {
                    getScrollListener()?.onFingerUp()
                }

                // Uses the original action, so a move converted to an up can still mark the drawer
                // as handling the touch.
                if (ev.action == MotionEvent.ACTION_MOVE && mIsSlideHorizontally && distanceSqrt > VafContext.SLOP) {
                    getMNode()?.getContext()?.pageContext?.drawerHandlingTouch = true
                }
                if (event !== ev) {
                    event.recycle()
                }
            }
        }
        // Any original action other than a move, including down and cancel, clears the flag; the
        // method returns false in every case.
        if (ev.action != MotionEvent.ACTION_MOVE) {
            getMNode()?.getContext()?.pageContext?.drawerHandlingTouch = false
        }
        return false
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        ignoreScroll = true
        super.requestChildFocus(child, focused)
        ignoreScroll = false
    }

    override fun scrollTo(x: Int, y: Int) {
        if (ignoreScroll) return
        super.scrollTo(x, y)
    }

    // 实现 IContainer 接口的方法
    override fun setVirtualView(view: DREViewBase) {
        mNode = view
        ClickHelper(this)
    }

    override fun getHolderView(): View {
        return this
    }

    override fun getVirtualView(): DREViewBase? {
        return mNode
    }

    override fun destroy() {
        // Clears the shared page flag, as detaching does.
        getMNode()?.getContext()?.pageContext?.drawerHandlingTouch = false
    }

    // Getter 和 Setter 方法
    fun getMNode(): DREViewBase? {
        return this.mNode
    }

    fun setMNode(mNode: DREViewBase?) {
        this.mNode = mNode
    }

    fun addItem(itemView: GXItemContainer) {
        this.addView(itemView)
    }
    override fun checkAndRebindImpression(impressionManager: ImpressionRebindable): Boolean {
        return false
    }
}
