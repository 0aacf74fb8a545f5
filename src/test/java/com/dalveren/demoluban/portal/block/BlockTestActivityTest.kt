/*
 * Starts BlockTestActivity and checks three things: its four trigger buttons have click listeners,
 * its page tracking reports the page name "LooperActivity", and the manifest declares
 * PortalTestDemo.AnrTestReceiver.
 */
package com.dalveren.demoluban.portal.block

import android.content.ComponentName
import android.widget.Button
import com.dalveren.br.R
import com.dalveren.demoluban.portal.PortalTestDemo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlockTestActivityTest {

    @Test
    fun blockTestScreenOpensWithItsTriggersAndTheAnrReceiverIsDeclared() {
        val activity = Robolectric.buildActivity(BlockTestActivity::class.java).setup().get()

        val buttons = listOf(R.id.test_message, R.id.trigger_normal_block, R.id.trigger_idle_handler, R.id.trigger_touch_event)
            .map { activity.getCachedView(it) as Button }
        assertEquals(4, buttons.count { it.hasOnClickListeners() })
        assertEquals("LooperActivity", activity.getPageTracking().getPageInfo().pageName)

        // getReceiverInfo throws NameNotFoundException when the receiver is not declared, so the
        // test fails here before the name check.
        val receiver = activity.packageManager.getReceiverInfo(
            ComponentName(activity, PortalTestDemo.AnrTestReceiver::class.java), 0
        )
        assertEquals(PortalTestDemo.AnrTestReceiver::class.java.name, receiver.name)
    }
}
