/*
 * Drives the live camera presenter under Robolectric: it builds the preview into a container,
 * opens the camera engine on a render thread and passes engine frames through a camera thread to
 * the host's callback. Tests replace the controller's native engine object with subclasses that
 * record what the controller does to it. They then drain each thread's looper by hand so queued
 * work runs before the assertions. Callback events are collected as strings in call order and
 * frames as objects, and the presenter is released after each test.
 */
package com.dalveren.sz.mediasdk.live.pub.logicbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.opengl.EGLContext;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dalveren.sz.mediacamera.contracts.SSZMediaSize;
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy;
import com.dalveren.sz.mediasdk.live.camera.LiveCamera;
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor;
import com.dalveren.sz.mediasdk.live.camera.output.CameraOutputFrame;
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioFrame;
import com.dalveren.sz.mediasdk.live.camera.output.SSZMediaCameraBGMPlayerEvent;
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback;
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig;
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder;
import com.dalveren.sz.sargeras.camera.SSPCameraDisplayContext;
import com.dalveren.sz.sargeras.camera.SSPCameraGorribal;
import com.dalveren.sz.sspcamera.SSPCameraFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaLiveCameraEnginePresenterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SSZMediaLiveCameraEnginePresenter presenter = new SSZMediaLiveCameraEnginePresenter();
    /**
     * Filled by the callback below, one entry per frame handed to onCameraFrameAvailable.
     */
    private final List<CameraOutputFrame> frames = new ArrayList<>();
    /**
     * Open and first-frame events in the order they arrive; tests compare the whole list through
     * toString.
     */
    private final List<String> events = new ArrayList<>();

    /** The camera engine's native side as far as the live camera reaches it: where its frames go. */
    private static class StreamingGorribal extends SSPCameraGorribal {
        /**
         * Null until the controller registers its streaming callback on this engine; the first
         * test pushes frames through it.
         */
        SSPCameraDisplayContext.SSPCameraLiveStreamingCallback streaming;

        @Override
        public void setLiveStreamingCallback(SSPCameraDisplayContext.SSPCameraLiveStreamingCallback callback) {
            streaming = callback;
        }
    }

    /**
     * Records only the frame, first-frame and open callbacks; the others are left empty.
     */
    private final CameraStateCallback callback = new CameraStateCallback() {
        @Override
        public void onCameraFrameAvailable(CameraOutputFrame outputFrame) {
            frames.add(outputFrame);
        }

        @Override
        public void onCameraFirstFrameAvailable() {
            events.add("first frame");
        }

        @Override
        public void onCameraOpenFailed() {
            events.add("open failed");
        }

        @Override
        public void onCameraOpenSuccess(boolean front) {
            events.add("opened front " + front);
        }

        @Override
        public void onCameraStreamingInit(EGLContext context) {
        }

        @Override
        public void onCameraAudioFrameAvailable(SSZCameraAudioFrame audioFrame) {
        }

        @Override
        public void onCameraSwitchSuccess(boolean mirror) {
        }

        @Override
        public void onCameraBGMPlayEvent(SSZMediaCameraBGMPlayerEvent bgmPlayerEvent) {
        }

        @Override
        public void onCameraAudioCaptureError(int errType, String errMsg) {
        }
    };

    /** The media SDK's context, as its start (or the camera source making the presenter) sets it. */
    @Before
    public void setUp() {
        AppContextHolder.INSTANCE.setAppContext(app);
    }

    @After
    public void release() {
        // Runs after every test, including those that never start a capture.
        presenter.release();
    }

    /**
     * A config with only the container set, so every other field keeps its LiveConfig default.
     */
    private LiveConfig config(FrameLayout container) {
        LiveConfig config = new LiveConfig();
        config.containerView = container;
        return config;
    }

    /**
     * Runs every task queued on that looper now, because Robolectric leaves posted work waiting
     * until the looper is idled.
     */
    private void idle(Looper looper) {
        shadowOf(looper).idle();
    }

    @Test
    public void startCaptureRunsTheCameraEngineOnThePreviewAndHandsItsFramesOn() {
        FrameLayout container = new FrameLayout(app);
        // Set first so the open and frame events below reach the recording callback.
        presenter.setCallback(callback);
        presenter.initialize(app, new EffectStrategy("live"), config(container));

        // initialize is expected to add the preview view as the container's first child.
        assertSame(presenter.getPreviewView(), container.getChildAt(0));
        LiveCamera camera = presenter.getLiveCamera();
        CameraProcessor processor = camera.cameraProcessor;
        StreamingGorribal engine = new StreamingGorribal();
        // Swapped in before startCapture, so the open path registers its streaming callback on
        // this object.
        processor.getSspCameraController().mGorribalNative = engine;

        presenter.startCapture();
        // The render looper is drained first and the main looper second, so work the render thread
        // posts to the main thread also runs before the assertions.
        idle(camera.renderHandler.getLooper());
        idle(Looper.getMainLooper());

        // Exactly one event is expected: a successful open on the front camera, with no first
        // frame yet.
        assertEquals("[opened front true]", events.toString());
        // The view the live camera draws its preview into is the camera view's own view.
        assertSame(presenter.getCameraView().getSspCameraView(), camera.previewView);
        assertNotNull(engine.streaming);

        // A 4x2 NV21 picture from the engine: Y plane, then the interleaved VU plane.
        SSPCameraFrame frame = new SSPCameraFrame();
        frame.pixelFormat = 4;
        frame.pts = 33;
        // 4x2 pixels give 8 Y bytes, then one half-height chroma row gives 4 VU bytes: 8 + 4 = 12
        // = 4 x 2 x 3 / 2.
        frame.yData = new SSPCameraFrame.Plane(ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}), 4, 2, 4);
        frame.uData = new SSPCameraFrame.Plane(ByteBuffer.wrap(new byte[]{9, 10, 11, 12}), 4, 1, 4);
        // Called directly, as the engine would call it.
        engine.streaming.onLiveStreamingCallback(frame);
        // Frames pass through the presenter's camera thread before the callback, so that looper is
        // drained first, then the main one.
        idle(presenter.getCameraThread().getLooper());
        idle(Looper.getMainLooper());

        // The first frame also fires the first-frame event, after the open event.
        assertTrue(events.contains("first frame"));
        assertEquals(1, frames.size());
        CameraOutputFrame out = frames.get(0);
        assertEquals(0, out.type);
        assertEquals(4, out.width);
        assertEquals(2, out.height);
        // The frame's pts of 33 is passed on unchanged as the timestamp.
        assertEquals(33, out.timestamp);
        // The output buffer is the Y plane followed by the VU plane, byte for byte.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, out.data);
        // The stand-in engine keeps no stats for the release's report: the engine goes as it came.
        processor.getSspCameraController().mGorribalNative = null;
    }

    @Test
    public void withoutTheEngineLibraryACaptureStartIsAnOpenFailure() {
        // The controller's engine is left as initialize made it, so the open is expected to fail
        // and report only that event.
        presenter.setCallback(callback);
        presenter.initialize(app, new EffectStrategy("live"), config(new FrameLayout(app)));

        presenter.startCapture();
        idle(presenter.getLiveCamera().renderHandler.getLooper());
        idle(Looper.getMainLooper());

        assertEquals("[open failed]", events.toString());
    }

    @Test
    public void initializeBringsOutOfRangeSettingsBackToTheirDefaults() {
        LiveConfig config = config(new FrameLayout(app));
        // Every value below is out of range and is expected back at its default: 600x800 output
        // becomes 720x1280, a preview width of 0 becomes 720, scene 9 becomes 2, frame rate 0
        // becomes 30, max zoom 0.5 becomes 10, zoom 12 becomes 1, beauty 5 becomes 2, quality 3
        // becomes 1 and face 4 becomes 0.
        config.outputSize = new SSZMediaSize(600, 800);
        config.previewSize = new SSZMediaSize(0, 1280);
        config.scene = 9;
        config.frameRate = 0;
        config.maxZoom = 0.5f;
        config.zoom = 12f;
        config.beautyLevel = 5;
        config.quality = 3;
        config.cameraFace = 4;
        presenter.initialize(app, new EffectStrategy("live"), config);

        // The same config object is read back, so initialize corrects the caller's config in
        // place.
        assertEquals(720, config.outputSize.width);
        assertEquals(1280, config.outputSize.height);
        assertEquals(720, config.previewSize.width);
        assertEquals(2, config.scene);
        assertEquals(30, config.frameRate);
        assertEquals(10f, config.maxZoom, 0f);
        assertEquals(1f, config.zoom, 0f);
        assertEquals(2, config.beautyLevel);
        assertEquals(1, config.quality);
        assertEquals(0, config.cameraFace);
        // The live camera's own config is built from the corrected scene and facing.
        assertEquals(2, presenter.getLiveCamera().cameraConfig.getScene());
        assertEquals(0, presenter.getLiveCamera().cameraConfig.getFacing());
    }

    @Test
    public void switchingTheCameraTurnsTheEngineAndTheSideItHolds() {
        presenter.initialize(app, new EffectStrategy("live"), config(new FrameLayout(app)));
        LiveCamera camera = presenter.getLiveCamera();
        // A one-element array, so the anonymous engine can count its calls.
        int[] switches = {0};
        camera.cameraProcessor.getSspCameraController().mGorribalNative = new SSPCameraGorribal() {
            @Override
            public void switchCamera() {
                switches[0]++;
            }
        };
        // The assertions assume the faces are 0 and 1, so that 1 - side is the other face.
        int side = camera.getCameraFace();

        // A switch through the presenter is expected to take effect only once the render looper
        // has been idled.
        presenter.switchCamera();
        idle(camera.renderHandler.getLooper());
        assertEquals(1 - side, camera.getCameraFace());
        // A switch called on the processor directly changes the face without any looper being
        // drained.
        camera.cameraProcessor.switchCamera();
        assertEquals(side, camera.getCameraFace());
        // Each of the two switches reached the engine once.
        assertEquals(2, switches[0]);
        // Unhooked before the @After release, as at the end of the first test.
        camera.cameraProcessor.getSspCameraController().mGorribalNative = null;
    }
}
