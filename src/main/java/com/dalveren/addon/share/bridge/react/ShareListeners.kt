package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.proto.ShareResult
import com.dalveren.addon.share.proto.SharingPanelResult
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.sharing.ShareResultListener
import com.dalveren.sharing.model.ShareResult as Outcome

/** Answers the page that shared to one app. */
class ShareDataListener(private val resolver: PromiseResolver2<ShareResult>) : ShareResultListener {
    override fun onResult(result: Outcome) {
        resolver.resolve(ShareResult(if (result.errorCode == 0) 1 else 0, result.errorMessage))
    }
}

/** Answers the page that opened the system's share sheet. */
class ShareMoreDataListener(private val resolver: PromiseResolver2<ShareResult>) : ShareResultListener {
    override fun onResult(result: Outcome) {
        resolver.resolve(ShareResult(if (result.errorCode == 0) 1 else 0, result.errorMessage))
    }
}

/** Answers the page that opened the sharing panel, with the app picked. */
class SharingPanelListener(private val resolver: PromiseResolver2<SharingPanelResult>) : ShareResultListener {
    override fun onResult(result: Outcome) {
        resolver.resolve(SharingPanelResult(if (result.errorCode == 0) 1 else 0, result.packageName, result.errorMessage))
    }
}
