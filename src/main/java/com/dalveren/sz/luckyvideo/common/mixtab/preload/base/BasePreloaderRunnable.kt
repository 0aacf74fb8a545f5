package com.dalveren.sz.luckyvideo.common.mixtab.preload.base

import com.dalveren.sz.luckyvideo.mixtab.NoticePreloader

/** Tells the preloader's listener that a request was sent, after the given delay's post. */
class BasePreloaderRunnable(private val preloader: NoticePreloader, private val what: Int) : Runnable {
    override fun run() {
        preloader.listener?.onRequest(what)
    }
}
