/*
 * Tests camera capture through SSPCameraProxy against Robolectric's shadow cameras. Cameras are
 * registered by id and facing, and init picks a session for the default position. start, stop,
 * flash and switch tasks then run on the proxy's camera thread. Pipeline callbacks and listener
 * errors go into one list, so tests check their order. onCameraThread posts a task and then a
 * latch countdown to the same handler, so returning means both have run. tearDown clears the
 * shadow cameras and quits that thread so tests share no state. The last test drives the Camera2
 * backend directly through the shadow CameraManager.
 */
package com.dalveren.sz.sargeras.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.sargeras.camera.capture.Camera2Backend;
import com.dalveren.sz.sargeras.camera.capture.CameraCapabilities;
import com.dalveren.sz.sargeras.camera.capture.CameraSessionImpl;
import com.dalveren.sz.sargeras.camera.capture.FlashModeTask;
import com.dalveren.sz.sargeras.camera.capture.SwitchCameraTask;
import com.dalveren.sz.sspcamera.SSPCameraConfig;
import com.dalveren.sz.sspcamera.SSPCameraEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SSPCameraCaptureTest {

    /**
     * Filled in arrival order by both the Pipeline callbacks and the error listener.
     */
    private final List<String> events = new ArrayList<>();
    private SSPCameraProxy capture;

    /** The engine as the capture sees it: told when the capturer starts and stops. */
    private class Pipeline extends SSPCameraGorribal {
        @Override
        public void onCapturerStarted(boolean started) {
            events.add("started " + started);
        }

        @Override
        public void onCapturerStopped() {
            events.add("stopped");
        }
    }

    /**
     * Registers a legacy Camera with this id and facing in ShadowCamera.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Uses the default config; the tests show it picks the front camera when one exists and the
     * back camera otherwise.
     */
    private CameraSessionImpl initFrontCamera() {
        capture = new SSPCameraProxy(RuntimeEnvironment.getApplication());
        capture.cameraEventListener = new SSPCameraEventListener() {
            @Override
            public void onCaptureOutput(byte[] data) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                events.add("error " + errorCode);
            }
        };
        capture.init(new Pipeline(), SSPCameraConfig.SSPCameraConfigBuilder.newBuilder().build());
        // Cast to the session type so tests can read cameraId, capabilities and stats.
        return (CameraSessionImpl) capture.cameraController;
    }

    private void onCameraThread(Runnable task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        capture.mThreadHolder.handler.post(task);
        // The handler runs posts in order, so the countdown fires only after the task.
        capture.mThreadHolder.handler.post(done::countDown);
        done.await(30, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
        // Only a thread holder that was created is quit.
        if (capture != null && capture.mThreadHolder != null) {
            capture.mThreadHolder.quit();
        }
    }

    @Test
    public void theCameraAtTheConfiguredPositionOpensAndSwitchesToTheOtherSide() throws InterruptedException {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraSessionImpl session = initFrontCamera();
        assertEquals("1", session.cameraId);
        // Position 2 goes with the front camera and 1 with the back one, as the switch below
        // shows.
        assertEquals(2, capture.getDevicePosition());

        capture.start();
        // An empty task is enough to wait for the work start queued on the camera thread.
        onCameraThread(() -> { });
        assertNotNull(session.capabilities);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The session targets 30 fps with the default config.
        assertEquals(30, session.cameraStats.targetFps);
        // A flash mode the camera does not list is ignored.
        onCameraThread(new FlashModeTask(session, CameraCapabilities.FLASH_TORCH));
        // The shadow camera lists no torch mode, so the flash stays off.
        assertEquals(CameraCapabilities.FLASH_OFF, session.capabilities.getFlashLightMode());

        // The switch closes the front camera and opens the back one, which appears in the events
        // as "stopped" followed by another "started true".
        onCameraThread(new SwitchCameraTask(session, new CameraSwitchCallback(capture)));
        assertEquals("0", session.cameraId);
        assertEquals(1, capture.getDevicePosition());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        capture.stop();
        onCameraThread(() -> { });
        // Stopping clears the session's capabilities.
        assertNull(session.capabilities);
        assertEquals(List.of("started true", "stopped", "started true", "stopped"), events);
    }

    @Test
    public void withoutACameraOnTheOtherSideTheSwitchIsReported() throws InterruptedException {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraSessionImpl session = initFrontCamera();
        assertEquals("0", session.cameraId);
        assertEquals(1, capture.getDevicePosition());

        capture.start();
        // With only a back camera there is no other side, so the id stays "0" and the listener
        // reports error -11002 instead of restarting.
        onCameraThread(new SwitchCameraTask(session, new CameraSwitchCallback(capture)));

        assertEquals("0", session.cameraId);
        assertEquals(List.of("started true", "error -11002"), events);
    }

    @Test
    public void aDeviceWithoutCamerasGetsNoSession() {
        capture = new SSPCameraProxy(RuntimeEnvironment.getApplication());
        capture.init(new Pipeline(), SSPCameraConfig.SSPCameraConfigBuilder.newBuilder().build());
        // No camera was registered, so init leaves cameraController null.
        assertNull(capture.cameraController);
    }

    @Test
    public void aCamera2CameraClosedBeforeItHasOpenedIsLetGoWithoutACrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Camera2Backend backend = new Camera2Backend(app);
        // A 640 × 480, 30 fps session on a main-looper handler, opened directly on the Camera2
        // backend.
        CameraSessionImpl session = new CameraSessionImpl(app, backend, new Handler(Looper.getMainLooper()), "0",
                640, 480, 30, null);

        backend.open("0", session);
        // A quick switch closes the camera before its open callback arrives.
        backend.close();
        // Idling delivers the open callback after close; the test passes if nothing is thrown.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
