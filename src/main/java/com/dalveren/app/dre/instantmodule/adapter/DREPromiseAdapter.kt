/*
 * Adapts a DREPromise to React's Promise, so React's helpers can settle a page's promise. Every
 * reject overload funnels into fail, which picks one string for the page.
 */
package com.dalveren.app.dre.instantmodule.adapter

import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap

/**
 * Lets the React modules' helpers settle a page's promise: a result resolves it, any rejection
 * rejects it with its message (else its code).
 */
class DREPromiseAdapter(private val promise: DREPromise) : Promise {
    override fun resolve(value: Any?) = promise.resolve(value)

    /**
     * Picks the first non-null of the message, the throwable's message and the code. For example,
     * reject("E1", IOException("timeout")) rejects with "timeout", and reject("E1", "bad input")
     * with "bad input". With all three null, the page is rejected with null.
     */
    private fun fail(code: String?, message: String?, throwable: Throwable?) =
        promise.reject(message ?: throwable?.message ?: code)

    override fun reject(code: String?, message: String?) = fail(code, message, null)
    override fun reject(code: String?, throwable: Throwable?) = fail(code, null, throwable)
    override fun reject(code: String?, message: String?, throwable: Throwable?) = fail(code, message, throwable)
    override fun reject(throwable: Throwable?) = fail(null, null, throwable)
    /**
     * userInfo is dropped here and in every other overload that takes it; only the strings and the
     * throwable reach the page.
     */
    override fun reject(throwable: Throwable?, userInfo: WritableMap?) = fail(null, null, throwable)
    /**
     * With no message and no throwable, the page gets the code itself.
     */
    override fun reject(code: String?, userInfo: WritableMap) = fail(code, null, null)
    override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) = fail(code, null, throwable)
    override fun reject(code: String?, message: String?, userInfo: WritableMap) = fail(code, message, null)
    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) =
        fail(code, message, throwable)
    override fun reject(message: String?) = fail(null, message, null)
}
