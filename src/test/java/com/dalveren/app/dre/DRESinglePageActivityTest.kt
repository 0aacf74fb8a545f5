/*
 * Robolectric test of the path from navigation to a rendered DRE page. It installs a one-script
 * bundle and navigates to its dre/ path from a plain activity. It then builds
 * DRESinglePageActivity from the Intent that navigation started and waits for the delegate's JS
 * page. Finally it checks the container, page id, tracked path and page type, destroys the
 * activity and hands its engine back to the pool.
 */
package com.dalveren.app.dre

import android.app.Activity
import com.dalveren.app.activity.stack.model.PageType
import com.dalveren.app.react.modules.ui.navigator.NavigatorHelper
import com.dalveren.br.R
import com.dalveren.leego.LocalBundles
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.pool.DREEnginePool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A page's navigation to a "dre/" path opens DRESinglePageActivity with the page, which renders the
 * page of the installed bundle in its DRE container.
 */
@RunWith(RobolectricTestRunner::class)
class DRESinglePageActivityTest {

    @Test
    fun aDrePathOpensTheSinglePageThatRendersTheBundlesPage() {
        // The installed script defines PageRegistry.render, which returns an object holding the
        // page's url.
        LocalBundles.install("p02sPage", 1, "var PageRegistry = { render: function (page) { return { url: page.url }; } };")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The JSON params become the NavPage's params map, and pageKey MAIN later shows up as the
        // last segment of the tracked path dre/p02sPage/MAIN.
        NavigatorHelper(from).navigate(from, "dre/p02sPage", "{\"pageKey\":\"MAIN\"}")
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(DRESinglePageActivity::class.java.name, intent.component!!.className)
        assertEquals("MAIN", (intent.getSerializableExtra("PAGE_MODEL") as NavPage).params["pageKey"])

        // Built with the captured Intent, so the activity receives the PAGE_MODEL extra checked
        // above.
        val controller = Robolectric.buildActivity(DRESinglePageActivity::class.java, intent).setup()
        val activity = controller.get()
        // The JS page is set up asynchronously, so the main looper is drained every 50 ms for up
        // to 200 tries, about ten seconds; after that, the !! below fails.
        var tries = 0
        while (tries++ < 200 && activity.delegate.dreContext?.jsPage == null) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        val context = activity.delegate.dreContext!!
        assertNotNull(context.jsPage)
        // getDREContainer must return the hummer_container view, and the page renders exactly one
        // child into it.
        assertSame(activity.findViewById(R.id.hummer_container), activity.getDREContainer())
        assertEquals(1, activity.getDREContainer().childCount)
        assertEquals(context.pageId, activity.getDREPageId())
        assertEquals("dre/p02sPage/MAIN", activity.pageTracking.getPage().path)
        assertEquals(PageType.DRE, activity.getPageType())
        assertFalse(activity.isFinishing)
        // The activity is paused, stopped and destroyed before its engine goes back to the pool
        // under the bundle's name.
        controller.pause().stop().destroy()
        DREEnginePool.releaseEngine("p02sPage", context.mEngine)
    }
}
