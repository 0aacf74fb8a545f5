/*
 * Checks that LeakedActivity finishes itself during setup and is still appended to the static
 * leakedInstances list, which keeps the finished instance reachable.
 */
package com.dalveren.demoluban.portal.oom.leakmaker

import android.content.Intent
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivityLeakMakerTest {

    @Test
    fun leakedActivityFinishesAtOnceAndStaysReachable() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityLeakMaker.LeakedActivity::class.java)
        val activity = Robolectric.buildActivity(ActivityLeakMaker.LeakedActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        // last() is used because the static list can also hold instances from earlier tests in the
        // same process.
        assertSame(activity, ActivityLeakMaker.LeakedActivity.leakedInstances.last())
    }
}
