package com.dalveren.sz.luckyvideo.publishvideo.tracking.module

/** The publish page's start-up times: the editor's next tap, its receipt, the page's creation and view. */
class StartUpTimeInfo {
    private var clickNextTime = 0L
    private var receiveNextTime = 0L
    private var pageInitTime = 0L
    private var pageViewTime = 0L

    fun getClickNextTime(): Long = clickNextTime

    fun setClickNextTime(time: Long) {
        clickNextTime = time
    }

    fun getReceiveNextTime(): Long = receiveNextTime

    fun setReceiveNextTime(time: Long) {
        receiveNextTime = time
    }

    fun getPageInitTime(): Long = pageInitTime

    fun setPageInitTime(time: Long) {
        pageInitTime = time
    }

    fun getPageViewTime(): Long = pageViewTime

    fun setPageViewTime(time: Long) {
        pageViewTime = time
    }
}
