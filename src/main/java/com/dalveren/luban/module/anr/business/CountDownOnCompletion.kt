/*
 * Completion callback that counts the given latch down by one on each call, whatever the cause
 * argument holds.
 */
package com.dalveren.luban.module.anr.business

import java.util.concurrent.CountDownLatch

class CountDownOnCompletion(private val countDownLatch: CountDownLatch) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        countDownLatch.countDown()
    }
}
