/*
 * Binds a MediaPickMediaEditView inside a plain FragmentActivity, as its page would, to two video
 * entries of one job. bindTwoVideos turns on the music and voice-over switches in the
 * "media_endpoint_config" preferences and creates a job whose edit config lists the given video
 * menu ids. It then writes two small files as the videos, builds the view, sets its BI track and
 * binds the params, draining the main looper so posted setup runs. The tests then act through the
 * view's bottom bar, its music panel, its pager and events on the default EventBus. tearDown
 * releases the view after each test.
 */
package com.dalveren.sz.mediasdk.ui.view.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.event.MusicResultEvent;
import com.dalveren.sz.mediasdk.event.MusicResultHandledEvent;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaPickEditBottomBarView;
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPickMediaEditViewTest {
    /**
     * Kept so tearDown can release whichever view the test bound, even after a failed assertion.
     */
    private MediaPickMediaEditView view;

    @After
    public void tearDown() {
        if (view != null) {
            view.release();
        }
    }

    /** The edit view of a job with music and voice-over entries, bound to two videos as its page binds it. */
    private MediaPickMediaEditView bindTwoVideos(int... menuIds) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The scheduler is set up before the switches are written; commit() writes them
        // synchronously, so they are in place before the job and view read them.
        EndpointScheduler.init(app);
        app.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_edit_music", true).putBoolean("enable_edit_voice_over", true).commit();
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaEditConfig editConfig = new SSZMediaEditConfig();
        // The menu ids are passed through as given; the first test shows that the bar keeps only
        // the ids it knows, here 8 and 7, in the given order.
        editConfig.setVideoMenus(menuIds);
        String jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder()
                .setGeneralConfig(general).setEditConfig(editConfig).build());
        EditMediaParams params = new EditMediaParams();
        params.jobId = jobId;
        for (int i = 0; i < 2; i++) {
            File video = new File(app.getCacheDir(), "edit" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                // Three bytes are enough, since the entity's duration and type are set directly
                // below rather than read from the file.
                out.write(new byte[]{1, 2, 3});
            }
            MediaEditBottomBarEntity entity = new MediaEditBottomBarEntity();
            entity.setPath(video.getPath());
            entity.setPictureType("video/mp4");
            // The position is the entity's place among the two videos, which the counter turns
            // into "1/2" and "2/2".
            entity.setPosition(i);
            entity.setJobId(jobId);
            entity.setDuration(10_000);
            params.mediaArrayList.add(entity);
        }
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The pages' sticker layers hold AppCompat-styled views.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        FragmentActivity page = controller.setup().get();
        // Built with no attribute set, then added as the whole content view before binding.
        view = new MediaPickMediaEditView(page, null);
        page.setContentView(view);
        view.setBITrack(BiTrackHolder.instance);
        // bindParams comes after setContentView and setBITrack, with the view attached and its
        // tracker set.
        view.bindParams(params, page);
        // Drains work the bind posted, such as creating the pages, before the test inspects the
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static List<Integer> barIds(MediaPickMediaEditView view) {
        List<Integer> ids = new ArrayList<>();
        // Only the menus the bar shows are listed, in bar order, by their view ids.
        for (MediaPickEditBottomBarView.MenuRes menu : view.bottomBar.getShownMenus()) {
            ids.add(menu.menuView.getId());
        }
        return ids;
    }

    /**
     * Bound to a job's two videos, the view shows a page per video, the job's entries in its order
     * (the volume entry only for a stitch), and "1/2"; the music entry opens the music panel of the
     * page shown, back closes it, and turning the page counts on.
     */
    @Test
    public void boundToTwoVideosItPagesThemWithTheJobsMenusAndTheMusicEntryOpensTheMusicPanel() throws Exception {
        MediaPickMediaEditView view = bindTwoVideos(8, 7, 100, 42);

        // Of 8, 7, 100 and 42 the bar shows only 8 and 7, in the order the job gave them.
        assertEquals(List.of(8, 7), barIds(view));
        assertEquals("1/2", view.selectNumberText.getText().toString());
        // The music container shows because the music switch was turned on in bindTwoVideos.
        assertEquals(View.VISIBLE, view.musicContainer.getVisibility());
        EditLayer layer = view.editPageManager.getCurrentEditLayer();
        assertNotNull(layer);
        assertTrue(view.isMusicPanelHidden());

        // The second shown menu, id 7, is the music entry; it opens the music panel of the current
        // layer.
        view.bottomBar.getShownMenus().get(1).menuView.performClick();
        assertEquals(View.VISIBLE, layer.musicPanelHelper.musicPanelView.getVisibility());
        assertFalse(view.isMusicPanelHidden());
        // Back closes one layer a time: the music editor, then the music panel.
        assertTrue(view.dismissMusicPanel());
        assertEquals(View.GONE, layer.musicPanelHelper.musicEditPanel.getVisibility());
        assertFalse(view.isMusicPanelHidden());
        assertTrue(view.dismissMusicPanel());
        assertTrue(view.isMusicPanelHidden());
        // With nothing left open, dismissMusicPanel returns false so back can go on to the page.
        assertFalse(view.dismissMusicPanel());

        // Turning the pager to the second video moves currentPosition, the counter and the current
        // entity to it.
        view.editPageManager.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.currentPosition);
        assertEquals("2/2", view.selectNumberText.getText().toString());
        assertSame(view.getEditMediaParams().getMediaArrayList().get(1), view.getCurrentEntity());
    }

    /**
     * An applied music result (request 2) becomes the shown media's music at the layer's volume and
     * marks the media edited; one not applied leaves it; each is answered as handled.
     */
    @Test
    public void anAppliedMusicResultMarksTheShownMediaEdited() throws Exception {
        MediaPickMediaEditView view = bindTwoVideos(7);
        HandledListener listener = new HandledListener();
        EventBus.getDefault().register(listener);
        try {
            MusicInfo music = new MusicInfo();
            assertFalse(view.hasEdit());
            // A result that is not applied leaves the media unedited but is still answered as
            // handled.
            EventBus.getDefault().post(new MusicResultEvent(2, music, false));
            assertFalse(view.hasEdit());
            // Request code 1 is ignored entirely: no edit and no handled answer, which is why the
            // count below is 2 and not 3.
            EventBus.getDefault().post(new MusicResultEvent(1, music, true));
            assertFalse(view.hasEdit());

            // Only request 2 with the applied flag sets the shown media's music.
            EventBus.getDefault().post(new MusicResultEvent(2, music, true));
            MediaEditBottomBarEntity shown = view.getCurrentEntity();
            assertSame(music, shown.getMusicInfo());
            // The music takes the layer's volume, here 1.
            assertEquals(1f, music.volume, 0f);
            assertEquals("media_edit", music.fromSource);
            // Bit 1 of the edit flag marks the media as edited, which hasEdit then reports.
            assertEquals(1, shown.getEditFlag() & 1);
            assertTrue(view.hasEdit());
            assertEquals(2, listener.handled);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    public static class HandledListener {
        int handled;

        @Subscribe
        public void onHandled(MusicResultHandledEvent event) {
            handled++;
        }
    }

    /** While a sticker changes, the bar, tools and counter give way; they come back when it stops. */
    @Test
    public void aStickerBeingChangedHidesTheControlsUntilItStops() throws Exception {
        MediaPickMediaEditView view = bindTwoVideos(7);
        // State 1 means a sticker is being changed: the bar, tools and counter are hidden.
        EventBus.getDefault().post(new EditLayerStateEvent(1));
        assertEquals(View.GONE, view.bottomBar.getVisibility());
        assertEquals(View.GONE, view.toolView.getVisibility());
        assertEquals(View.GONE, view.selectNumberText.getVisibility());

        // State 2 ends the change and shows all three again.
        EventBus.getDefault().post(new EditLayerStateEvent(2));
        assertEquals(View.VISIBLE, view.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, view.toolView.getVisibility());
        assertEquals(View.VISIBLE, view.selectNumberText.getVisibility());
    }
}
