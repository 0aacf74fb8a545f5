/*
 * Gives a flexbox view touch feedback chosen by the touchable type in its final touchable config.
 * TouchableOpacity dims the native view while it is pressed. TouchableNativeFeedback installs a
 * ripple background, and TouchableHighlight shows a shade child view while pressed.
 * setTemplateNodeInfo binds the touchable config onto the template node, and updateNodeValue
 * rebuilds the final config from the property map when optRender is on. onParseValueFinished reads
 * that config to set clickability, backgrounds and touch listeners. The listeners forward events
 * to the view's own onTouch when certain action keys are present, and each method first lets the
 * static perfEntry hook take over.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.DREDrawableHelper
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import kotlin.jvm.internal.Ref

class DRETouchableView(context: VafContext, cache: DREViewCache?) :
    DREFlexbox(context, cache) {
    /**
     * Set between a down event and the next up or cancel in TouchableOpacity mode. While it is
     * set, onParseValueFinished keeps the stored resting alpha instead of reading the dimmed view.
     */
    private var isClickStart = false
    /**
     * The resting alpha restored on up or cancel; it starts fully opaque.
     */
    private var viewAlpha = 1f
    /**
     * The current background is read before ViewCompat.setBackground gets null. The drawable is then passed alone if
     * there was no background, or layered above the old one. A LayerDrawable draws its later layer
     * on top.
     */
    private fun getBgDrawable(view: View, drawable: Drawable) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(
                    view, drawable
                ),
                this,
                perfEntry,
                false,
                2,
                arrayOf<Class<*>>(
                    View::class.java, Drawable::class.java
                ),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(
                    view, drawable
                ),
                this,
                perfEntry,
                false,
                2,
                arrayOf<Class<*>>(
                    View::class.java, Drawable::class.java
                ),
                Void.TYPE
            )
        } else {
            val viewBg = view.background
            ViewCompat.setBackground(view, null)
            if (viewBg == null) {
                ViewCompat.setBackground(view, drawable)
            } else {
                ViewCompat.setBackground(
                    view, LayerDrawable(
                        arrayOf(
                            viewBg, drawable
                        )
                    )
                )
            }
        }
    }

    public override fun setTemplateNodeInfo(templateNode: GXTemplateNode) {
        if (perfEntry != null) {
            val perf = ShPerfB.perf(
                arrayOf<Any?>(templateNode),
                this,
                perfEntry,
                false,
                1,
                arrayOf(GXTemplateNode::class.java),
                Void.TYPE
            )
            if (perf!![0] as Boolean) {
                return
            }
        }
        super.setTemplateNodeInfo(templateNode)
        // The template node binds its touchable config only after the base class has stored the
        // node.
        templateNode.bindTemplateTouchableConfigInfo()
    }

    public override fun onParseValueFinished() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOfNulls<Any>(
                    0
                ),
                this,
                perfEntry,
                false,
                5,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOfNulls<Any>(
                    0
                ), this, perfEntry, false, 5, arrayOf<Class<*>>(), Void.TYPE
            )
        } else {
            super.onParseValueFinished()
            // A null config or touchable type sets up no touch feedback at all.
            val touchableViewCConfig = templateNodeInfo.finalTouchableViewCConfig
            val touchableType = touchableViewCConfig?.touchableType
            if (touchableType != null) {
                // The type is matched first by hash code and then by string equality, so an
                // unknown string falls through and does nothing.
                when (touchableType.hashCode()) {
                    543086802 -> if (touchableType == "TouchableOpacity" && viewClickable == true) {
                        nativeView?.isClickable = true
                        // The resting alpha is only re-read when no press is in progress. For
                        // example, during a press at activeOpacity 0.3 the view's alpha is 0.3,
                        // which must not become the resting value.
                        if (!isClickStart) {
                            var newAlpha = 1.0f
                            // With optRender the opacity comes from optStyle, otherwise from
                            // style. A missing or NaN opacity falls back to the native view's
                            // current alpha, or to 1.0 if there is no native view.
                            if (mContext.optRender()) {
                                val opacity = optStyle?.opacity
                                if (opacity != null && !opacity.isNaN()) {
                                    newAlpha = opacity
                                } else {
                                    nativeView?.let { newAlpha = it.alpha }
                                }
                            } else if (!style.opacity.isNaN()) {
                                newAlpha = style.opacity
                            } else {
                                nativeView?.let { newAlpha = it.alpha }
                            }
                            viewAlpha = newAlpha
                        }
                        nativeView?.setOnTouchListener(object : View.OnTouchListener {
                            override fun onTouch(v: View, event: MotionEvent): Boolean {
                                if (perfEntry != null) {
                                    val perf = ShPerfB.perf(
                                        arrayOf<Any?>(this@DRETouchableView, touchableViewCConfig, v, event),
                                        null,
                                        perfEntry,
                                        true,
                                        4,
                                        arrayOf(
                                            DRETouchableView::class.java,
                                            GXTouchableViewCConfig::class.java,
                                            View::class.java,
                                            MotionEvent::class.java
                                        ),
                                        java.lang.Boolean.TYPE
                                    )
                                    if (perf!![0] as Boolean) {
                                        return perf[1] as Boolean
                                    }
                                }
                                // Events are forwarded to the view's own onTouch only when
                                // actionDataMap has key 5 or 28.
                                if ((actionDataMap != null && (actionDataMap!!.containsKey(5) || actionDataMap!!.containsKey(
                                        28
                                    )))
                                ) {
                                    this@DRETouchableView.onTouch(v, event)
                                }
                                val action = event.action
                                // Down dims the view to activeOpacity, and up or cancel restores
                                // viewAlpha; other actions such as move leave the alpha unchanged.
                                if (action == MotionEvent.ACTION_DOWN) {
                                    isClickStart = true
                                    nativeView?.alpha = touchableViewCConfig!!.activeOpacity.toFloat()
                                } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                                    isClickStart = false
                                    nativeView?.alpha = viewAlpha
                                }
                                // Returns false when the runtime toggle is on. Otherwise the event
                                // is consumed only when there is no actionDataMap or it lacks both
                                // key 0 and key 4.
                                return (!DRERuntimeSwitch.isLifeCycleToggleOn(
                                    "dre_touchable_event_return_toggle"
                                )
                                        && (actionDataMap == null ||
                                        (!actionDataMap!!.containsKey(0)
                                                && !actionDataMap!!.containsKey(
                                            4
                                        ))))
                            }
                        })
                    }
                    1496291861 -> if (touchableType == "TouchableNativeFeedback") {
                        val opacity: Float?
                        opacity =
                            if (mContext.optRender()) if (optStyle == null) null else optStyle!!.opacity else style.opacity
                        // A view with opacity exactly 0 gets no ripple, even when it is clickable.
                        if (viewClickable == true && opacity != 0f) {
                            nativeView?.isClickable = true
                            // The ripple is built from the config and the view's current
                            // background.
                            val drawable = DREDrawableHelper.createRippleDrawable(
                                nativeView?.context,
                                touchableViewCConfig, nativeView?.background
                            )
                            if (drawable != null && nativeView != null) {
                                // A borderless ripple is layered over the existing background
                                // through getBgDrawable; otherwise the ripple replaces the
                                // background.
                                if (touchableViewCConfig!!.borderless) {
                                    getBgDrawable(nativeView!!, drawable)
                                } else {
                                    nativeView?.background = drawable
                                }
                            }
                            // Opacity is scaled to the 0 to 255 drawable alpha; for example, 0.5
                            // gives 127.5, which toInt truncates to 127.
                            if (opacity != null && !opacity.isNaN()) {
                                val bg = nativeView?.background
                                bg?.alpha = (255 * opacity).toInt()
                            }
                        }
                    }
                    -451455045 -> if (touchableType == "TouchableHighlight") {
                        if (viewClickable == true) {
                            nativeView?.isClickable = true
                            var hasDrawable = true
                            // The shade uses the underlay colour with alpha activeOpacity times
                            // 255; for example, 0.5 gives 127.
                            val bgDrawable = DREDrawableHelper.getBgDrawable(
                                0f, (touchableViewCConfig!!.activeOpacity * 255).toInt(),
                                touchableViewCConfig.underlayColor.value(nativeView?.context)
                            )
                            // The ref holds the shade chosen here so the touch listener below can
                            // reach it.
                            val shade = Ref.ObjectRef<View?>()
                            // Existing shade children are reused, so repeated parses add no
                            // further shade. Each one found is hidden and given the new drawable;
                            // with several, the lowest-index one ends up in the ref.
                            for (i in (nativeView?.childCount ?: 0) - 1 downTo 0) {
                                val view = nativeView?.getChildAt(i)
                                if (view is DRETouchableShadeView) {
                                    shade.element = view
                                    shade.element?.visibility = View.GONE
                                    (shade.element as DRETouchableShadeView).background = bgDrawable
                                    hasDrawable = false
                                }
                            }
                            // A new hidden shade view is created and added only when no shade
                            // child was found.
                            if (hasDrawable) {
                                val shadeView = DRETouchableShadeView(nativeView?.context)
                                shade.element = shadeView
                                shade.element?.visibility = View.GONE
                                (shade.element as DRETouchableShadeView).background = bgDrawable
                                nativeView?.addView(shade.element)
                            }
                            nativeView?.setOnTouchListener(object : View.OnTouchListener {
                                override fun onTouch(v: View, event: MotionEvent): Boolean {
                                    val perf = ShPerfA.perf(
                                        arrayOf<Any>(
                                            this@DRETouchableView,
                                            shade,
                                            v,
                                            event
                                        ),
                                        null,
                                        perfEntry,
                                        true,
                                        3,
                                        arrayOf(
                                            DRETouchableView::class.java,
                                            Ref.ObjectRef::class.java,
                                            View::class.java,
                                            MotionEvent::class.java
                                        ),
                                        java.lang.Boolean.TYPE
                                    )
                                    // When the hook takes over, its result is returned as the
                                    // consumed flag.
                                    if (perf!!.on) {
                                        return perf.result as Boolean
                                    }
                                    if ((actionDataMap != null
                                                && (actionDataMap!!.containsKey(5)
                                                || actionDataMap!!.containsKey(
                                            28
                                        )))
                                    ) {
                                        this@DRETouchableView.onTouch(v, event)
                                    }
                                    // The shade shows on down and hides on up or cancel; moves
                                    // leave it as it is.
                                    when (event.action) {
                                        MotionEvent.ACTION_DOWN -> shade.element?.visibility =
                                            View.VISIBLE
                                        MotionEvent.ACTION_UP -> shade.element?.visibility =
                                            View.GONE
                                        MotionEvent.ACTION_CANCEL -> shade.element?.visibility =
                                            View.GONE
                                    }
                                    // Always returns false, so the listener never consumes the
                                    // event and the native view still gets its own touch handling.
                                    return false
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    public override fun updateNodeValue(propertyMap: PropertyMap?) {
        if (ShPerfA.perf(
                arrayOf<Any?>(propertyMap),
                this,
                perfEntry,
                false,
                6,
                arrayOf(PropertyMap::class.java),
                Void.TYPE
            )!!.on
        ) {
        } else {
            // The base class updates first, and the touchable config is rebuilt only when
            // optRender is on.
            super.updateNodeValue(propertyMap)
            if (!mContext.optRender()) {
                return
            }
            if (propertyMap != null) {
                // The final config combines the layer's config with this property map, and
                // onParseValueFinished later reads it. With no layer config, the previous final
                // config is kept.
                val touchableConfig = templateNodeInfo.layer.reactViewCConfig
                if (touchableConfig != null) {
                    templateNodeInfo.finalTouchableViewCConfig =
                        GXTouchableViewCConfig.create(touchableConfig, propertyMap)
                }
            }
        }
    }

    companion object {
        /**
         * A static hook shared by every instance and consulted at the start of each overridden
         * method.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
