package com.dalveren.luban.common.utils.stacktrace

import com.dalveren.luban.common.model.portal.PortalInfo

/** Turns Java stack frames into the frames that the portal records carry. */
object StackTraceUtils {
    @JvmStatic
    fun parse(frames: Array<StackTraceElement>): MutableList<PortalInfo.StacktraceElement> =
        frames.mapTo(ArrayList()) { frame ->
            PortalInfo.StacktraceElement().apply {
                className = frame.className
                method = frame.methodName
                file = frame.fileName
                lineNumber = frame.lineNumber
            }
        }
}
