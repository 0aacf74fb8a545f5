/*
 * Shows a page's live recording level in a native wave view. It registers its callback with the
 * page's notify center on construction and removes it in destroy. Each record event for this page
 * is handled on the view's UI thread: a stop or empty chunk resets the bars, and any other chunk
 * sets them to its level. The native view is reused from the view manager when a template node
 * exists, otherwise it is created.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave

import android.content.Context
import android.view.View
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

/**
 * An "audio-wave" node: its bars follow the page's recording. Each "onAudioRecordRealTimeData" event of this page
 * (its page id, then the recorded PCM chunk) sets the bars to the chunk's level; the record's stop shows the idle
 * dots again.
 */
class DREAudioWaveView(context: VafContext) : DREViewBase(context) {
    private var impl: DREAudioWaveViewImpl? = null

    private val recordCallback = object : IVVCallback {
        override fun call(vararg params: Any?): Any? {
            try {
                // getOrNull turns a short params array into a quiet return rather than an
                // exception; anything other than record data is ignored.
                val record = params.getOrNull(1) as? VVNotifyCenter.AudioRecordRealTimeData ?: return null
                // Comparing as Long lets an Int or a Long page id match; events of other pages are
                // dropped.
                if ((params[0] as? Number)?.toLong() != mContext.pageId) {
                    return null
                }
                // Events that arrive before a native view exists are dropped.
                val view = impl ?: return null
                // post runs the update on the view's UI thread, whatever thread raised the event.
                view.post {
                    if (record.isStopRecord || record.data == null) {
                        view.updateUI2Default()
                    } else {
                        view.updateWithLevel(WaveUtils.updateMeters(record.data, record.data.size))
                    }
                }
            } catch (t: Throwable) {
                // Failures are reported, never thrown back into the notify center.
                ExceptionReporter.report(t)
            }
            return null
        }
    }

    init {
        context.getService(VVNotifyCenter::class.java)
            ?.addEventListener(VVNotifyCenter.ON_AUDIO_RECORD_REAL_TIME_DATA, recordCallback)
    }

    override fun createNativeView(context: Context?) {
        if (templateNodeInfo != null) {
            // The view stored under nodePath must be a DREAudioWaveViewImpl or null, or this cast
            // throws.
            impl = mContext.viewManager.getNativeView(nodePath) as DREAudioWaveViewImpl?
        }
        if (impl == null) {
            // A null context leaves impl null, so later events are dropped.
            impl = context?.let { DREAudioWaveViewImpl(it, null) }
        }
        impl?.setVirtualView(this)
    }

    override fun setNativeView(view: View?) {
        impl = view as DREAudioWaveViewImpl?
        impl?.setVirtualView(this)
    }

    override fun getNativeView(): View? = impl

    override fun destroy() {
        super.destroy()
        // This mirrors the registration in init, so no events reach this node after destroy.
        mContext.getService(VVNotifyCenter::class.java)
            ?.removeEventListener(VVNotifyCenter.ON_AUDIO_RECORD_REAL_TIME_DATA, recordCallback)
    }
}
