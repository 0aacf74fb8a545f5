package com.dalveren.sz.mediasdk.live.camera.monitor

/**
 * Hears the live camera's events by code (e.g. 2001 first frame, 2002 opened, 2003 open failed,
 * 2004 a video frame, 2005 side switched, 2012 streaming GL context, 1001 magic loaded, 1003 filter
 * loaded) with what each carries.
 */
interface CameraMonitorListener {
    fun onEvent(what: Int, `object`: Any?)
}
