/*
 * A RecyclerView that acts as a virtual-view component: it shows a JSONArray through an
 * SPScrollerDynamicAdapter and picks a linear or grid layout manager from a Configuration. Setting
 * a configuration goes through an observable property, which passes the old and new values to
 * onConfigurationChange. A new layout manager is built only when orientation, span count or an
 * item size override differs. The layout managers write fixed or percentage item sizes into each
 * child's layout params, and the IView methods pass the framework's measure and layout calls to
 * the RecyclerView's own.
 */
package com.dalveren.leego.virtualview.views.scroller.dynamic

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.core.IView
import com.dalveren.leego.virtualview.views.DynamicContainerImpressionBinder
import com.dalveren.leego.virtualview.views.scroller.dynamic.SPScrollerDynamicView.Configuration.Dimension
import org.json.JSONArray
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
class SPScrollerDynamicView(context: Context, vafContext: VafContext) :
    RecyclerView(context), IView {

    /**
     * Built on first access, which happens in init when the adapter is created; it is null when
     * the context offers no factory service, and every use below is null-safe.
     */
    private val impressionBinder: DynamicContainerImpressionBinder? by lazy {
        vafContext.getService(DynamicContainerImpressionBinder.Factory::class.java)?.create(vafContext)
    }

    /**
     * Assigned once in init; setData forwards rows here.
     */
    private val adapter: SPScrollerDynamicAdapter

    /**
     * A spanCount above 1 selects a grid layout, and any other value selects a linear one.
     */
    class Configuration(
        val orientation: Int,
        val spanCount: Int,
        val horizontalSpacing: Int? = null,
        val verticalSpacing: Int? = null,
        val firstSpacing: Int? = null,
        val lastSpacing: Int? = null,
        val overrideItemWidth: Dimension = Dimension.Auto,
        val overrideItemHeight: Dimension = Dimension.Auto
    ) {
        /**
         * Auto leaves the child's size as the adapter set it; Pixel is an absolute size; Percent
         * is a fraction of the RecyclerView's size, so 0.5 with a width of 1080 gives 540.
         */
        sealed class Dimension {
            object Auto : Dimension()
            class Pixel(val px: Int) : Dimension()
            class Percent(val percent: Float) : Dimension()
        }
    }

    /**
     * Fires after the field is assigned, so onConfigurationChange gets both the previous value
     * (null the first time) and the new one.
     */
    private var _configuration: Configuration? by Delegates.observable(null) { _, old, new ->
        new?.let { onConfigurationChange(old, it) }
    }

    val configuration: Configuration?
        get() = _configuration

    fun setConfiguration(configuration: Configuration) {
        _configuration = configuration
    }

    class SPLinearLayoutManager(
        context: Context,
        orientation: Int,
        val overrideItemWidth: Dimension = Dimension.Auto,
        val overrideItemHeight: Dimension = Dimension.Auto
    ) : LinearLayoutManager(context, orientation, false) {
        // Forces the configured item size onto each child's layout params before the check
        override fun checkLayoutParams(params: RecyclerView.LayoutParams?): Boolean {
            if (overrideItemWidth is Dimension.Pixel) {
                params?.width = overrideItemWidth.px
            } else if (overrideItemWidth is Dimension.Percent) {
                // Uses the layout manager's current width, truncated: 0.33 of 1000 gives 330, and
                // an unmeasured width of 0 gives 0.
                params?.width = (overrideItemWidth.percent * width).toInt()
            }
            if (overrideItemHeight is Dimension.Pixel) {
                params?.height = overrideItemHeight.px
            } else if (overrideItemHeight is Dimension.Percent) {
                params?.height = (overrideItemHeight.percent * height).toInt()
            }
            // Sizes are written before the superclass decides whether the params are valid, so the
            // forced size applies either way.
            return super.checkLayoutParams(params)
        }
    }

    class SPGridLayoutManager(
        context: Context,
        spanCount: Int,
        orientation: Int,
        val overrideItemWidth: Dimension = Dimension.Auto,
        val overrideItemHeight: Dimension = Dimension.Auto
    ) : GridLayoutManager(context, spanCount, orientation, false) {
        // Forces the configured item size onto each child's layout params before the check
        override fun checkLayoutParams(params: RecyclerView.LayoutParams?): Boolean {
            if (overrideItemWidth is Dimension.Pixel) {
                params?.width = overrideItemWidth.px
            } else if (overrideItemWidth is Dimension.Percent) {
                params?.width = (overrideItemWidth.percent * width).toInt()
            }
            if (overrideItemHeight is Dimension.Pixel) {
                params?.height = overrideItemHeight.px
            } else if (overrideItemHeight is Dimension.Percent) {
                params?.height = (overrideItemHeight.percent * height).toInt()
            }
            return super.checkLayoutParams(params)
        }
    }

    /**
     * spanCount 3 gives a three-span grid; spanCount 1, 0 or a negative value gives a linear list.
     */
    private fun getLayoutManager(configuration: Configuration): LayoutManager {
        return if (configuration.spanCount > 1) {
            SPGridLayoutManager(
                context,
                configuration.spanCount,
                configuration.orientation,
                configuration.overrideItemWidth,
                configuration.overrideItemHeight
            )
        } else {
            SPLinearLayoutManager(
                context,
                configuration.orientation,
                configuration.overrideItemWidth,
                configuration.overrideItemHeight
            )
        }
    }

    private fun isRequireNewLayoutManager(
        old: Configuration?,
        new: Configuration
    ): Boolean {
        if (old == null) {
            return true
        }
        if (new.orientation != old.orientation) {
            return true
        }
        if (new.spanCount != old.spanCount) {
            return true
        }
        // Pixel and Percent are plain classes, so this compares references: passing a new
        // Pixel(100) after another Pixel(100) counts as a change, while Auto, a single object,
        // does not.
        if (new.overrideItemWidth != old.overrideItemWidth) {
            return true
        }
        if (new.overrideItemHeight != old.overrideItemHeight) {
            return true
        }
        return false
    }

    /**
     * The adapter is created before it is attached, and the impression binder hears about the
     * container only after the animator, overscroll mode, decoration and adapter are set up.
     */
    init {
        adapter = SPScrollerDynamicAdapter(vafContext.containerService, impressionBinder)
        setItemAnimator(null)
        overScrollMode = View.OVER_SCROLL_NEVER
        addItemDecoration(SPScrollerDynamicItemDecoration())
        setAdapter(adapter)
        impressionBinder?.onContainerCreate(this)
    }

    /**
     * Until the first configuration arrives, no layout manager is attached, so no items are laid
     * out.
     */
    internal fun onConfigurationChange(old: Configuration?, new: Configuration) {
        if (old == null || isRequireNewLayoutManager(old, new)) {
            val newLayoutManager = getLayoutManager(new)
            layoutManager = newLayoutManager
        }

        // Requests a redraw whether or not the layout manager was replaced.
        invalidate()
    }

    override fun comLayout(left: Int, top: Int, right: Int, bottom: Int) {
        layout(left, top, right, bottom)
    }

    override fun measureComponent(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun getComMeasuredWidth(): Int {
        return measuredWidth
    }

    override fun getComMeasuredHeight(): Int {
        return measuredHeight
    }

    /**
     * Calls onLayout directly for the framework's layout pass, which is why the lint check is
     * suppressed.
     */
    @SuppressLint("WrongCall")
    override fun onComLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        onLayout(changed, left, top, right, bottom)
    }

    /**
     * Calls onMeasure directly for the framework's measure pass, which is why the lint check is
     * suppressed.
     */
    @SuppressLint("WrongCall")
    override fun onComMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Rows appear only once a configuration has attached a layout manager.
     */
    fun setData(data: JSONArray) {
        adapter.setData(data)
    }
}
