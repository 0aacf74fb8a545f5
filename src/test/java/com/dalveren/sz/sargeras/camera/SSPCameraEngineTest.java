/*
 * Checks that the engine classes stay inert when the native Sargeras library is absent.
 * SSPCameraGorribal accepts frames, a preview size and release while producing no output, no
 * display context and empty stats. SSPCameraDisplayContext stores a SurfaceTexture with its size,
 * ignores other objects, and makes no EGL context without a session.
 */
package com.dalveren.sz.sargeras.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.SurfaceTexture;

import com.dalveren.sz.sargeras.camera.data.SSPCameraMediaFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSPCameraEngineTest {

    @Test
    public void gorribalStaysInertWithoutTheSargerasLibrary() {
        SSPCameraGorribal gorribal = new SSPCameraGorribal();
        // A one-element array lets the lambda write what the listener receives.
        byte[][] output = new byte[1][];
        gorribal.setCameraEventListener(data -> output[0] = data);

        gorribal.onFrameCaptured(new SSPCameraMediaFrame(1, new byte[]{1, 2}));
        gorribal.onAudioRecordSamplesReady(new SSPCameraMediaFrame(2, new byte[]{3}));
        gorribal.setPreviewSize(720, 1280);

        // Neither the video nor the audio frame reached the listener.
        assertNull(output[0]);
        assertNull(gorribal.displayContext());
        assertEquals(0, gorribal.getDisplayFrameCnt());
        assertNull(gorribal.recordStats());
        assertEquals("", gorribal.getSessionTag());
        gorribal.release();
    }

    @Test
    public void displayContextKeepsOnlySurfacesAndNeedsASessionForGl() {
        SSPCameraDisplayContext context = new SSPCameraDisplayContext();

        // An object that is not a surface is dropped, so the width stays 0 and no EGL context can
        // be made.
        context.setDisplaySurface("not a surface", 10, 10);
        assertEquals(0, context.displayWidth());
        assertFalse(context.createEglContext());

        SurfaceTexture texture = new SurfaceTexture(1);
        context.setDisplaySurface(texture, 720, 1280);
        assertEquals(720, context.displayWidth());
        assertEquals(1280, context.displayHeight());
        // No Gorribal session and no engine library: no GL context is made.
        assertFalse(context.createEglContext());

        // Reset returns the stored size and the frame count to 0.
        context.resetDisplaySurface();
        assertEquals(0, context.displayHeight());
        assertEquals(0, context.getDisplayFrameCnt());
    }
}
