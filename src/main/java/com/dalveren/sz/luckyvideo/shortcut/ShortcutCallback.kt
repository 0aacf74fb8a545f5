/*
 * Adapts ShortcutHelper.Callback results to a React promise resolver: success resolves an empty
 * success DataResponse, and an error resolves an error DataResponse carrying the message, so both
 * outcomes resolve rather than reject.
 */
package com.dalveren.sz.luckyvideo.shortcut

import com.dalveren.navigator.BaseResponse2
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse

class ShortcutCallback(
    private val promiseResolver: PromiseResolver2<DataResponse<BaseResponse2>>
) : ShortcutHelper.Callback {
    override fun reportSuccess() {
        promiseResolver.resolve(DataResponse.success())
    }

    override fun reportError(errorMsg: String) {
        promiseResolver.resolve(DataResponse.error(errorMsg))
    }
}
