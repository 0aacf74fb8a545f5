package com.dalveren.sz.luckyvideo.liveservice.rn

import com.facebook.react.bridge.Promise

/** Answers the page's showHideTabBar: the module's result for it, or the failure. */
class ShowHideTabBarPromiseListener(private val promise: Promise, private val module: LuckyVideoTabBarModule) :
    RnCallback {
    override fun onSuccess() {
        promise.resolve(module.getShowHideBarRes(0, ""))
    }

    override fun onFailed(message: String) {
        promise.reject(message, message)
    }
}

/** Answers the page's changeTabBar once the colour change ends, or the failure. */
class ChangeTabBarPromiseListener(private val promise: Promise) : RnCallback {
    override fun onSuccess() {
        promise.resolve(null)
    }

    override fun onFailed(message: String) {
        promise.reject(message, message)
    }
}
