/*
 * Checks how a media job made through the SSZMediaManager singleton passes its callbacks to
 * registered observers, and how it picks a business strategy from its business id. createJob
 * builds a job from a general config that carries only the business id, and each test then fetches
 * the job back by its id. Recorder observers log each callback they receive as a string, so a
 * whole sequence of calls can be compared in one assertion.
 */
package com.dalveren.sz.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaResult;
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile;
import com.dalveren.sz.mediasdk.external.event.SSZMediaBaseTrackEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaJobTest {

    /** Records what it hears; intercepts when told to. */
    static class Recorder implements SSZMediaCallBack {
        final List<String> heard = new ArrayList<>();
        final boolean intercept;

        Recorder(boolean intercept) {
            this.intercept = intercept;
        }

        /**
         * Entries take the form intercept:<op>, with no job id, unlike the compress and page
         * entries.
         */
        @Override public boolean shouldInterceptMediaOperation(Context c, int op, String jobId, Object p) {
            heard.add("intercept:" + op);
            return intercept;
        }
        @Override public void mediaDidCompleteCompress(String jobId, SSZMediaResultFile f, int code) {
            heard.add("compress:" + jobId + ":" + code);
        }
        @Override public void mediaDidCompleteUpload(String jobId, SSZMediaComposeModel m) {}
        @Override public void mediaDidCompleteFromPage(String jobId, SSZMediaResult r) {
            heard.add("page:" + jobId);
        }
        @Override public void mediaOpenStitchFail(Context c, String jobId, int code) {}
        @Override public void mediaOpenDuetFail(Context c, String jobId, int code) {}
        @Override public void mediaDidReceiveEvent(String jobId, String name, Object p) {}
        @Override public void mediaDidReceivePageTrackEvent(int type, String jobId, SSZMediaBaseTrackEvent e) {}
        @Override public void mediaDidCompressFirstFrame(String jobId, int i, boolean ok, String path, long ts) {}
    }

    /**
     * Jobs stay registered in the singleton manager after a test, so each call makes a new job;
     * the returned id is the key getJob takes.
     */
    private static String createJob(String businessId) {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId(businessId);
        return SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
    }

    @Test
    public void createdJobCallsBackItsRegisteredObserversOnce() {
        String jobId = createJob("7");
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(jobId);
        assertEquals(jobId, job.getGlobalConfig().getJobId());
        Recorder first = new Recorder(true);
        Recorder second = new Recorder(false);
        SSZMediaManager.getInstance().registerObserver(jobId, first);
        // first is registered twice, yet the expected list below holds each callback once, so a
        // duplicate registration does not cause a second delivery.
        SSZMediaManager.getInstance().registerObserver(jobId, first);
        SSZMediaManager.getInstance().registerObserver(jobId, second);

        // Every observer is asked, even after the first one intercepted.
        assertTrue(job.shouldInterceptMediaOperation(RuntimeEnvironment.getApplication(), 3, null));
        // No job id is passed here, yet Recorder logs compress:<jobId>:5, so the job adds its own
        // id before calling observers.
        job.mediaDidCompleteCompress(null, 5);
        job.mediaDidCompleteFromPage(new SSZMediaResult());
        assertEquals(List.of("intercept:3", "compress:" + jobId + ":5", "page:" + jobId), first.heard);
        // second logged the same three entries, so first intercepting did not stop delivery to
        // second.
        assertEquals(first.heard, second.heard);

        // first is removed on the job although it was registered through the manager; only second,
        // which answers false, is left, so the job answers false.
        job.unregisterObserver(first);
        assertFalse(job.shouldInterceptMediaOperation(RuntimeEnvironment.getApplication(), 4, null));
    }

    @Test
    public void businessStrategyFollowsTheJobsBusiness() {
        // Business id 1001 gets a strategy with sticker GIFs off, and id 7 gets one with sticker
        // search on.
        SSZMediaJob special = SSZMediaManager.getInstance().getJob(createJob("1001"));
        SSZMediaJob other = SSZMediaManager.getInstance().getJob(createJob("7"));
        assertFalse(special.getBusinessStrategy().enableStickerGif());
        assertTrue(other.getBusinessStrategy().enableStickerSearch());
        // The job holds on to its strategy: two calls return the same instance.
        assertSame(other.getBusinessStrategy(), other.getBusinessStrategy());
    }
}
