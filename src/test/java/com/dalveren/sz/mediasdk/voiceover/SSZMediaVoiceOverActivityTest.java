/*
 * Robolectric tests of the voice-over page opened on a multi-clip job. openOnAMultiClipJob
 * supplies a ShadowAudioRecord source and grants microphone permission. It creates a job with an
 * edit config and starts the multi-edit page with one 10 s clip, so EditPageManager holds a
 * compose entity for the job. It then opens the voice-over page with the is_multi_video and
 * global_config extras. recordFrom0To3s records one take; the tests check that done saves the take
 * into that compose entity, and that back followed by discard leaves the entity unchanged.
 */
package com.dalveren.sz.mediasdk.voiceover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaVoiceOverActivityTest {

    /**
     * The ShadowAudioRecord source is static, so it is cleared after each test to keep one test's
     * microphone out of the next.
     */
    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * Set by openOnAMultiClipJob; the tests use it to read the job's compose entity.
     */
    private String jobId;

    /** The page opened as its Intent asks, on a multi-clip job of one 10 s clip, with a microphone at hand. */
    private SSZMediaVoiceOverActivity openOnAMultiClipJob() throws Exception {
        // A microphone that hands over a loud 10 ms at a time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // On interrupt, 0 samples are returned and the buffer is left untouched.
                    return 0;
                }
                // Fills exactly the requested span from offset to offset + size and reports all of
                // it as read.
                Arrays.fill(data, offset, offset + size, (short) 8000);
                return size;
            }
        });
        // Granted before the page opens, so the page's RECORD_AUDIO check passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder()
                .setGeneralConfig(general).setEditConfig(new SSZMediaEditConfig()).build());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<SSZLocalMedia> picks = new ArrayList<>();
        picks.add(new SSZLocalMedia(1, video.getPath(), 10_000, "video/mp4", 720, 1280));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMediaGlobalConfig globalConfig = SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig();
        // After this call EditPageManager holds the job's compose entity, whose first media is
        // this clip; the lines below read and adjust it.
        SSZMultipleEditActivity.start(host, picks, globalConfig, null, "x");
        // The clip's length and whole range, which the machine's decoder cannot read from the stand-in file.
        SSZEditPageMediaEntity clip = EditPageManager.getInstance().getComposeEntity(jobId).getMedias().get(0);
        clip.setDuration(10_000);
        clip.getSingleMediaTrimEntity().setClipRightTime(10_000);

        // The page reads these two extras; global_config carries the same config object that the
        // job holds.
        Intent intent = new Intent(host, SSZMediaVoiceOverActivity.class)
                .putExtra("is_multi_video", true)
                .putExtra("global_config", globalConfig);
        return Robolectric.buildActivity(SSZMediaVoiceOverActivity.class, intent).setup().get();
    }

    /** A take while the video runs from 0 to 3 s. */
    private static void recordFrom0To3s(SSZMediaVoiceOverActivity page) {
        // The first click starts a take, the seek moves the video to 3000 ms, and the second click
        // stops the take there. The take therefore spans 0 to 3000 ms, which the assertions below
        // check.
        page.findViewById(R.id.record_btn).performClick();
        assertTrue(page.getRecordHelper().isRecording());
        page.getPlayer().seekTo(3000);
        page.findViewById(R.id.record_btn).performClick();
        // Runs the work that stopping posts, so the take is complete before done or back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The voice-over page opened on a multi-clip job records a take; done saves it into the job's
     * compose entity and tells the edit page (has_edit).
     */
    @Test
    public void aTakeRecordedOverTheJobIsSavedIntoItAndReportedAsAnEdit() throws Exception {
        SSZMediaVoiceOverActivity page = openOnAMultiClipJob();
        recordFrom0To3s(page);
        page.findViewById(R.id.iv_done).performClick();

        // Done finishes the page with RESULT_OK, sets has_edit in the result, and leaves exactly
        // one voice-over in the compose entity: 0 to 3000 ms, saved as a .wav file.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("has_edit", false));
        List<SSZMediaVoiceoverData> saved = EditPageManager.getInstance().getComposeEntity(jobId).getVoiceoverList();
        assertEquals(1, saved.size());
        assertEquals(0L, saved.get(0).startMillTime);
        assertEquals(3000L, saved.get(0).endMillTime);
        assertTrue(saved.get(0).path.endsWith(".wav"));
    }

    /** Back after a take asks first; discarding leaves the job's voice-overs as they were. */
    @Test
    public void backAfterATakeAsksFirstAndDiscardingLeavesTheJobAsItWas() throws Exception {
        SSZMediaVoiceOverActivity page = openOnAMultiClipJob();
        recordFrom0To3s(page);
        // While there is an unsaved take, back does not finish the page; it shows a dialog
        // instead.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button discards the take; after idling, the page finishes with
        // RESULT_CANCELED and the compose entity's voice-over list is still empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertTrue(EditPageManager.getInstance().getComposeEntity(jobId).getVoiceoverList().isEmpty());
    }
}
