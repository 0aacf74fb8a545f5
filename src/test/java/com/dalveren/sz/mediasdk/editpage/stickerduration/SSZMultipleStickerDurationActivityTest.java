/*
 * Robolectric tests of SSZMultipleStickerDurationActivity as reached from the multi-clip edit
 * page. A helper opens the edit page on one video with a sticker on its layer. The edit panel's
 * onStickerTrimUpdate then starts the duration page for request 107, and the page is built from
 * that intent with its player's onPrepared called directly. Saving with iv_done finishes the page
 * with RESULT_OK and writes the sticker's trim into EditPageManager's sticker-duration state for
 * the job. The editPage and jobId fields carry state from the first helper to later steps, so
 * openEditPageWithSticker must run first.
 */
package com.dalveren.sz.mediasdk.editpage.stickerduration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity;
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.trim.SSZMultipleRangeSeekBaView;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.trim.trimframeview.SSZMultipleTrimFrameView;
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam;
import com.dalveren.sz.player.business.listeners.BusinessPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SSZMultipleStickerDurationActivityTest {

    private SSZMultipleEditActivity editPage;
    private String jobId;

    /** The multi-clip edit page on a 10 s video, with one sticker on its sticker layer. */
    private StickerVm openEditPageWithSticker() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaEditConfig edit = new SSZMediaEditConfig();
        edit.setVideoMenus(new int[]{5});
        // The job id is kept in the field, and the tests read the saved trim from EditPageManager
        // with it.
        jobId = SSZMediaManager.getInstance().createMediaJob(
                new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).setEditConfig(edit).build());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<SSZLocalMedia> picks = new ArrayList<>();
        picks.add(new SSZLocalMedia(1, file.getPath(), 10_000, "video/mp4", 720, 1280));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMultipleEditActivity.start(host, picks, SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig(), null, "x");
        editPage = Robolectric.buildActivity(SSZMultipleEditActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        // The video's length, which the machine's decoder cannot read from the stand-in file.
        SSZEditPageMediaEntity clip = EditPageManager.getInstance().getComposeEntity(jobId).getMedias().get(0);
        clip.setDuration(10_000);
        // The clip's right edge is set to the same 10_000, so its span is the whole video. The
        // cut-at-end test checks against this bound.
        clip.getSingleMediaTrimEntity().setClipRightTime(10_000);
        StickerVm sticker = new StickerVm();
        // addSticker puts the StickerVm straight onto the layer without going through a picker.
        editPage.getComposeView().getEditPanelContainer().getStickerContainer().getStickerViewModel()
                .getStickerInstance().addSticker(sticker);
        return sticker;
    }

    /** The edit panel hands a sticker's trim on: the sticker-duration page opens for result 107. */
    private ShadowActivity.IntentForResult openDurationPage(StickerVm sticker, TrimVideoParams trim) {
        SSZEditPanelContainerView panel = editPage.getComposeView().getEditPanelContainer();
        // A null trim opens the page with no earlier span, and a saved TrimVideoParams reopens it
        // on that span.
        panel.onStickerTrimUpdate(sticker, Collections.singletonList(new SSZMediaStickerTrimParam(sticker, trim)));
        ShadowActivity.IntentForResult jump = shadowOf(editPage).getNextStartedActivityForResult();
        assertNotNull(jump);
        assertEquals(107, jump.requestCode);
        return jump;
    }

    /** The page with its player prepared (the player engine's call, played here). */
    private static SSZMultipleStickerDurationActivity prepared(Intent intent) {
        SSZMultipleStickerDurationActivity page =
                Robolectric.buildActivity(SSZMultipleStickerDurationActivity.class, intent).setup().get();
        ((BusinessPlayerListener) page.getVideoPlayer().businessListener).onPrepared();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    private static Intent save(SSZMultipleStickerDurationActivity page) {
        // iv_done is the save control. Idling runs any posted work before the page is checked to
        // be finishing with RESULT_OK.
        page.findViewById(R.id.iv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    /**
     * The sticker's span, shortened on the page's range bar by dragging its right handle to the middle
     * and saved, is the job's sticker duration that the edit page's request 107 reads back into the
     * sticker layer; saved again unchanged, the page reports no edit.
     */
    @Test
    public void theSpanSetOnTheRangeBarReachesTheEditPage() throws Exception {
        StickerVm sticker = openEditPageWithSticker();
        ShadowActivity.IntentForResult jump = openDurationPage(sticker, null);
        SSZMultipleStickerDurationActivity page = prepared(jump.intent);

        SSZMultipleTrimFrameView frames = page.findViewById(R.id.sticker_multiple_duration_trim_frame_view);
        SSZMultipleRangeSeekBaView bar = frames.getRangeSeekBarView();
        assertNotNull(bar);
        assertTrue(bar.getWidth() > 0);
        // normalizedToScreen(1d) gives the x position of the right handle at the end of the span.
        float right = bar.normalizedToScreen(1d);
        long t = SystemClock.uptimeMillis();
        // Down on the right handle, a move to half the bar's width, then up: this drags the end to
        // about the middle. The test only needs the saved end to fall strictly between 2_000 and
        // 8_000 of the 10_000 span, not exactly at 5_000.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, 10f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 10f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10f, 0));

        Intent result = save(page);
        assertTrue(result.getBooleanExtra("has_edit", false));
        TrimVideoParams saved = EditPageManager.getInstance().getStickerDurationState(jobId)
                .getStickerDataList().get(0).getTrimVideoParams();
        // The left handle was not touched, so the start stays at 0.
        assertEquals(0L, saved.getChooseLeftTime());
        assertTrue(saved.getChooseRightTime() > 2_000 && saved.getChooseRightTime() < 8_000);

        // receiveResult delivers the result to the edit page's request 107, after which the
        // sticker's play range is 0 to the saved end.
        shadowOf(editPage).receiveResult(jump.intent, Activity.RESULT_OK, result);
        long[] range = editPage.getComposeView().getEditPanelContainer().getStickerContainer()
                .getStickerViewModel().getPlayRange(sticker);
        assertEquals(0L, range[0]);
        assertEquals(saved.getChooseRightTime(), range[1]);

        // Reopened on the saved trim and saved without a drag, the page reports has_edit as false.
        SSZMultipleStickerDurationActivity again = prepared(openDurationPage(sticker, saved).intent);
        assertFalse(save(again).getBooleanExtra("has_edit", true));
    }

    /** A sticker whose span runs past the video's end is cut at the end when the page opens. */
    @Test
    public void aSpanPastTheVideoIsCutAtItsEnd() throws Exception {
        StickerVm sticker = openEditPageWithSticker();
        TrimVideoParams trim = new TrimVideoParams();
        // A span of 8_000 to 15_000 against a 10_000 clip: the end is cut to 10_000 and the start
        // of 8_000 stays.
        trim.setChooseLeftTime(8_000);
        trim.setChooseRightTime(15_000);
        // There is no drag, so opening and saving alone apply the cut.
        save(prepared(openDurationPage(sticker, trim).intent));
        TrimVideoParams saved = EditPageManager.getInstance().getStickerDurationState(jobId)
                .getStickerDataList().get(0).getTrimVideoParams();
        assertEquals(8_000L, saved.getChooseLeftTime());
        assertEquals(10_000L, saved.getChooseRightTime());
    }
}
