/*
 * Drives DREActivity and its delegate under Robolectric through four cases: a page whose bundle is
 * absent, a page whose bundle is installed through LocalBundles, a delegate destroyed before its
 * bundle is delivered, and a quitting activity's foreground listener. Work the activity posts to
 * the main thread runs only when a test idles the main looper. Background fetches are awaited by
 * polling with sleeps. Engines taken from the shared DREEnginePool are released at the end of a
 * test.
 */
package com.dalveren.leego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.adapter.navigator.impl.ActivityStackManager;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.style.DRELayout;
import com.dalveren.leego.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * DREActivity opened with a NavPage reads the page, hosts it in its DRE container and asks the bundle
 * manager for the page's bundle; with no bundle to render, the page is not made and the back press is
 * the activity's own.
 */
@RunWith(RobolectricTestRunner.class)
public class DREActivityTest {

    @Test
    public void opensThePageFromItsIntentAndLeavesOnBackWithoutABundle() {
        NavPage page = new NavPage();
        // The module name comes from this URL: "dre/p06kMissing?from=test" gives "p06kMissing", as
        // asserted below, so both the prefix and the query are dropped.
        page.url = "dre/p06kMissing?from=test";
        page.params = new HashMap<>();
        // The page travels as an intent extra under PAGE_MODEL, the same key the fragment test
        // uses for its arguments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DREActivity.class)
                .putExtra(DREActivityDelegate.PAGE_MODEL, page);
        ActivityController<DREActivity> controller = Robolectric.buildActivity(DREActivity.class, intent).setup();
        DREActivity activity = controller.get();
        // Runs the tasks posted to the main thread during setup, so any main-thread work started
        // by setup has finished before the assertions.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.findViewById(R.id.hummer_container) instanceof DRELayout);
        assertSame(activity.findViewById(R.id.hummer_container), activity.getDREContainer());
        assertEquals("p06kMissing", activity.getActivityDelegate().getPageInfo().getModuleName());
        // No bundle exists for this module, so no context is made and the page id stays at -1.
        assertNull(activity.getDREContext());
        assertEquals(-1L, activity.getDREPageId());

        // With no page rendered, the back press falls through to the activity, which then
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void rendersThePageOfAnInstalledBundle() throws Exception {
        // Installs a bundle whose PageRegistry.render returns an object built from the page.
        LocalBundles.install("p06rPage", 1, "var PageRegistry = { render: function (page) { return { url: page.url }; } };");
        NavPage page = new NavPage();
        page.url = "dre/p06rPage";
        page.params = new HashMap<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DREActivity.class)
                .putExtra(DREActivityDelegate.PAGE_MODEL, page);
        ActivityController<DREActivity> controller = Robolectric.buildActivity(DREActivity.class, intent).setup();
        DREActivity activity = controller.get();
        // Polls at most 200 times with 50 ms sleeps, about 10 seconds. Each pass idles the main
        // looper so that results posted from background threads are delivered. The loop ends once
        // the context and its JS page both exist.
        for (int i = 0; i < 200 && (activity.getDREContext() == null || activity.getDREContext().getJsPage() == null);
                i++, Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }

        // The page's context renders on the bundle's engine: its root view (laid out on Yoga) fills the DRE
        // container and the page that the bundle's registry returned is the context's.
        DREContext context = activity.getDREContext();
        assertEquals(context.getPageId(), activity.getDREPageId());
        assertEquals(1, activity.getDREContainer().getChildCount());
        assertTrue(context.getJsPage() != null);
        controller.pause().stop().destroy();
        // The engine is released only after the activity is destroyed, because the pool is a
        // singleton shared with the other tests.
        DREEnginePool.INSTANCE.releaseEngine("p06rPage", context.getMEngine());
    }

    @Test
    public void aPageLeftBeforeItsBundleArrivesMakesNoContext() throws Exception {
        LocalBundles.install("p06dLeft", 1, "var PageRegistry = { render: function (page) { return {}; } };");
        NavPage page = new NavPage();
        page.url = "dre/p06dLeft";
        page.params = new HashMap<>();
        // This activity is started without a page extra; the delegate under test gets its page by
        // assignment instead.
        ActivityController<DREActivity> controller = Robolectric.buildActivity(DREActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DREActivity.class)).setup();
        DREActivityDelegate delegate = new DREActivityDelegate(controller.get());
        delegate.page = page;
        // The fetched bundle reaches the main thread only after the host is gone.
        delegate.onCreate(null);
        delegate.onDestroy();
        // Idling now runs the queued delivery after onDestroy; the null context shows it is
        // dropped rather than rendered.
        ShadowLooper.idleMainLooper();
        assertNull(delegate.getDREContext());
        controller.pause().stop().destroy();
    }

    @Test
    public void aQuittingPageStopsListeningForTheAppsForegroundWhenDestroyed() throws Exception {
        ActivityController<DREActivity> controller = Robolectric.buildActivity(DREActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DREActivity.class)).setup();
        DREActivity activity = controller.get();
        // shouldQuit is set before the teardown so that destroy takes the quitting path.
        activity.shouldQuit = true;
        controller.pause().stop().destroy();
        // getDeclaredField with setAccessible reaches the listeners list of the
        // ActivityStackManager singleton even if it is not public. The destroyed activity must no
        // longer be in it.
        Field listeners = ActivityStackManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(ActivityStackManager.getInstance())).contains(activity));
    }
}
