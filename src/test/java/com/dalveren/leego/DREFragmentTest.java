package com.dalveren.leego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.leego.adapter.navigator.NavPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * DREFragment hosts a page given by its PAGE_MODEL argument in its own DRE container and asks the bundle
 * manager for the page's bundle; with no bundle no page is made. A fragment with no page shows the
 * empty container and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DREFragmentTest {

    @Test
    public void hostsThePageOfItsArgumentAndToastsWithoutOne() {
        NavPage page = new NavPage();
        page.url = "dre/p06pMissing?from=test";
        page.params = new HashMap<>();
        Bundle args = new Bundle();
        args.putSerializable(DREActivityDelegate.PAGE_MODEL, page);
        DREFragment fragment = new DREFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        assertSame(fragment.getDREContainer(), fragment.getView());
        assertEquals("p06pMissing", fragment.page.getModuleName());
        assertEquals(-1L, fragment.getDREPageId());
        assertNull(fragment.activityDelegate.getDREContext());

        DREFragment empty = new DREFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        assertSame(empty.getDREContainer(), empty.getView());
        assertEquals("page url is empty", ShadowToast.getTextOfLatestToast());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).remove(empty).commitNow();
    }
}
