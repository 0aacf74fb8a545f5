/*
 * Hosts a child template inside a frame layout and acts as its virtual view: it loads the child
 * container for a template name, keeps the parsed data, and forwards data and layout sizes to the
 * child's view. A full update parses JSON, creates the native view and container on first use,
 * then hands the data to the child. Path updates change the stored data through PartRenderHelper,
 * then push new data to the views the path reaches, or to a parent view when none is found. In a
 * batch, one map is shared across all entries.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.yoga.YogaUnit
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VNodeBase
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.cm.ContainerService
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.core.PartRenderHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.PathInfo
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import java.util.Objects

class DRETemplateView(context: VafContext) : DREViewBase(context), DREOperationView, IVirtualView {

    /**
     * Parsed data from the last full update; path updates use it as the root they search.
     */
    var mCurrentData: Any? = null


    /**
     * 标签内部/子模版的原生view
     */
    private var iContainer: IContainer<*>? = null
    /**
     * Frame layout that hosts the child container; it may be a view reused from the view manager
     * rather than one created here.
     */
    private var mNative: DREFrameLayout? = null
    /**
     * The child container's virtual view, set by setTemplate; null until a template loads.
     */
    private var innerDREViewBase: DREViewBase? = null

    private val virtualViewDelegate = VirtualViewDelegate()

    init {
        // Binds the context through the delegate at construction, with this view as the render
        // context.
        bindVafContext(context, this)
    }


    @Synchronized
    fun getInnerDREViewBase(): DREViewBase? = innerDREViewBase

    /** The measured size of the template's own view, 0 while it has none. */
    fun getInnerViewMeasuredWidth(): Int = innerDREViewBase?.comMeasuredWidth ?: 0

    fun getInnerViewMeasuredHeight(): Int = innerDREViewBase?.comMeasuredHeight ?: 0

    override fun createNativeView(context: Context) {
        // When node info is present, a native view already registered for this node path is reused
        // and bound, and no template is loaded.
        if (templateNodeInfo != null) {
            val nativeView = mContext.viewManager.getNativeView(nodePath) as DREFrameLayout?
            mNative = nativeView
            if (nativeView != null) {
                nativeView.setVirtualView(this)
                return
            }
        }
        // 初始化真实View
        if (mNative == null) {
            // Reached when there is no node info or no registered view. An existing frame is kept
            // only when no node info was given, because the lookup above sets mNative to null.
            mNative = DREFrameLayout(context)
        }
        mNative?.setVirtualView(this)
        // 加载子模版的容器
        setTemplate(templateViewTemplateName)
    }

    override fun setNativeView(view: View?) {
        // A view that is not a DREFrameLayout sets mNative to null.
        mNative = view as? DREFrameLayout
        mNative?.setVirtualView(this)
    }

    override fun registerActionDelegate(
        eventName: String?,
        type: String?,
        action: String?,
        vvCallback: IVVCallback?
    ) {
        // Delegates to the context's event action service; nothing is registered when that service
        // is absent.
        val actionService = context.getService(EventActionService::class.java)
        actionService?.registerActionDelegate(eventName, type, action, vvCallback)
    }


    override fun updateDataByKey(key: String?, json: String?) {}

    override fun update(data: String?) {
        try {
            DRETrackRecord.start(
                mContext.curActivity,
                "DRETemplateView.JSON.parse",
                "dataLen ${data?.length}"
            )
            // Parsing runs on the calling thread, timed by the track record start/end pair around
            // it.
            val currentData = JSON.parse(data)
            mCurrentData = currentData
            DRETrackRecord.end(
                mContext.curActivity,
                "DRETemplateView.JSON.parse"
            )
            // On the first update with no container, this builds the native view and loads the
            // template. If the container is still missing, the update stops and reports only in
            // debug builds.
            if (iContainer == null) {
                val vafContext = mContext.forViewConstruction()
                createNativeView(vafContext)
                if (iContainer == null) {
                    if (DebugUtil.isDebuggable()) {
                        ExceptionReporter.report(Exception("iContainer is null, parent template should updateData first"))
                    }
                    return
                }
            }
            // 异步执行
            mContext.threadManager.runOnDataBindingThread {
                // On the data binding thread, the child gets this node's computed Yoga size when
                // both sides are positive, otherwise the external size; e.g. a 0×120 layout falls
                // back to externalLayoutWidth and externalLayoutHeight.
                val layoutWidth = mLayoutParams.yogaNode.getLayoutWidth().toInt()
                val layoutHeight = mLayoutParams.yogaNode.getLayoutHeight().toInt()
                if (layoutWidth > 0 && layoutHeight > 0) {
                    iContainer?.virtualView?.setExternalLayoutParams(layoutWidth, layoutHeight)
                } else {
                    iContainer?.virtualView?.setExternalLayoutParams(
                        externalLayoutWidth,
                        externalLayoutHeight
                    )
                }
            }
            // setVData is called on the calling thread, not inside the posted block.
            iContainer?.virtualView?.setVData(currentData)
        } catch (e: Exception) {
            // Any exception from parsing or binding is reported and not rethrown.
            ExceptionReporter.report(e)
        }
    }

    override fun updateDataByPath(path: String, action: String, info: String) {
        // Parses info as an object and applies one path update with no shared refresh map.
        val json = JSON.parseObject(info)
        updateDataByPath(path, action, json, null)
    }

    private fun updateDataByPath(
        path: String,
        action: String,
        operateJson: JSONObject,
        refreshTargetMap: MutableMap<String, PathInfo>?
    ) {
        val partRenderHelper = PartRenderHelper
        // parsePath may rewrite the path using operateJson; a later comparison with the original
        // shows whether the path changed.
        val parsePath = partRenderHelper.parsePath(path, operateJson)
        // A path with no target node ends the update without changes.
        val pathInfo =
            partRenderHelper.findTargetNode(
                getCurrentData(),
                parsePath,
                action,
                operateJson,
                refreshTargetMap
            ) ?: return

        // 更新root node中的数据
        partRenderHelper.updateData(pathInfo.needUpdateNode, parsePath, action, operateJson, pathInfo)

        // 数据与path均未变更时无需刷新View
        if (!pathInfo.isChanged() && parsePath == path) {
            Logs.t("PartRender")
            return
        }

        // The reference is kept so the fallback below applies only when traversal left nativeView
        // as the same object.
        val oldNativeView = nativeView
        // Traversal starts at depth 0 and collects the views bound to the path into
        // targetViewBase.
        partRenderHelper.traversalFindTargetView(nativeView, pathInfo, 0)

        // 未找到目标View时, 刷新父节点的数据
        if (oldNativeView == nativeView && pathInfo.targetViewBase.isEmpty()) {
            Logs.t("PartRender")
            // When no target is found, the parent view's view base gets the data instead, flagged
            // as a data-only refresh, and externalNode, when present, becomes selfNode.
            pathInfo.onlyRefreshData = true
            val viewBase = partRenderHelper.getViewBase(pathInfo.parentView)
            viewBase?.let { pathInfo.targetViewBase.add(it) }
            // 防空处理
            if (pathInfo.externalNode != null) {
                pathInfo.selfNode = pathInfo.externalNode!!
            }
        }
        for (vb in pathInfo.targetViewBase) {
            // Each target gets a data wrapper built from pathInfo; an empty list updates no view.
            partRenderHelper.setNewDataToViewBase(vb, partRenderHelper.getDataWrapper(pathInfo))
        }
    }

    override fun batchUpdateData(data: String?) {
    }

    override fun batchUpdateDataByPath(datas: String) {
        // An empty batch string is logged and ignored.
        if (datas.isEmpty()) {
            Logs.t("PartRender")
            return
        }
        // datas must be a JSON array whose elements are objects with info, path and action.
        val argumentsList =  JSON.parseArray(datas)

        // 同一父标签阻止多次刷新
        val parsePathList: MutableMap<String, PathInfo> = LinkedHashMap()
        for (obj in argumentsList) {
            // An element that is not an object ends the whole batch; entries before it stay
            // applied.
            if (obj !is JSONObject) {
                Logs.t("PartRender")
                break
            }
            val operateJson = obj
            val infoObj = operateJson["info"]
            // nullable
            val path = operateJson.getString("path")
            // nullable
            val action = operateJson.getString("action")
            // An entry without an info object, a path or an action is skipped.
            if (infoObj !is JSONObject || path.isNullOrEmpty() || action.isNullOrEmpty()) {
                Logs.t("PartRender")
                Objects.toString(infoObj)
                continue
            }
            val partRenderHelper = PartRenderHelper
            val parsePath = partRenderHelper.parsePath(path, infoObj)
            // A path with no target node returns from the method, so later entries are not
            // applied.
            val pathInfo =
                partRenderHelper.findTargetNode(getCurrentData(), parsePath, action, infoObj, parsePathList) ?: return

            // 更新root node中的数据
            partRenderHelper.updateData(pathInfo.needUpdateNode, parsePath, action, infoObj, pathInfo)

            // 数据与path均未变更时无需刷新View
            if (!pathInfo.isChanged() && parsePath == path) {
                Logs.t("PartRender")
                // Skips this entry; later entries are still applied.
                continue
            }

            // The traversal result is used here without the native-view identity check that the
            // single-path update makes.
            partRenderHelper.traversalFindTargetView(nativeView, pathInfo, 0)

            if (pathInfo.targetViewBase.isEmpty()) {
                Logs.t("PartRender")
                pathInfo.onlyRefreshData = true
                // The parent lookup runs only when a parent view exists.
                if (pathInfo.parentView != null) {
                    // 当前节点下的viewBase
                    val viewBase = partRenderHelper.getViewBase(pathInfo.parentView)
                    viewBase?.let { pathInfo.targetViewBase.add(it) }
                }
                if (pathInfo.externalNode != null) {
                    pathInfo.selfNode = pathInfo.externalNode!!
                }
            }
            for (vb in pathInfo.targetViewBase) {
                partRenderHelper.setNewDataToViewBase(vb, partRenderHelper.getDataWrapper(pathInfo))
            }
        }
    }

    override fun reset(hasAnimation: Boolean) {
        super.reset(hasAnimation)
        // 对子模版进行Reset
        innerDREViewBase?.reset(hasAnimation)
    }

    override fun destroy() {
        super.destroy()
        destroyVirtualView()
    }

    override fun getNativeView(): View? {
        return mNative
    }

    override fun setTemplate(info: String?) {
        if (info == null) {
            return
        }
        try {
            val containerService: ContainerService = context.containerService
            // 回收子容器.
            for (i in 0 until (mNative?.childCount ?: 0)) {
                val ic = mNative?.getChildAt(i)
                if (ic is IContainer<*>) {
                    containerService.recycle(ic)
                }
            }
            val container = containerService.getContainer(
                info,
                true,
                context
            )
            iContainer = container as IContainer<*>?
            innerDREViewBase = iContainer?.virtualView
            // A container without a virtual view throws here, and the catch below reports it, so
            // nothing is added to the frame.
            if (innerDREViewBase == null) {
                throw NullPointerException("$info is null" + context.dreBundleName + " " + context.bundleVersion)
            }
            innerDREViewBase?.updateContext(context)
            // 将子容器添加到父容器中
            ThreadUtils.runOnUiThread {
                // Posted so view changes happen on the UI thread.
                mNative?.removeAllViews()
                // Replaces the frame's children with the new container, which fills it in both
                // dimensions.
                mNative?.addView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    override fun getCurrentData(): Any? {
        return mCurrentData
    }

    override fun bindVafContext(vafContext: VafContext, renderContext: DREViewBase?) {
        virtualViewDelegate.bindVafContext(vafContext, renderContext)
    }

    override fun resetVafContext(vafContext: VafContext) {}

    override fun getVirtualNode(): VNodeBase? {
        // Returns the child template's view, not this wrapper, as the virtual node.
        return innerDREViewBase
    }

    override fun destroyVirtualView() {
        virtualViewDelegate.destroyVirtualView()
    }

    override fun setExternalLayoutParams(width: Int, height: Int) {
        super.setExternalLayoutParams(width, height)
        // The cast expects the child view to be a DREFlexBase or null; any other type throws
        // ClassCastException.
        val dreFlexBase = innerDREViewBase as DREFlexBase?
        if (dreFlexBase != null && height > 0 && width > 0) {
            // Lays out again only when a percent dimension's computed size differs: height 50%
            // computed as 300 with a new height of 600 triggers doLayout. Both dimensions are
            // checked.
            val heightChanged = dreFlexBase.mLayoutParams.yogaNode.height.unit === YogaUnit.PERCENT &&
                dreFlexBase.mLayoutParams.yogaNode.layoutHeight.toInt() != height
            val widthChanged = dreFlexBase.mLayoutParams.yogaNode.width.unit === YogaUnit.PERCENT &&
                dreFlexBase.mLayoutParams.yogaNode.layoutWidth.toInt() != width
            if (heightChanged || widthChanged) {
                dreFlexBase.doLayout(width, height)
            }
        }
    }

    override fun setTemplateNodeInfoOnly(templateNodeInfo: GXTemplateNode?) {
        super.setTemplateNodeInfoOnly(templateNodeInfo)
        // Creates a native view only when none exists, so repeated node-info updates keep the
        // current frame.
        if (mNative == null) {
            createNativeViewIfNeeded()
        }
    }

    override fun getView(): View? {
        return mNative
    }

    override fun setTemplateNodeInfo(templateNodeInfo: GXTemplateNode?) {
        super.setTemplateNodeInfo(templateNodeInfo)
        // Uses the same guard as setTemplateNodeInfoOnly, applied after the full node info is set.
        if (mNative == null) {
            createNativeViewIfNeeded()
        }
    }
}
