/*
 * Drives a tap-to-toggle translation control in a virtual view tree: it holds a
 * DRETranslateViewImpl native view, a DRETranslateModel taken from the template node, and two
 * state strings that flip between "original" and "translate". setTemplateNodeInfo and
 * bindTemplateInfo load the model, and onVirtualNodeBindFinished sizes the Yoga node from the
 * measured label. onParseValueFinished registers a translateResult listener once, installs the
 * click handler and applies the initial state once per reset. A tap sends a translate event
 * through VVNotifyCenter, swaps the label, measures the new text on a pool thread and posts the
 * width back, where only the newest tap is laid out. Each override first consults the companion
 * perfEntry hook and returns early when the hook reports the call handled.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.translate

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.TranslationConfig
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetter
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import kotlin.jvm.internal.Ref

/**
 * Lifecycle order matters: the model must be set by setTemplateNodeInfo before
 * onVirtualNodeBindFinished or onParseValueFinished can size or label the view, because both do
 * nothing when translateModel is null.
 */
class DRETranslateView(context: VafContext) : DREViewBase(context) {

    /**
     * Native view backing this node; it is null until createNativeView or setNativeView supplies
     * one.
     */
    private var translateViewImpl: DRETranslateViewImpl? = null
    /**
     * Listener for translateResult notifications, created and registered at most once per instance
     * because onParseValueFinished checks it for null first.
     */
    private var vvCallback: IVVCallback? = null
    /**
     * Source of the label texts, toast text, toast offset and affected refs.
     */
    private var translateModel: DRETranslateModel? = null
    /**
     * State most recently applied, either "original" or "translate".
     */
    private var curState: String? = null

    /**
     * Guards the one-time initial label in onParseValueFinished and is cleared again by reset.
     */
    private var init = false

    // Counts width requests from taps, so only the latest one is applied.
    private var widthRequest = 0

    /**
     * Attaches a recycled native view and points it back at this node.
     */
    override fun setNativeView(view: View?) {
        val perfEntry1 = perfEntry
        if (perfEntry1 != null && ShPerfB.perf(
                arrayOf<Any?>(view), this, perfEntry1, false, 10,
                arrayOf<Class<*>>(View::class.java), Void.TYPE
            )[0] as Boolean
        ) {
            return
        }

        // A null view clears the reference, so getNativeView returns null afterwards.
        if (view == null) {
            this.translateViewImpl = null
            return
        }

        // A view of any other type is ignored and the previous native view is kept.
        if (view is DRETranslateViewImpl) {
            this.translateViewImpl = view
            this.translateViewImpl?.dreVirtualView = this
        }
    }

    /**
     * State the next tap will request; each tap copies it into curState and flips it.
     */
    private var nextState: String = "original"

    /**
     * Fixed at "translate", so the init branch and onVirtualNodeBindFinished always start in the
     * "translate" state and show the original text.
     */
    private val initState: String = "translate"

