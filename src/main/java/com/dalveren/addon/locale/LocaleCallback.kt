/*
 * Receives the outcome of a country list request: either a result or an error.
 */
package com.dalveren.addon.locale

import com.dalveren.addon.locale.proto.LocaleResponse

interface LocaleCallback {
    fun onResult(result: LocaleResponse)

    fun onError(throwable: Throwable)
}
