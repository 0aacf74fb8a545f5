/*
 * Calls the Java and JS stack samplers without their native libraries and pins the codes and
 * fallbacks they return: negative init results, a "not init" message, an empty stack array and -1
 * from dumpMethod.
 */
package com.dalveren.luban.faststack

import com.dalveren.luban.fastjsstack.FastJSStack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FastStackTest {

    @Test
    fun withoutTheirNativeLibrariesTheSamplersAnswerTheirFailureCodesAndFallbacks() {
        val context = RuntimeEnvironment.getApplication()
        // Init fails because the library is absent; -3 and -7 below are only pinned as the
        // expected returns.
        assertEquals(-3, FastStack.initIfNeed(context))
        assertEquals("FastStack not init", FastStack.fastJavaStacktrace1(Thread.currentThread(), 0L))
        assertEquals(0, FastStack.fastJavaStacktrace3(Thread.currentThread(), 0L).size)
        assertEquals(-1L, FastStack.dumpMethod(data = LongArray(0), outData = mutableListOf()))
        assertEquals(-7, FastJSStack.initIfNeed(context, 0, 10L, 20L))
    }

}
