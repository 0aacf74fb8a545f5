package com.dalveren.sz.mediasdk.editor

import org.greenrobot.eventbus.EventBus

/** Hands an editor's event (e.g. "event_edit_start_detect") of a job to whoever listens on the event bus. */
object EditorEventDispatcher {
    class EditorEvent(@JvmField val jobId: String?, @JvmField val event: String, @JvmField val data: Any?)

    @JvmStatic
    fun dispatch(jobId: String?, event: String, data: Any?) {
        EventBus.getDefault().post(EditorEvent(jobId, event, data))
    }
}
