package com.dalveren.sz.luckyvideo.common.mixtab.preload.coldstart

import com.dalveren.sz.luckyvideo.mixtab.MixTabControllerProvider

/**
 * Loads the mix tab's first feed ahead of its opening, through the mix tab's notice preloader.
 */
class MixTabColdStartLoader {
    enum class RecoupState { NONE, NEED_RECOUP_FOR_REQ_FAILED, RECOUP_COMPLETE }

    fun startLoader(isBoot: Boolean) {
        val preloader = MixTabControllerProvider.get(null)?.preloader?.noticePreloader ?: return
        if (!preloader.isRequesting) {
            preloader.requestBody = preloader.buildRequestBody(!isBoot)
            preloader.sendRequest()
        }
    }

    companion object {
        @JvmStatic
        @Volatile
        var recoupState = RecoupState.NONE
    }
}
