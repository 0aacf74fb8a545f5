/*
 * Robolectric tests of the tool panel on the camera's take page. Each test builds a job through
 * openTakePage, which fills a camera config with tool types, their modes and a left tool, opens
 * the job through the bridge delegate, and starts the page that the bridge asked to launch; the
 * panel is then read from the take fragment. The tests share state that outlives each test
 * instance: the segmentMode field read by openTakePage, the ResourceManager singleton's state, the
 * PAUSE_SWITCH preference and the manager's jobs. endJobs resets all of these after every test.
 */
package com.dalveren.sz.mediasdk.ui.view.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler;
import com.dalveren.sz.mediacamera.video.resource.ResourceManager;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.bridge.internal.SSZMediaSDKBridgeDelegate;
import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaActivity;
import com.dalveren.sz.mediasdk.ui.fragment.mediatake.SSZMediaTakeFragment;
import com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaToolPanelTest {
    /**
     * Key of the pause switch in the "media_endpoint_config" preferences;
     * pauseToolOpensThePausePanel turns it on, and it is removed after each test so the switch
     * does not stay on for later tests.
     */
    private static final String PAUSE_SWITCH = "321df2b60c52a64ef99e25893a0042c007dc46cf9c4e0a2d9c53a930ae982af0";
    private SSZMediaTakeFragment take;
    /**
     * Read by openTakePage while it builds the camera config, so a test must set it before opening
     * the page; JUnit makes a new instance per test, so it starts false.
     */
    private boolean segmentMode;

    /**
     * ResourceManager, the preferences and the manager singleton persist across tests in one run;
     * without this reset, the state 3 set in beautyOfflineAndAlbumEntranceAfterRecording could
     * leak into the next test.
     */
    @After
    public void endJobs() {
        ResourceManager.INSTANCE.state = 0;
        RuntimeEnvironment.getApplication().getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE)
                .edit().remove(PAUSE_SWITCH).commit();
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    /** Opens the take page of a job whose camera has the tools given, as the bridge does; its tool panel. */
    private SSZMediaToolPanel openTakePage(int[] tools, int[] modes, int leftTool, int leftModes) {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1001");
        SSZMediaCameraConfig camera = new SSZMediaCameraConfig();
        camera.toolArrays = tools;
        camera.toolsSupportModes = modes;
        camera.leftToolType = leftTool;
        camera.leftToolSupportMode = leftModes;
        // Later tests read the limit back through cameraBtnHelper.cameraConfig.getMaxDuration()
        // rather than using this literal.
        camera.setMaxDuration(15);
        camera.setSegmentMode(segmentMode);
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general)
                .setCameraConfig(camera).build();
        String jobId = SSZMediaManager.getInstance().createMediaJob(config);
        // openJob starts the media page from a host activity; the shadow records the Intent
        // instead of launching it, so the next two lines read that Intent and build the page from
        // it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMediaSDKBridgeDelegate.INSTANCE.openJob(jobId, host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SSZMediaActivity page = Robolectric.buildActivity(SSZMediaActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup, so the take fragment and its tool
        // panel exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        take = page.getCameraPageFragment().takeFragment;
        return (SSZMediaToolPanel) take.toolPanel;
    }

    /** The camera's tools are listed on the take page; a tap on beauty opens its panel, a tap beside it closes it. */
    @Test
    public void tapOnAToolOpensItsPanel() {
        // Read as bit masks, the counts fit mode 3 covering modes 1 and 2: two tools in two modes
        // each give 2 × 2 = 4 icons, and findToolIcon takes the mode first and the tool type
        // second.
        SSZMediaToolPanel panel = openTakePage(new int[]{2, 10}, new int[]{3, 3}, 0, 0);
        assertSame(panel, take.toolPanel);
        assertEquals(4, panel.iconPanel.toolIcons.size());
        ToolIcon beauty = panel.findToolIcon(2, 2);
        assertTrue(beauty.isShown());

        // In this test, opening panel 1002 hides the bottom layout with GONE but leaves the icon
        // panel INVISIBLE, so the icon panel keeps its space.
        beauty.performClick();
        assertTrue(panel.isPanelShowing(1002));
        assertEquals(View.GONE, take.bottomLayout.getVisibility());
        assertEquals(View.INVISIBLE, panel.iconPanel.getVisibility());

        // The click lands on the panel's container around its content, which closes the panel.
        panel.beautyPanelHelper.container.performClick();
        assertFalse(panel.isAnyPanelShowing());
        assertEquals(View.VISIBLE, take.bottomLayout.getVisibility());
        // No clips are recorded yet, so the album entrance comes back; compare
        // beautyOfflineAndAlbumEntranceAfterRecording.
        assertEquals(View.VISIBLE, panel.galleryToolHelper.galleryEntrance.getVisibility());

        // Tool type 10 in mode 2 opens panel 1006.
        panel.findToolIcon(2, 10).performClick();
        assertTrue(panel.isPanelShowing(1006));
    }

    /** With the pause switch on, a segment take's pause tool opens the pause panel; a tap beside it hides it. */
    @Test
    public void pauseToolOpensThePausePanel() {
        // The scheduler is initialised with the application, and the switch is written with
        // commit, before openTakePage, so both are in place when the page is built.
        EndpointScheduler.init(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE)
                .edit().putBoolean(PAUSE_SWITCH, true).commit();
        // Set before openTakePage, because it is only read when the camera config is built.
        segmentMode = true;
        SSZMediaToolPanel panel = openTakePage(new int[]{8}, new int[]{3}, 0, 0);
        panel.findToolIcon(2, 8).performClick();
        assertTrue(panel.isPanelShowing(1004));
        assertEquals(View.GONE, take.bottomLayout.getVisibility());

        panel.timerPauseHelper.panelContainer.performClick();
        // Runs main-looper tasks due within 500 ms of simulated time; here the pause panel is not
        // hidden immediately, so without this step isPanelShowing(1004) would still be true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(panel.isPanelShowing(1004));
        assertEquals(View.VISIBLE, take.bottomLayout.getVisibility());
    }

    /**
     * A left tool takes the toolbar's icon of its type when their modes meet; one whose feature is
     * off (magic, without its engine) leaves its place empty.
     */
    @Test
    public void leftToolReplacesTheToolbarIconOfItsModes() {
        // Worked count: tool 2 in mode 1 gives one icon and tool 10 in mode 3 gives two, so 3
        // icons in all. The left tool, of type 2 with modes 3, takes the place of tool 2's mode-1
        // icon.
        SSZMediaToolPanel panel = openTakePage(new int[]{2, 10}, new int[]{1, 3}, 2, 3);
        assertEquals(2, panel.leftToolItem.getToolType());
        assertSame(panel.leftToolItem, panel.findToolIcon(1, 2));
        assertEquals(3, panel.iconPanel.toolIcons.size());

        // A second job and page are opened in the same test; both are cleared by endJobs. The left
        // tool type 1 ends with type 0 and stays INVISIBLE.
        SSZMediaToolPanel magic = openTakePage(new int[]{10}, new int[]{3}, 1, 3);
        assertEquals(0, magic.leftToolItem.getToolType());
        assertEquals(View.INVISIBLE, magic.leftToolItem.getVisibility());
        assertTrue(magic.getMagicToolIcons(2).isEmpty());
    }

    /** The record progress ends at the duet video's length, never past the camera's maximum. */
    @Test
    public void duetVideoLengthCapsTheRecordProgress() {
        SSZMediaToolPanel panel = openTakePage(new int[]{2}, new int[]{3}, 0, 0);
        int max = panel.cameraBtnHelper.cameraConfig.getMaxDuration();
        // Worked: a duet 1000 below the maximum becomes the progress end; one 5000 above it is
        // capped at the maximum; -1 also falls back to the maximum.
        panel.setDuetVideoDuration(max - 1000);
        assertEquals(max - 1000, panel.cameraBtnHelper.progressBar.maxProgress);
        panel.setDuetVideoDuration(max + 5000);
        assertEquals(max, panel.cameraBtnHelper.progressBar.maxProgress);
        panel.setDuetVideoDuration(-1);
        assertEquals(max, panel.cameraBtnHelper.progressBar.maxProgress);
    }

    /**
     * Beauty whose resources failed to load needs the network: offline only a tip shows. After a
     * take has recorded clips, closing a panel leaves the album entrance hidden.
     */
    @Test
    public void beautyOfflineAndAlbumEntranceAfterRecording() {
        SSZMediaToolPanel panel = openTakePage(new int[]{2}, new int[]{3}, 0, 0);
        // State 3 is set after the page is built, so only the beauty tool's later use sees the
        // failed resources described above.
        ResourceManager.INSTANCE.state = 3;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        panel.showBeautyPanel();
        assertFalse(panel.isPanelShowing(1002));
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());

        // State 0 is restored so that the second half of the test can open the beauty panel.
        ResourceManager.INSTANCE.state = 0;
        RuntimeEnvironment.getApplication().getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE)
                .edit().remove(PAUSE_SWITCH).commit();
        // Adding a path to the take's recorded videos makes the take count as having clips, so
        // closing the panel leaves the entrance INVISIBLE instead of VISIBLE.
        take.recordData.getVideos().add("clip.mp4");
        panel.showBeautyPanel();
        panel.beautyPanelHelper.container.performClick();
        assertEquals(View.INVISIBLE, panel.galleryToolHelper.galleryEntrance.getVisibility());
    }

    /** Once the take page's view is gone, its magic and pause tools hear no more events. */
    @Test
    public void closingTheTakePageUnregistersItsTools() {
        SSZMediaToolPanel panel = openTakePage(new int[]{2}, new int[]{3}, 0, 0);
        assertTrue(EventBus.getDefault().isRegistered(panel.magicPanelHelper));
        // commitNow removes the fragment at once, taking its view down before the assertions run;
        // the magic helper is checked as registered beforehand, so the change is observed.
        take.getParentFragmentManager().beginTransaction().remove(take).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(panel.magicPanelHelper));
        assertFalse(EventBus.getDefault().isRegistered(panel.timerPauseHelper));
    }
}
