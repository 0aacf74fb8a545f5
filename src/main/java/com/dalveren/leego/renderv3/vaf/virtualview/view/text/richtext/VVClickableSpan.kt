/*
 * A clickable rich-text span that forwards a tap to the context's event manager with its action
 * data attached, and draws without an underline.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp

import java.util.Objects

class VVClickableSpan(
    val vafContext: VafContext,
    val actionData: Any
) : ClickableSpan() {

    /**
     * Event data is built only when the host view is a DRENativeTextImp; it carries actionData
     * under "action-data" and is emitted as event 16, while taps on other views emit nothing.
     */
    override fun onClick(widget: View) {
        val data: EventData? = if (widget is DRENativeTextImp) {
            EventData.obtainData(vafContext, (widget as DRENativeTextImp).virtualView)
        } else {
            null
        }

        if (data != null) {
            data.paramMap.also { it["action-data"] = actionData }
            vafContext.eventManager.emitEvent(16, data)
        }
        Objects.toString(actionData)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Runs after the default ClickableSpan styling, so only the underline is removed.
        ds.isUnderlineText = false
    }
}
