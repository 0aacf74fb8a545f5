/*
 * True only if the concurrent flag is true; null counts as false.
 */
package com.dalveren.app.asyncinflate

object ConcurrentChecker : () -> Boolean {
    override fun invoke(): Boolean {
        return AsyncInflateUtils.asyncInflateData.needConcurrent == true
    }
}
