package com.dalveren.leego.vaf.virtualview.view.scroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dalveren.impression.ImpressionManager;
import com.dalveren.leego.vaf.virtualview.Helper.VVImpressionCacheInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollerImpressionHelperTest {
    @Test
    public void hidingTheListClearsTheImpressionCachesOfItsManagers() {
        ImpressionManager page = new ImpressionManager();
        ImpressionManager list = new ImpressionManager();
        page.getChildManagers().add(list);
        VVImpressionCacheInterceptor interceptor = new VVImpressionCacheInterceptor();
        interceptor.getCache().add("dd.item.1");
        list.getInterceptors().add(interceptor);

        ScrollerImpressionHelper.INSTANCE.onUserVisibleChange(page, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, interceptor.getCache().size());

        ScrollerImpressionHelper.INSTANCE.onUserVisibleChange(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interceptor.getCache().isEmpty());
    }
}
