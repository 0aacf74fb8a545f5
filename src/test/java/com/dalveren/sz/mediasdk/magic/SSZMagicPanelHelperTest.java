/*
 * Tests the magic panel helper, which sits between EventBus events and the camera's tool panel.
 * Before each test a helper is wired to a live magic processor whose panel callback is recorded by
 * Picks. It is also wired to a tool wrapper over the recording Camera, Tools and Source objects. A
 * recommendation event makes the helper pick that magic, and onCaptureStart keeps or drops the
 * pick depending on the data source's models. A host result event is applied to the camera, while
 * a cancel leaves the camera untouched.
 */
package com.dalveren.sz.mediasdk.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
import com.dalveren.sz.mediasdk.config.SSZRecommendedMagicConfig;
import com.dalveren.sz.mediasdk.event.MagicRecommendEvent;
import com.dalveren.sz.mediasdk.event.MagicResultEvent;
import com.dalveren.sz.mediasdk.live.magic.LiveMagicProcessor;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaCamera;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaToolPanel;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolMagicDataSource;
import com.google.android.exoplayer2.source.chunk.g;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZMagicPanelHelperTest {

    private final Camera camera = new Camera();
    private final Tools tools = new Tools();
    private final Source source = new Source();
    private final Picks picks = new Picks();
    /**
     * Made fresh before each test in makeHelper.
     */
    private SSZMagicPanelHelper helper;

    @Before
    public void makeHelper() {
        // A real activity, used only as the context for the tool icon.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tools.icon = new ToolIcon(activity);
        helper = new SSZMagicPanelHelper(new FrameLayout(activity));
        // The processor reports its panel actions to picks, so the tests read the helper's choices
        // from there.
        helper.setMagicProcessor(new LiveMagicProcessor(new LiveMagicProcessor.Presenter(
                new LiveMagicProcessor.PanelWrapper(picks, null))));
        ToolWrapper wrapper = new ToolWrapper(camera, tools);
        // The data source is set on the wrapper before the wrapper is handed to the helper.
        wrapper.magicDataSource = source;
        helper.setToolWrapper(wrapper);
    }

    @After
    public void release() {
        // The helper is on the default EventBus, since the posts below reach it; taking it off
        // keeps later tests' events away from this helper.
        EventBus.getDefault().unregister(helper);
        // Tears down the media jobs and SDK state that a test created.
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    @Test
    public void aRecommendedMagicIsPickedAndKeptAtCaptureOnlyWhileItsTabStillListsIt() {
        // The pick is visible right after the post, so delivery happens before post returns.
        EventBus.getDefault().post(new MagicRecommendEvent(new SSZRecommendedMagicConfig("m1", "Sparkle",
                "https://cdn/m1.png", "t1", "md5", "https://cdn/m1.zip", 0, "Try it")));
        assertEquals("m1", picks.selected.getUuid());
        assertEquals("t1", picks.selected.getTabId());
        assertEquals("https://cdn/m1.png", picks.selected.getMagicCoverUrl());
        // picks.source holds the number passed with the selection: 7 for this recommendation and
        // 10 for the host result in the other test.
        assertEquals(7, picks.source);

        // The data source now lists m1 under the recommended tab t1, so capture keeps it.
        source.models.add(model("m1", "t1"));
        helper.onCaptureStart();
        assertEquals(0, picks.cleared);
        assertNotNull(helper.getRecommendedMagic());

        source.models.clear();
        // m1 has moved to tab t2, so it no longer matches its recommended tab; capture clears it
        // once and forgets the recommendation.
        source.models.add(model("m1", "t2"));
        helper.onCaptureStart();
        assertEquals(1, picks.cleared);
        assertNull(helper.getRecommendedMagic());
        // The magic tool icon is still in place after the clear.
        assertNotNull(tools.icon.iconView);
    }

    @Test
    public void aHostsResultIsAppliedToTheCameraAndACancelIsNot() {
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(new SSZMediaGeneralConfig()).build();
        // The camera reports the new job's id, so the result is applied against a real job.
        camera.jobId = SSZMediaManager.getInstance().createMediaJob(config);

        // A cancel before any result: the camera receives nothing.
        helper.postCancelResult();
        assertNull(camera.magic);

        SSZMediaMagicModel model = model("m2", "t1");
        model.magicName = "Glow";
        // Posted as the host's result, with 0 as its first argument.
        EventBus.getDefault().post(new MagicResultEvent(0, model));
        assertEquals(10, picks.source);
        assertEquals("m2", picks.selected.getUuid());
        assertNotNull(camera.magic);
        // Fields b and c are read as they stand from the value passed to setMagicEntity; c is cast
        // to the entity.
        assertTrue(camera.magic.b);
        SSZMediaMagicEffectEntity applied = (SSZMediaMagicEffectEntity) camera.magic.c;
        assertEquals("m2", applied.getMagicId());
        assertEquals("Glow", applied.getMagicName());
        // The entity's path ends in the magic id, and nothing has been downloaded yet.
        assertTrue(applied.getMagicPath().endsWith("m2"));
        assertFalse(applied.hasDownloaded());
        // The helper's current magic is that same instance.
        assertSame(applied, helper.getCurrentMagic());
    }

    /**
     * A model with only an id and a tab id set.
     */
    private static SSZMediaMagicModel model(String id, String tabId) {
        SSZMediaMagicModel model = new SSZMediaMagicModel(id);
        model.magicTabId = tabId;
        return model;
    }

    /**
     * Keeps the last selection with its source number and counts the clears.
     */
    static class Picks implements LiveMagicProcessor.PanelCallback {
        SSZMediaMagicEffectEntity selected;
        int source;
        int cleared;

        @Override
        public void selectMagic(SSZMediaMagicEffectEntity entity, int source) {
            selected = entity;
            this.source = source;
        }

        @Override
        public void clearApplied() {
            cleared++;
        }
    }

    /**
     * Returns its own list, so changes the test makes between captures reach the helper.
     */
    static class Source implements ToolMagicDataSource {
        final List<SSZMediaMagicModel> models = new ArrayList<>();

        @Override
        public boolean shouldUseOldTimelineStyle() {
            return false;
        }

        @Override
        public void onTimerPauseChanged(int milli, boolean useMusic, boolean isManualTimer, boolean positionChanged) {
        }

        @Override
        public List<SSZMediaMagicModel> getMagicModels() {
            return models;
        }

        @Override
        public boolean isMagicLocked(SSZMediaMagicEffectEntity magic) {
            // Nothing is locked, so no magic is held back for that reason.
            return false;
        }
    }

    static class Tools implements IMediaToolPanel {
        ToolIcon icon;

        @Override
        public int getCurrentState() {
            // The same state of 1 for every call.
            return 1;
        }

        @Override
        public ToolIcon findToolIcon(int mode, int toolType) {
            // Only tool type 1 has an icon; every other type gets null.
            return toolType == 1 ? icon : null;
        }

        @Override
        public List<ToolIcon> getMagicToolIcons(int mode) {
            // The single icon makes up the whole magic tool list.
            return Collections.singletonList(icon);
        }

        @Override
        public void showMagicPanel() {
        }

        @Override
        public List<?> getToolViews() {
            return Collections.emptyList();
        }
    }

    /**
     * Reports a fixed job id, a fixed mode and the back camera, and keeps the last value passed to
     * setMagicEntity.
     */
    static class Camera implements IMediaCamera {
        /**
         * Replaced by a real job id only in the result test.
         */
        String jobId = "job";
        g magic;

        @Override
        public String getJobId() {
            return jobId;
        }

        @Override
        public String getCameraMode() {
            return "video";
        }

        @Override
        public int getPageMode() {
            return 0;
        }

        @Override
        public boolean isFrontCamera() {
            return false;
        }

        @Override
        public void switchCamera() {
        }

        @Override
        public void setMagicPanelVisible(boolean visible) {
        }

        @Override
        public void setMusicEntity(SSZMediaMagicEffectEntity entity) {
        }

        @Override
        public void setMagicEntity(g magic) {
            this.magic = magic;
        }

        @Override
        public void showToast(String content, boolean showAbove) {
        }
    }
}
