/*
 * Checks that the editor player controller, without the engine library, registers no headset
 * receiver but still wires a preview. Wiring the preview gives its manager a player shared with
 * the GL renderer and a render thread. Playback calls do nothing and counters stay at zero.
 * Pausing and resuming the controller turns the renderer off and on.
 */
package com.dalveren.sz.sspeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalveren.sz.sargeras.preview.PreviewManager;
import com.dalveren.sz.sargeras.receiver.HeadsetReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSPEditorPlayerControllerTest {

    @Test
    public void withoutTheEngineLibraryTheControllerBindsItsPreviewAndStaysInert() {
        Application app = RuntimeEnvironment.getApplication();
        SSPEditorPlayerController controller = new SSPEditorPlayerController(app);
        // No library: no headset receiver is made or registered.
        assertNull(HeadsetReceiver.instance);
        // The headset plug broadcast has no receiver in the shadow application.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("android.intent.action.HEADSET_PLUG")));

        SSPEditorPreview preview = new SSPEditorPreview(app);
        controller.setEditorPreview(preview);
        PreviewManager manager = preview.getPreviewManager();
        assertNotNull(manager.player);
        // The manager and its renderer point at the same player object.
        assertSame(manager.player, manager.glRenderer.player);
        assertNotNull(manager.renderThread);
        PreviewManager.RenderThread renderThread = manager.renderThread;
        // Binding the same player again keeps the renderer and its render thread.
        controller.setEditorPreview(preview);
        assertSame(renderThread, manager.renderThread);

        controller.play();
        controller.seek(1.5f, true);
        // Play and seek did not decode or render anything, so both counters stay at 0.
        assertEquals(0, controller.getDecodeFrameCnt());
        assertEquals(0, controller.getRenderFrameCnt());
        assertTrue(controller.getTextConfig("title").isEmpty());

        controller.onPause();
        // onPause disables the renderer and onResume enables it again.
        assertFalse(manager.glRenderer.enabled);
        controller.onResume();
        assertTrue(manager.glRenderer.enabled);
        controller.free();
        // The test releases the render thread it captured after free.
        renderThread.release();
    }
}
