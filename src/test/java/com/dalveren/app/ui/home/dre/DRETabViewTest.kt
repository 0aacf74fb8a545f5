/*
 * Builds the home activity after running InitializationProvider, then drives the Me tab. The first
 * test installs a Me bundle and then waits, on both the main looper and real time, for the tab's
 * DRE view to load a JS page. It checks the tab's state, destroys the activity and hands the
 * engine back to the pool. The second test follows the propsString param of the page model across
 * tab switches.
 */
package com.dalveren.app.ui.home.dre

import android.view.View
import androidx.startup.InitializationProvider
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.home.HomeView
import com.dalveren.app.ui.home.MeTabView
import com.dalveren.br.R
import com.dalveren.leego.LocalBundles
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.pool.DREEnginePool
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Tapping the launcher's Me tab shows its DRE tab, which renders the Me page of the installed bundle; params a jump
 * hands the tab go into the page's props on its next show only.
 */
@RunWith(RobolectricTestRunner::class)
class DRETabViewTest {

    @Test
    fun theMeTabRendersTheMePageOfTheBundle() {
        // The bundle script defines a PageRegistry whose render returns an object holding the
        // page's url; the name mePage is also the key the engine is released under at the end.
        LocalBundles.install("mePage", 1, "var PageRegistry = { render: function (page) { return { url: page.url }; } };")
        // The provider is run before the activity is built, so the initializers it triggers are in
        // place at setup.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val controller = Robolectric.buildActivity(HomeActivity_::class.java).setup()
        val home = controller.get()
        // Index 4 of the bottom tab views is the Me tab here, as the check on currentTabId
        // confirms.
        home.findViewById<HomeView>(R.id.home_view).bottomTabLayout.tabViews[4].performClick()

        val tab = home.tabController!!.getTab("me") as MeTabView
        val dreView = (tab.innerView as DRETabView).getDREView()!!
        // Loading finishes off the test thread: up to 200 rounds of idling the main looper and
        // sleeping 50 ms, about 10 s in all, wait for jsPage, and assertNotNull fails if it never
        // appears.
        var tries = 0
        while (tries++ < 200 && dreView.dreActivityDelegate.dreContext?.jsPage == null) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        val context = dreView.dreActivityDelegate.dreContext!!
        assertNotNull(context.jsPage)
        assertEquals("me", home.tabController!!.currentTabId)
        assertEquals(View.VISIBLE, tab.visibility)
        assertEquals(1, dreView.dreHost.dreContainer.childCount)
        assertEquals("ME_PAGE", (dreView.pageIntent.getSerializableExtra("PAGE_MODEL") as NavPage).params["pageKey"])
        // The activity is torn down first, and then the engine is handed back to the pool under
        // the same bundle name.
        controller.pause().stop().destroy()
        DREEnginePool.releaseEngine("mePage", context.mEngine)
    }

    @Test
    fun jumpParamsOverwriteThePropsOfTheNextShowOnly() {
        // No bundle is installed in this test; only the page model's params are checked, not
        // rendering.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val controller = Robolectric.buildActivity(HomeActivity_::class.java).setup()
        val homeView = controller.get().findViewById<HomeView>(R.id.home_view)
        homeView.selectTab("me")
        val tab = (homeView.tabController.getTab("me") as MeTabView).innerView as DRETabView
        val page = tab.getDREView()!!.pageIntent.getSerializableExtra("PAGE_MODEL") as NavPage
        // The same page model object is read once and checked after later shows, so each show
        // writes propsString into this model.
        assertEquals("{}", page.params["propsString"])

        // The jump params are checked only after the tab is left and selected again, that is, on
        // its next show.
        tab.setJumpParams(JsonParser.parseString("{\"from\":\"push\"}").asJsonObject)
        homeView.selectTab("home")
        homeView.selectTab("me")
        assertEquals("{\"from\":\"push\"}", page.params["propsString"])
        // A second round trip with no new jump params sets propsString back to an empty object, so
        // the params last for one show.
        homeView.selectTab("home")
        homeView.selectTab("me")
        assertEquals("{}", page.params["propsString"])
        controller.pause().stop().destroy()
    }
}