    /**
     * Reuses a native view cached under this node's path when a template node is set, and
     * otherwise builds a new one.
     */
    override fun createNativeView(context: Context?) {
        if (ShPerfA.perf(
                arrayOf<Any?>(context), this, perfEntry, false, 3,
                arrayOf<Class<*>>(Context::class.java), Void.TYPE
            ).on
        ) {
            return
        }
        if (templateNodeInfo != null) {
            translateViewImpl = mContext.viewManager.getNativeView(getNodePath()) as DRETranslateViewImpl?
        }
        // Only a newly built view is added to the page's totalViewCount, so reused views are not
        // counted twice.
        if (translateViewImpl == null) {
            mContext.pageContext.totalViewCount.getAndIncrement()
            // With a null context no view is built and translateViewImpl stays null.
            translateViewImpl = if (context != null) {
                DRETranslateViewImpl(context)
            } else {
                null
            }
        }
        translateViewImpl?.dreVirtualView = this
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    override fun getNativeView(): View? {
        return translateViewImpl
    }

    /**
     * Wires the translateResult listener and the click handler, then shows the initial label once
     * per reset.
     */
    override fun onParseValueFinished() {
        val perfEntry1 = perfEntry
        if (perfEntry1 != null && ShPerfB.perf(
                arrayOf<Any?>(), this, perfEntry1, false, 7,
                arrayOf<Class<*>>(), Void.TYPE
            )[0] as Boolean
        ) {
            return
        }

        super.onParseValueFinished()
        if (vvCallback == null) {
            vvCallback = object : IVVCallback {
                var perfEntry: IAFz3z? = null

                override fun call(vararg params: Any?): Any? {
                    val perfEntry1 = perfEntry
                    if (perfEntry1 != null) {
                        val result = ShPerfB.perf(
                            arrayOf<Any?>(params), this, perfEntry1, false, 1,
                            arrayOf<Class<*>>(Array<Any>::class.java), Any::class.java
                        )
                        if (result[0] as Boolean) {
                            return result[1]
                        }
                    }

                    // Callers must pass at least a page id and a result payload; anything shorter
                    // is reported and ignored.
                    if (params.size < 2) {
                        ExceptionReporter.report(Exception("DRETranslateView onParseValueFinished params.size < 2"))
                        return null
                    }
                    val pageId = mContext.pageId
                    // Only results for this page are forwarded: params[0] must be a Long equal to
                    // mContext.pageId, and params[1] must be a TranslateResultNotifyData.
                    if (params[0] is Long &&
                        params[0] == pageId &&
                        params[1] is VVNotifyCenter.TranslateResultNotifyData
                    ) {
                        val eventData = EventData.obtainData(mContext, this@DRETranslateView)
                        eventData.paramMap.put("error", (params[1] as VVNotifyCenter.TranslateResultNotifyData).error)
                        eventData.paramMap.put("currentState", (params[1] as VVNotifyCenter.TranslateResultNotifyData).currentState)
                        mContext.eventManager.emitEvent(13, eventData)
                    } else {
                        ExceptionReporter.report(Exception("DRETranslateView onParseValueFinished not send EventKeys.TYPE_OnChange params $params"))
                    }
                    return null
                }
            }
            // Registration happens inside the null check, so repeated onParseValueFinished calls
            // do not add duplicate listeners.
            mContext.getService(VVNotifyCenter::class.java)
                ?.addEventListener("translateResult", vvCallback)
        }

        // Without a model no click handler is set and no initial label is applied. Calling
        // setOnClickListener again replaces the previous handler.
        translateModel?.let { model ->
            translateViewImpl?.setOnClickListener { clickedView ->
                if (ShPerfA.perf(
                        arrayOf<Any?>(this, clickedView), null, perfEntry, true, 6,
                        arrayOf<Class<*>>(DRETranslateView::class.java, View::class.java), Void.TYPE
                    ).on
                ) {
                    return@setOnClickListener
                }
                try {
                    val notifyCenter = mContext.getService(VVNotifyCenter::class.java)
                    val defaultToastText = "success"
                    val textContent = translateModel?.getToastText() ?: defaultToastText
                    // The event carries the state being requested, which equals nextState. Both
                    // branches differ only in that string, and the toast offset defaults to 12
                    // when the model gives none.
                    if (nextState == "original") {
                        notifyCenter?.triggerEvent(
                            "translate",
                            mContext.pageId,
                            TranslationConfig(
                                mContext.pageId,
                                "original",
                                translateModel?.getAffectedRefs(),
                                textContent,
                                translateModel?.getToastBottomOffset() ?: 12
                            )
                        )
                    } else {
                        notifyCenter?.triggerEvent(
                            "translate",
                            mContext.pageId,
                            TranslationConfig(
                                mContext.pageId,
                                "translate",
                                translateModel?.getAffectedRefs(),
                                textContent,
                                translateModel?.getToastBottomOffset() ?: 12
                            )
                        )
                    }

                    // Example: starting from curState "translate" and nextState "original", a tap
                    // sends "original", then sets curState to "original" and nextState to
                    // "translate".
                    curState = nextState
                    nextState = if (curState == "original") {
                        "translate"
                    } else {
                        "original"
                    }

                    // Shared holder for the text measured on the pool thread
                    val callbackText = Ref.ObjectRef<String?>()
                    callbackText.element = translateModel?.getOriginalText()
                    // In the "original" state the label shows getTranslateText, and in the
                    // "translate" state it shows getOriginalText, mirroring the init block below.
                    callbackText.element = if (curState == "original") {
                        translateModel?.getTranslateText()
                    } else {
                        translateModel?.getOriginalText()
                    }

                    // The label text changes at once, while the matching width follows after the
                    // pool-thread measurement.
                    translateViewImpl?.updateText(callbackText.element)
                    if (callbackText.element != null) {
                        // Each tap with text takes a new sequence number. For two quick taps
                        // numbered 1 and 2, the post from tap 1 finds widthRequest already at 2
                        // and skips its width.
                        val request = ++widthRequest
                        ThreadManager.runOnPoolThread {
                            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                                    arrayOf<Any?>(this, callbackText), null, perfEntry, true, 5,
                                    arrayOf<Class<*>>(DRETranslateView::class.java, Ref.ObjectRef::class.java), Void.TYPE
                                )
                            ) {
                                ShPerfC.perf(
                                    arrayOf<Any?>(this, callbackText), null, perfEntry, true, 5,
                                    arrayOf<Class<*>>(DRETranslateView::class.java, Ref.ObjectRef::class.java), Void.TYPE
                                )
                                return@runOnPoolThread
                            }

                            try {
                                // Measures with a 12 dp text size and the page language's
                                // typeface, matching the measurement in onVirtualNodeBindFinished,
                                // so both paths give the same width for the same text.
                                val paint = Paint()
                                paint.textSize =
                                    DPUtil.dp2px(mContext.forViewConstruction(), 12f).toFloat()

                                val language = context.pageContext.language
                                language?.let { lan ->
                                    TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(
                                        context.applicationContext,
                                        lan
                                    )?.let {
                                        paint.typeface = it
                                    }
                                }
                                // Width is the text width plus four dp gaps of 14, 8, 4 and 10.
                                // For example, if measureText gives 60 and the gaps convert to 28,
                                // 16, 8 and 20, the width is 132.
                                val width = paint.measureText(callbackText.element) +
                                    DPUtil.dp2px(mContext.forViewConstruction(), 14f) +
                                    DPUtil.dp2px(mContext.forViewConstruction(), 8f) +
                                    DPUtil.dp2px(mContext.forViewConstruction(), 4f) +
                                    DPUtil.dp2px(mContext.forViewConstruction(), 10f)
                                // The Yoga width is written and laid out on the main thread while
                                // holding the root lock, and only for the latest tap. That keeps
                                // the write from interleaving with other writers of the tree.
                                clickedView.post {
                                    try {
                                        // The comparison runs on the view's thread, where taps
                                        // also increment widthRequest, so the check and the
                                        // increment cannot interleave.
                                        if (request == widthRequest) {
                                            synchronized(root) {
                                                YogaSetter.setWidth(
                                                    mLayoutParams.yogaNode,
                                                    width.toString()
                                                )
                                            }
                                            // The node is marked dirty before doLayout, so the
                                            // root relays out with the new width.
                                            markYogaDirty()
                                            root.doLayout(false)
                                        }
                                    } catch (error: Throwable) {
                                        ExceptionReporter.report(error)
                                    }
                                }
                            } catch (error: Throwable) {
                                ExceptionReporter.report(error)
                            }
                        }
                    }
                } catch (error: Throwable) {
                    ExceptionReporter.report(error)
                }
            }

            // Runs once per reset, so re-parsing does not undo a state the user has already
            // toggled.
            if (!init) {
                init = true

                // The "original" branch is never taken because initState is fixed.
                if (initState == "original") {
                    curState = "original"
                    nextState = "translate"
                } else {
                    curState = "translate"
                    nextState = "original"
                }
                // Uses the same mapping as the click handler: the "translate" state shows the
                // original text.
                val callbackText = if (curState == "original") {
                    model.getTranslateText()
                } else {
                    model.getOriginalText()
                }
                translateViewImpl?.updateText(callbackText)
            }
        }
    }

    /**
     * Gives the node a default size of 98 by 26 dp, then widens it to fit the initial label.
     */
    override fun onVirtualNodeBindFinished(hasChild: Boolean) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>((if (hasChild) 1 else 0).toByte()), this, perfEntry, false, 8,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>((if (hasChild) 1 else 0).toByte()), this, perfEntry, false, 8,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE
            )
            return
        }

        super.onVirtualNodeBindFinished(hasChild)
        mLayoutParams.yogaNode.setWidth(DPUtil.dp2px(context.applicationContext, 98f).toFloat())
        mLayoutParams.yogaNode.setHeight(DPUtil.dp2px(context.applicationContext, 26f).toFloat())
        translateModel?.getOriginalText()

        // Picks the initial label the same way the init block does, so the size matches what
        // onParseValueFinished will display.
        var displayText = if (initState == "original") {
            translateModel?.getTranslateText()
        } else {
            translateModel?.getOriginalText()
        }
        // When the model has no text, the node keeps the 98 dp default width.
        if (displayText != null) {
            val paint = Paint()
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.textSize = DPUtil.dp2px(mContext.forViewConstruction(), 12f).toFloat()
            paint.textSize = DPUtil.dp2px(mContext.forViewConstruction(), 12f).toFloat()
            val language = context.pageContext.language
            language?.let { lan ->
                TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(
                    context.applicationContext,
                    lan
                )?.let {
                    paint.typeface = it
                    textPaint.typeface = it
                }
            }
            // Uses the same formula as the tap path: the measured text plus the 14, 8, 4 and 10 dp
            // gaps.
            var width = paint.measureText(displayText) +
                DPUtil.dp2px(mContext.forViewConstruction(), 14f) +
                DPUtil.dp2px(mContext.forViewConstruction(), 8f) +
                DPUtil.dp2px(mContext.forViewConstruction(), 4f) +
                DPUtil.dp2px(mContext.forViewConstruction(), 10f)
            mLayoutParams.yogaNode.setWidth(width)
        }
    }

    /**
     * Clearing init makes the next onParseValueFinished apply the initial state again.
     */
    override fun reset(recursion: Boolean) {
        if (ShPerfA.perf(
                arrayOf<Any?>((if (recursion) 1 else 0).toByte()), this, perfEntry, false, 9,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE
            ).on
        ) {
            return
        }

        super.reset(recursion)
        init = false
    }

    /**
     * Loads the translate model from the template node before binding, so the later lifecycle
     * calls can find it.
     */
    override fun setTemplateNodeInfo(templateNode: GXTemplateNode) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(templateNode), this, perfEntry, false, 11,
                arrayOf<Class<*>>(GXTemplateNode::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(templateNode), this, perfEntry, false, 11,
                arrayOf<Class<*>>(GXTemplateNode::class.java), Void.TYPE
            )
            return
        }

        super.setTemplateNodeInfo(templateNode)
        translateModel = templateNode?.getFinalDRETranslateModel()
        bindTemplateInfo(templateNode)
    }

    /**
     * Pushes new property values into the template node's translate model, but only when
     * mContext.optRender() is true.
     */
    override fun updateNodeValue(propertyMap: PropertyMap?) {
        if (ShPerfA.perf(
                arrayOf<Any?>(propertyMap), this, perfEntry, false, 12,
                arrayOf<Class<*>>(PropertyMap::class.java), Void.TYPE
            ).on
        ) {
            return
        }

        super.updateNodeValue(propertyMap)
        if (!mContext.optRender()) {
            return
        } else {
            if (propertyMap != null) {
                templateNodeInfo.getFinalDRETranslateModel()?.update(propertyMap)
            }
        }
    }

    /**
     * Binds the node's translate info first, then reloads translateModel from the current
     * templateNodeInfo, overwriting the model set by setTemplateNodeInfo.
     */
    fun bindTemplateInfo(node: GXTemplateNode?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(node), this, perfEntry, false, 2,
                arrayOf<Class<*>>(GXTemplateNode::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(node), this, perfEntry, false, 2,
                arrayOf<Class<*>>(GXTemplateNode::class.java), Void.TYPE
            )
            return
        }

        node?.bindTemplateTranslateInfo()
        templateNodeInfo?.getFinalDRETranslateModel().let { model ->
            this.translateModel = model
        }
    }
}
