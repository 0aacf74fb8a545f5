/*
 * Tests of the video trimmer reached through TrimmerLauncher. entrance creates a job and a
 * three-byte clip, and describes it as a 20 s, 720×1280 video from source 3 that may be kept for 3
 * s to 20 s. open starts the launcher from a host activity and replays the intent the host started
 * into a real trimmer page. The first test registers a result listener for source 3 on the shared
 * TrimmerResultManager, drags the left handle and clicks next. The second drags the handle too far
 * and checks where it stops and what the toast says.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZTrimEntranceBean;
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.trim.RangeSeekBarView;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.uti.TrimmerLauncher;
import com.dalveren.sz.mediasdk.ui.view.trimmer.TrimmerResultManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaTrimmerActivityTest {

    private static SSZTrimEntranceBean entrance() throws Exception {
        // A job is created on every call and is never exited in this class.
        String jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder().build());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        SSZTrimEntranceBean entrance = new SSZTrimEntranceBean();
        // The 20 000 given here is the length the tests treat as the end of the kept span.
        entrance.localMedia = new SSZLocalMedia(1, file.getPath(), 20_000, "video/mp4", 720, 1280);
        // Source 3 is also the key the listener is registered under in the first test, which ties
        // the result to this entrance.
        entrance.fromSource = 3;
        // With a 3 000 ms shortest length on a 20 000 ms clip, the left handle can go no further
        // than 17 000 ms.
        entrance.minDuration = 3_000;
        entrance.maxDuration = 20_000;
        entrance.jobId = jobId;
        return entrance;
    }

    /** Opens the trimmer as the gallery strip does, through the launcher. */
    private static SSZMediaTrimmerActivity open(SSZTrimEntranceBean entrance) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrimmerLauncher.launch(host, entrance);
        // The launcher uses a plain start rather than a start for result, so the intent is read
        // with getNextStartedActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        SSZMediaTrimmerActivity page = Robolectric.buildActivity(SSZMediaTrimmerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Drags the range bar's left handle from the bar's start to the given place (0-1). */
    private static void dragLeftHandle(SSZMediaTrimmerActivity page, double place) {
        RangeSeekBarView bar = page.trimView.frameView.getRangeSeekBarView();
        // The left handle starts at normalized 0, the start of the bar, because the entrance keeps
        // the whole clip at first.
        float from = bar.normalizedToScreen(0);
        float to = bar.normalizedToScreen(place);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10f, 0));
        // Runs work the bar posted in response to the gesture before the caller inspects the
        // trimmer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A video picked for the gallery strip (entrance 3) opens the trimmer through the launcher; its
     * left handle dragged to a quarter of the bar, next hands the kept span with the picked video to
     * the entrance's result listener.
     */
    @Test
    public void theLauncherOpensTheTrimmerAndNextHandsTheChosenSpanToTheEntrance() throws Exception {
        SSZTrimEntranceBean entrance = entrance();
        SSZMediaTrimmerActivity page = open(entrance);

        List<SSZTrimmerEntity> results = new ArrayList<>();
        List<Object> picked = new ArrayList<>();
        // The listener records the entity and the picked object, then finishes the activity
        // itself. That is why the page is finishing at the end of the test.
        TrimmerResultManager.ResultListener listener = new TrimmerResultManager.ResultListener() {
            @Override
            public void onTrimCancel(FragmentActivity activity) {
            }

            @Override
            public boolean onTrimResult(FragmentActivity activity, SSZTrimmerEntity trimmerEntity, Object object) {
                results.add(trimmerEntity);
                picked.add(object);
                activity.finish();
                return true;
            }
        };
        // Registered just before the click that fires it. The finally block removes it, so a
        // failing click cannot leave it in the shared manager for later tests.
        TrimmerResultManager.getInstance().addListener(3, listener);
        try {
            dragLeftHandle(page, 0.25);

            page.findViewById(R.id.tv_next).performClick();
        } finally {
            TrimmerResultManager.getInstance().removeListener(3, listener);
        }

        assertEquals(1, results.size());
        SSZTrimmerEntity trim = results.get(0);
        assertEquals(3, trim.getFromSource());
        // A quarter of a 20 000 ms bar is 5 000 ms, give or take 100 ms for pixel rounding.
        assertEquals(5_000, trim.getVideoStartTime(), 100);
        // The right end was not touched, so it stays at the clip's full 20 000 ms.
        assertEquals(20_000, trim.getVideoEndTime());
        assertEquals(entrance.localMedia.getPath(), ((SSZLocalMedia) picked.get(0)).getPath());
        assertTrue(page.isFinishing());
    }

    /**
     * The kept span never gets shorter than the entrance's shortest length: a left handle dragged
     * past it stops there, and the page says how long the video must be.
     */
    @Test
    public void theLeftHandleStopsAtTheShortestLength() throws Exception {
        SSZMediaTrimmerActivity page = open(entrance());

        // 0.95 of 20 000 is 19 000 ms, which would leave 1 000 ms, below the 3 000 ms shortest
        // length.
        dragLeftHandle(page, 0.95);

        assertEquals("The video must be at least 3 s long", ShadowToast.getTextOfLatestToast());
        TrimVideoParams kept = page.trimView.getTrimVideoEditParam();
        // The handle stops at 20 000 − 3 000 = 17 000 ms, within 100 ms.
        assertEquals(17_000, kept.getChooseLeftTime(), 100);
        assertEquals(20_000, kept.getChooseRightTime());
    }
}
