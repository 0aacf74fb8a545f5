package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

/**
 * What the photo pages tell the multi-photo container through the pager adapter: the carousel's start, stop and
 * resume, the shown page's time, and that the page is ready.
 */
interface IAdapterCallback {
    fun startAnim(mode: Int)
    fun stopAnim(mode: Int)
    fun notifyTimeUpdate(time: Long)
    fun notifyEditPageReadyStatus()
    fun resumeAnim()
}
