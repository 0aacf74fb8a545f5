/*
 * Feeds the lag creator a run of frame rates under a shifted Robolectric clock. Two low readings
 * start and continue a lag, a recovered reading ends it, and the built body carries the duration.
 * After that, the same lag can't be reported again, and a null config yields no lag.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingConfigEntity;
import com.dalveren.livetechsdk.trackreport.proto.StreamLagEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SZTrackingLagEventCreatorTest {

    @Test
    public void lagRunsWhileFpsIsLowAndIsReportedOnceWhenItRecovers() {
        // The clock is moved forward 10 s before any lag starts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        SZTrackingLagEventCreator creator = new SZTrackingLagEventCreator();
        SZTrackingConfigEntity config = new SZTrackingConfigEntity();
        LiveInfoEntity live = new LiveInfoEntity(7, 42);

        live.mLastFps = "3";
        // The first low reading returns false: the lag is only starting.
        assertFalse(creator.checkLag(live, "3", config));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(creator.checkLag(live, "2", config));
        live.mLastFps = "15";
        // Returning to 15 ends the lag, and checkLag now returns true.
        assertTrue(creator.checkLag(live, "15", config));

        StreamLagEvent lag = creator.buildBody(live);
        assertEquals(3000L, (long) lag.duration);
        // Once the body is built, the lag can't be reported again.
        assertFalse(creator.canReportLagEvent(live));
        // With a null config, checkLag returns false even at a normal rate.
        assertFalse(creator.checkLag(live, "15", null));
    }
}
