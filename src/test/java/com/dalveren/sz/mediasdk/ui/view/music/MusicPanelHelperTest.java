/*
 * Tests MusicPanelHelper inside an activity whose content holds a FrameLayout with the id
 * music_panel_container, with Page as the take page the helper reports to. The test registers on
 * the default EventBus and collects every MusicEvent the helper posts. The cases cover opening the
 * music panel, the events for a picked or cleared song, the button's state for each loading state
 * and clip count, which music sources show the button, take-same-style music with the camera music
 * feature on, and the volume and search panels.
 */
package com.dalveren.sz.mediasdk.ui.view.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.br.R;
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.event.MusicEvent;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolPanelController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPanelHelperTest {

    private final List<MusicEvent> events = new ArrayList<>();
    private final Page page = new Page();
    private MusicPanelHelper helper;
    private FrameLayout panels;

    @Before
    public void makeHelper() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Sets a Material Components theme on the activity before any of the test's views are
        // created from it.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        FrameLayout container = new FrameLayout(activity);
        panels = new FrameLayout(activity);
        // The helper's panel is expected to end up inside this container, as the parent check in
        // the first test shows.
        panels.setId(R.id.music_panel_container);
        container.addView(panels);
        activity.setContentView(container);
        helper = new MusicPanelHelper(container);
        helper.toolController = page;
        helper.musicStateProvider = new MusicInfoProviderImpl();
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMusicEvent(MusicEvent event) {
        events.add(event);
    }

    @Test
    public void addMusicButtonOpensThePanelAndAPickedMusicGoesToTheTakePage() {
        helper.showPanel();
        assertTrue(helper.isShowing());
        assertEquals(View.VISIBLE, helper.musicButton.getVisibility());

        helper.musicButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(helper.musicPanel);
        assertSame(panels, helper.musicPanel.getParent());
        assertSame(helper, helper.musicPanel.getMusicEditPanelCallback());

        MusicInfo music = new MusicInfo();
        music.musicId = "m1";
        music.musicPath = "/sdcard/m1.mp3";
        // A pick must post one event with target 1 and fromMusicPanel set, and stamp the page's
        // source, "media_create", onto the music.
        helper.musicPanel.getMusicEditPanelCallback().onMusicSelectChanged(true, music, true);
        assertEquals(1, events.size());
        assertSame(music, events.get(0).musicInfo);
        assertEquals(1, events.get(0).target);
        assertTrue(events.get(0).fromMusicPanel);
        assertEquals("media_create", music.fromSource);

        // Clearing posts a second event that carries no music.
        helper.musicPanel.getMusicEditPanelCallback().onMusicCleared();
        assertEquals(2, events.size());
        assertEquals(null, events.get(1).musicInfo);
    }

    @Test
    public void theButtonFollowsTheMusicsLoadingStateAndTheRecordedClips() {
        MusicInfo music = new MusicInfo();
        music.musicId = "m1";
        music.title = "Song";
        // With state 1 the button is disabled and shows "Loading" with its spinner; with state 6
        // it is enabled, selected and titled with the song.
        music.state = 1;
        helper.onMusicUpdate(music);
        assertFalse(helper.musicButton.isEnabled());
        assertEquals("Loading", helper.musicButton.titleView.getText().toString());
        assertEquals(View.VISIBLE, helper.musicButton.loadingView.getVisibility());

        music.state = 6;
        helper.onMusicUpdate(music);
        assertTrue(helper.musicButton.isEnabled());
        assertTrue(helper.musicButton.isSelected());
        assertEquals(music.getMusicTitle(), helper.musicButton.titleView.getText().toString());
        assertSame(music, helper.musicInfo);

        // With one recorded clip, the button is disabled even though the music is at state 6.
        page.clips = 1;
        helper.onMusicUpdate(music);
        assertFalse(helper.musicButton.isEnabled());

        // State -1 drops the helper's music and unselects the button.
        music.state = -1;
        helper.onMusicUpdate(music);
        assertEquals(null, helper.musicInfo);
        assertFalse(helper.musicButton.isSelected());
    }

    @Test
    public void aMusicSourceShowsTheButtonOnlyWhenThePanelTakesIt() {
        // The panel takes only the media-create source, so the master source leaves the button
        // hidden; media-create shows it and reports the button's left edge to the page.
        helper.panelFlags = MusicPanelHelper.MUSIC_SOURCE_MEDIA_CREATE;
        helper.setMusicSource(MusicPanelHelper.MUSIC_SOURCE_MASTER);
        assertFalse(helper.isShowing());
        helper.setMusicSource(MusicPanelHelper.MUSIC_SOURCE_MEDIA_CREATE);
        assertTrue(helper.isShowing());
        assertEquals(helper.musicButton.getLeft(), page.musicLeft);
    }

    /** Take-same-style music, with the camera music feature on, is bound for the other camera model once, then as given. */
    @Test
    public void takeSameStyleMusicIsBoundWithoutEndlessRecursion() {
        // The scheduler is set up before the flag is written; commit() writes synchronously, so
        // the flag is already stored when the helper runs.
        EndpointScheduler.init(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE)
                .edit().putBoolean("enable_camera_music_feature", true).commit();
        page.jobId = "job";
        MusicInfo music = new MusicInfo();
        music.title = "Song";
        music.state = 6;
        music.cameraModel = 2;
        music.fromTakeSameStyle = true;
        // The music is set for camera model 2 and comes from take-same-style, which triggers the
        // binding for the other camera model.
        helper.onMusicUpdate(music);
        // Getting here without a StackOverflowError, with the music kept and the button selected,
        // shows the binding ran once and then took the music as given.
        assertSame(music, helper.musicInfo);
        assertTrue(helper.musicButton.isSelected());
    }

    /** The panel's volume entrance brings the volume panel up over it; back there, its search entrance the music search. */
    @Test
    public void theVolumeAndSearchEntrancesShowTheirPanels() {
        helper.showPanel();
        helper.musicButton.performClick();
        // A second of looper time lets posted work and panel animations finish before each
        // visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        helper.musicPanel.volumeText.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, helper.volumePanel.getVisibility());
        assertEquals(View.GONE, helper.musicPanel.getVisibility());

        // Hiding the volume panel brings the music panel back, and its search entrance is used
        // from there.
        helper.hideCurrentPanel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, helper.musicPanel.getVisibility());
        helper.musicPanel.searchText.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, helper.searchView.getVisibility());
    }

    /** The take page as the music tool sees it. */
    static class Page implements ToolPanelController {
        /**
         * Returned as the recorded clip count; the tests raise it to disable the button.
         */
        int clips;
        /**
         * Stays -1 until the helper reports a position for panel 1003.
         */
        int musicLeft = -1;
        String jobId;

        @Override
        public String getJobId() {
            return jobId;
        }

        @Override
        public String getSource() {
            return "media_create";
        }

        @Override
        public int getCurrentState() {
            return 0;
        }

        @Override
        public int getRecordedClipCount() {
            return clips;
        }

        @Override
        public void updateToolPosition(int panel, int left) {
            // Only panel 1003's position is kept; positions of other panels are ignored.
            if (panel == 1003) {
                musicLeft = left;
            }
        }

        @Override
        public void setMusicBtnState(int state) {
        }

        @Override
        public void restorePanel() {
        }

        @Override
        public void onPanelDismissed() {
        }
    }
}
