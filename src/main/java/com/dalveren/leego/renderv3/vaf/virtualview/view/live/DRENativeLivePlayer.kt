/*
 * Virtual node for a live video player that drives a native DRENativeLivePlayerImpl. The player
 * config is read from the template node in setTemplateNodeInfo. The native view is reused from the
 * view manager by node path or else created. Once values are parsed, the config is pushed to it
 * through setViewModel, and reset unbinds the native view's notification listeners on the UI
 * thread.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.live

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig

class DRENativeLivePlayer(context: VafContext) : DREViewBase(context) {

    var livePlayerConfg: GXLivePlayerConfig? = null

    var impl: DRENativeLivePlayerImpl? = null

    fun getVafContext(): VafContext? {
        return mContext
    }

    override fun createNativeView(context: Context?) {
        context ?: return
        if (templateNodeInfo != null) {
            // Looks up a native view already stored under this node's path; a null result leaves
            // impl null so the next step builds a fresh one.
            impl = mContext.viewManager.getNativeView(nodePath) as DRENativeLivePlayerImpl?
        }
        if (impl == null) {
            impl = DRENativeLivePlayerImpl(context, this)
        }
        impl?.setVirtualView(this)
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        if (livePlayerConfg != null) {
            // Runs only when the template node supplied a config and a native view exists.
            impl?.setViewModel(livePlayerConfg!!)
        }
    }

    override fun reset(force: Boolean) {
        super.reset(force)
        // Unbinding is queued for the UI thread rather than run inline.
        mContext.threadManager.enqueueTaskForUiThread { impl?.onUnbind() }
    }

    override fun setNativeView(view: View?) {
        impl = view as DRENativeLivePlayerImpl?
        impl?.setVirtualView(this)
    }

    override fun setTemplateNodeInfo(node: GXTemplateNode?) {
        super.setTemplateNodeInfo(node)
        livePlayerConfg = node?.finalLivePlayerConfig
    }

    override fun getNativeView(): View? {
        return impl
    }

    override fun updateNodeEvent(data: JSONObject?) {
        super.updateNodeEvent(data)
    }
}
