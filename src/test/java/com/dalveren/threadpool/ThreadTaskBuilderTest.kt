/*
 * Checks that tasks built for ThreadPoolType.Single run one after another in the order they were
 * submitted.
 */
package com.dalveren.threadpool

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ThreadTaskBuilderTest {
    @Test
    fun tasksOfTheSinglePoolRunOneAfterAnotherInOrder() {
        val ran = Collections.synchronizedList(ArrayList<Int>())
        val done = CountDownLatch(2)
        // The first task sleeps 300 ms and the second not at all, so the second would finish first
        // if both ran at once.
        for ((i, pause) in listOf(300L, 0L).withIndex()) {
            ThreadTaskBuilder<Unit>().apply {
                type = ThreadPoolType.Single
                task = object : ThreadTask<Unit>() {
                    override fun onDoTask() {
                        Thread.sleep(pause)
                        ran.add(i)
                        done.countDown()
                    }
                }
            }.execute()
        }
        // The latch result is ignored; if both tasks have not run within 5 s, the list check below
        // fails instead.
        done.await(5, TimeUnit.SECONDS)
        assertEquals(listOf(0, 1), ran)
    }
}
