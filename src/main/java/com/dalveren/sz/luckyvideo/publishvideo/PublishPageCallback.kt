package com.dalveren.sz.luckyvideo.publishvideo

import com.dalveren.sz.luckyvideo.publishvideo.publish.data.UserInfo2

/** The publish page as its state and panels call it. */
interface PublishPageCallback {
    fun onUserInfoLoaded(userInfo: UserInfo2?)

    fun onPublishButtonClick()

    fun onDraftSaved()

    fun reportUnsentPosts()

    fun onLoadingCancelled()

    fun setPanelState(state: Int)
}
