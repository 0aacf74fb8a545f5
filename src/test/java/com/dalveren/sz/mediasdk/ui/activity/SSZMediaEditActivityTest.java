/*
 * Tests how the single edit page routes media and handles back. takenVideos builds a job with edit
 * music on and one video menu, plus edit params holding fake video entries as the take page passes
 * them. openTaken starts the page through start() from a host activity and builds it from the
 * caught intent. Every controller is kept so endJobs can destroy it. The tests check when back
 * leaves, asks first or closes the music panel, and how one or several media are routed.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity;
import com.dalveren.sz.mediasdk.event.MusicResultEvent;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.EditLayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaEditActivityTest {
    private Activity host;
    private SSZMediaGlobalConfig config;

    /**
     * Every page built through open, destroyed in endJobs before the jobs end.
     */
    private final List<ActivityController<SSZMediaEditActivity>> pages = new ArrayList<>();

    @After
    public void endJobs() {
        for (ActivityController<SSZMediaEditActivity> page : pages) {
            page.destroy();
        }
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    /** A job with the music entry and the videos given, as the take page hands them on. */
    private EditMediaParams takenVideos(SSZMediaGeneralConfig general, int count) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The scheduler is set up and the flag committed before the job and page exist, so the
        // edit page sees music enabled.
        EndpointScheduler.init(app);
        app.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_edit_music", true).commit();
        general.setBusinessId("1003");
        SSZMediaEditConfig editConfig = new SSZMediaEditConfig();
        // The one configured menu; in the second test the first shown menu opens the music panel.
        editConfig.setVideoMenus(new int[]{7});
        config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).setEditConfig(editConfig).build();
        String jobId = SSZMediaManager.getInstance().createMediaJob(config);
        EditMediaParams params = new EditMediaParams();
        params.jobId = jobId;
        params.fromSource = "media_create";
        // Each video gets a three-byte file, its index as position, the job id and a 10,000 ms
        // duration.
        for (int i = 0; i < count; i++) {
            File video = new File(app.getCacheDir(), "take" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[]{1, 2, 3});
            }
            MediaEditBottomBarEntity entity = new MediaEditBottomBarEntity();
            entity.setPath(video.getPath());
            entity.setPictureType("video/mp4");
            entity.setPosition(i);
            entity.setJobId(jobId);
            entity.setDuration(10_000);
            params.mediaArrayList.add(entity);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        return params;
    }

    private SSZMediaEditActivity openTaken(SSZMediaGeneralConfig general) throws Exception {
        EditMediaParams params = takenVideos(general, 1);
        SSZMediaEditActivity.start(host, params, config);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SSZMediaEditActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private SSZMediaEditActivity open(Intent intent) {
        ActivityController<SSZMediaEditActivity> controller = Robolectric.buildActivity(SSZMediaEditActivity.class, intent);
        // Recorded before setup, so endJobs destroys the page even if setup or a later assertion
        // fails.
        pages.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The back key: the page's own handling, else the system's back. */
    private static boolean pressBack(SSZMediaEditActivity page) {
        // Tries the page's own handling first and falls back to system back only when that is not
        // consumed, as a real key would; the result says which happened.
        boolean consumed = page.onBackKeyPressed();
        if (!consumed) {
            page.onBackPressed();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return consumed;
    }

    /** Back leaves an unedited media once its shown layers are closed; after an applied music it asks first, and discarding leaves. */
    @Test
    public void backLeavesAtOnceUnlessTheMediaIsEdited() throws Exception {
        // A shown layer (the music editor) closes first, one a back.
        SSZMediaEditActivity page = openTaken(new SSZMediaGeneralConfig());
        // Presses back at most three times while the page consumes it, and each consumed press
        // leaves the page open; the first unconsumed press finishes it.
        for (int i = 0; i < 3 && pressBack(page); i++) {
            assertFalse(page.isFinishing());
        }
        assertTrue(page.isFinishing());

        page = openTaken(new SSZMediaGeneralConfig());
        // A music result marks the media as edited, so back stays on the page until a confirm
        // dialog appears, and each press before that is consumed.
        EventBus.getDefault().post(new MusicResultEvent(2, new MusicInfo(), true));
        for (int i = 0; i < 3 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            assertTrue(pressBack(page));
        }
        assertFalse(page.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** Back closes the open music panel before anything else; a game-score job asks before giving up. */
    @Test
    public void backClosesTheMusicPanelFirstAndAGameScoreJobAsks() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        // Marks the job as a game-score job in its pass-through map, which makes leaving ask
        // first.
        general.getPassBizMap().put("game_score", 1);
        SSZMediaEditActivity page = openTaken(general);
        // Taps the first shown menu, which opens the current layer's music panel.
        page.editView.bottomBar.getShownMenus().get(0).menuView.performClick();
        EditLayer layer = page.editView.editPageManager.getCurrentEditLayer();
        assertEquals(View.VISIBLE, layer.musicPanelHelper.musicPanelView.getVisibility());
        while (!page.editView.isMusicPanelHidden()) {
            assertTrue(pressBack(page));
        }
        assertFalse(page.isFinishing());

        // The next back is consumed too but shows a dialog instead of leaving; its positive button
        // finishes the page.
        assertTrue(pressBack(page));
        assertFalse(page.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** Several media go on to the multiple edit page; one picked video opens here with its trim and music. */
    @Test
    public void severalMediaGoToTheMultiplePageAndOnePickedVideoComesHereTrimmed() throws Exception {
        EditMediaParams params = takenVideos(new SSZMediaGeneralConfig(), 2);
        // With two media, start() routes to the multiple edit page instead of this one.
        SSZMediaEditActivity.start(host, params, config);
        assertEquals(SSZMultipleEditActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        SSZLocalMedia picked = new SSZLocalMedia();
        picked.setPath(params.mediaArrayList.get(0).getPath());
        picked.setPictureType("video/mp4");
        picked.setDuration(10_000);
        ArrayList<SSZLocalMedia> media = new ArrayList<>();
        media.add(picked);
        TrimVideoParams trim = new TrimVideoParams();
        trim.setChooseLeftTime(2_000);
        trim.setChooseRightTime(7_000);
        MusicInfo music = new MusicInfo();
        // This overload, given one picked video, a trim, music and the album fragment's name as
        // source, opens this page.
        SSZMediaEditActivity.start(host, media, config, trim, music, "SSZNewMediaFragment");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SSZMediaEditActivity.class.getName(), intent.getComponent().getClassName());
        SSZMediaEditActivity page = open(intent);
        MediaEditBottomBarEntity shown = page.editView.getCurrentEntity();
        assertEquals(picked.getPath(), shown.getPath());
        // The trim's 2000 to 7000 ms range becomes the shown video's start and end times.
        assertEquals(2_000, shown.getTrimmerEntity().getVideoStartTime());
        assertEquals(7_000, shown.getTrimmerEntity().getVideoEndTime());
        // assertSame checks that the very trim and music objects passed to start() reach the
        // entity, not equal copies.
        assertSame(trim, shown.getTrimmerEntity().getTrimVideoParams());
        assertSame(music, shown.getMusicInfo());
        // With this source the page records media_library, not the media_create that takenVideos
        // sets.
        assertEquals("media_library", page.editMediaParams.fromSource);
        assertEquals(View.GONE, page.editView.selectNumberText.getVisibility());
    }
}
