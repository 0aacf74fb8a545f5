/*
 * Drives the multi-clip edit page and its trim page together under Robolectric. A job is created
 * with one video menu, the edit page is built from the Intent that its start method records on a
 * plain host activity, and its single bottom-menu entry is clicked to open the trimmer for result.
 * The trimmer's clip track is cut by touch drags on its two handles, done returns RESULT_OK with
 * has_edit, and that result is fed back to the edit page so the job's media range can be checked.
 * The main looper is idled after each drag and after done so posted work runs before the next
 * step.
 */
package com.dalveren.sz.mediasdk.editpage.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SSZMultipleTrimmerActivityTest {

    /**
     * Writes a three-byte file of the given name into the app's cache directory and returns its
     * path, so the picked media points at an existing file; try-with-resources closes the stream
     * before the path is returned.
     */
    private static String video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    /** Drags a handle of the track by dx pixels, lifting the finger at the end. */
    private static void drag(View handle, float dx) {
        // Both events share down time t and the up comes 10 ms later; no move event is sent
        // between them, so the handle sees only a press at x=100 and a release at x=100+dx, with y
        // fixed at 10.
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 10f, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100f + dx, 10f, 0));
    }

    /**
     * The edit page's trim entry opens the trim page on the job; a clip cut on its track from both
     * edges and saved comes back to the edit page, and the job's media plays that range.
     */
    @Test
    public void theTrimEntryOpensTheTrimPageAndTheCutRangeReachesTheJob() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaEditConfig edit = new SSZMediaEditConfig();
        // A single menu id, so the edit page's bottom menu is expected to hold exactly one child,
        // which the test clicks as the trim entry.
        edit.setVideoMenus(new int[]{2});
        String jobId = SSZMediaManager.getInstance().createMediaJob(
                new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).setEditConfig(edit).build());
        ArrayList<SSZLocalMedia> picks = new ArrayList<>();
        // Its 10_000 matches the duration and right edge written onto the clip entity below.
        picks.add(new SSZLocalMedia(1, video("v1.mp4"), 10_000, "video/mp4", 720, 1280));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMultipleEditActivity.start(host, picks, SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig(), null, "x");
        // Built from the Intent that start() recorded on the host's shadow, so the edit page
        // receives exactly the extras start() put together.
        SSZMultipleEditActivity page = Robolectric.buildActivity(SSZMultipleEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // The video's length and whole range, which the machine's decoder cannot read from the stand-in file.
        SSZEditPageMediaEntity clip = EditPageManager.getInstance().getComposeEntity(jobId).getMedias().get(0);
        clip.setDuration(10_000);
        // The right edge at 10 000 ms is the base that the right-hand drag later subtracts two
        // seconds from.
        clip.getSingleMediaTrimEntity().setClipRightTime(10_000);

        ViewGroup menu = page.findViewById(R.id.ll_bottom_menu);
        assertEquals(1, menu.getChildCount());
        menu.getChildAt(0).performClick();
        // Pops the trimmer launch recorded by the menu click; its request code 102 and its Intent
        // are reused when the result is delivered back.
        ShadowActivity.IntentForResult jump = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(jump);
        assertEquals(102, jump.requestCode);
        assertEquals(SSZMultipleTrimmerActivity.class.getName(), jump.intent.getComponent().getClassName());

        SSZMultipleTrimmerActivity trimmer = Robolectric.buildActivity(SSZMultipleTrimmerActivity.class, jump.intent)
                .setup().get();
        ViewGroup track = trimmer.findViewById(R.id.track_container);
        assertEquals(1, track.getChildCount());
        // One second of the timeline is half a thumbnail wide.
        float second = 34 * trimmer.getResources().getDisplayMetrics().density / 2f;
        // Child 0 of the clip view is dragged right by one second, moving the start from 0 to 1000
        // ms; at density 1.0 that is 34 * 1 / 2 = 17 px.
        drag(((ViewGroup) track.getChildAt(0)).getChildAt(0), second);
        // Runs work posted by the first drag before the second drag begins.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is dragged left by two seconds, pulling the end from 10 000 to 10 000 − 2 × 1000
        // = 8000 ms.
        drag(((ViewGroup) track.getChildAt(0)).getChildAt(1), -2 * second);
        shadowOf(Looper.getMainLooper()).idle();

        trimmer.findViewById(R.id.iv_done).performClick();
        // Lets the done handler's posted work run before finishing and the result are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trimmer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        Intent result = shadowOf(trimmer).getResultIntent();
        assertTrue(result.getBooleanExtra("has_edit", false));

        // Hands the trimmer's result to the edit page as the answer to the launch request; the
        // range below is read only after this delivery.
        shadowOf(page).receiveResult(jump.intent, Activity.RESULT_OK, result);
        SSZEditPageMediaEntity media = EditPageManager.getInstance().getComposeEntity(jobId).getMedias().get(0);
        // Both ends are compared with 1 ms tolerance: 0 + one second gives 1000 and 10 000 − two
        // seconds gives 8000.
        assertEquals(1000.0, media.getVideoStartTime(), 1.0);
        assertEquals(8000.0, media.getVideoEndTime(), 1.0);
    }
}
