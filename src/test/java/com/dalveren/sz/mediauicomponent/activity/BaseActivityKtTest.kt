/*
 * Tests how BaseActivityKt handles EventBus messages, using a minimal subclass whose page tag is
 * "crop". A MediaActivityFinishMsg carrying a tag finishes only the page whose tag matches it. One
 * built without arguments finishes the page as well. Destroying the activity leaves it
 * unregistered from the default bus.
 */
package com.dalveren.sz.mediauicomponent.activity

import com.dalveren.sz.mediasdk.event.MediaActivityFinishMsg
import com.dalveren.sz.mediasdk.event.SSZMediaChatCallState
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseActivityKtTest {
    /**
     * getPageTag is the value that finish messages are matched against; currentPage returns a
     * separate name.
     */
    class TaggedMediaActivity : BaseActivityKt() {
        override fun getPageTag(): String = "crop"
        override fun currentPage(): String = "crop_page"
    }

    @Test
    fun finishMessageClosesOnlyTheTaggedPage() {
        val activity = Robolectric.buildActivity(TaggedMediaActivity::class.java).setup().get()
        assertTrue(activity.isResumed)

        // Neither a different tag nor an empty tag finishes the page, so an empty tag does not
        // mean all pages.
        EventBus.getDefault().post(MediaActivityFinishMsg("other", false))
        EventBus.getDefault().post(MediaActivityFinishMsg("", false))
        // A call state does nothing while the endpoint leaves the chat-call listener off.
        EventBus.getDefault().post(SSZMediaChatCallState(1))
        assertFalse(activity.isFinishing)

        EventBus.getDefault().post(MediaActivityFinishMsg("crop", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun finishAllClosesEveryPageAndDestroyUnregisters() {
        val controller = Robolectric.buildActivity(TaggedMediaActivity::class.java).setup()
        // A message built with default arguments finishes the page even though it names no tag.
        EventBus.getDefault().post(MediaActivityFinishMsg())
        assertTrue(controller.get().isFinishing)

        // Running the lifecycle through to destroy removes the activity from the default bus.
        controller.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(controller.get()))
    }
}
