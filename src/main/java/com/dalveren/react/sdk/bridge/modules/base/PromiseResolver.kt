package com.dalveren.react.sdk.bridge.modules.base

import com.dalveren.navigator.ResultSerializer
import com.facebook.react.bridge.Promise

/**
 * Resolves a React promise with a result written as JSON; a call without a promise is answered
 * by no one.
 */
class PromiseResolver<T>(val promise: Promise?) {
    fun resolve(result: T) {
        promise?.resolve(ResultSerializer.serialize(result))
    }
}
