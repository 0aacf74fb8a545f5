/*
 * Runs the editor's painting, playback, clip and analysis classes with the native library not
 * loaded. Each call must return without throwing, and each query must answer its fixed fallback:
 * -1 for numbers, false for flags, null for single objects and empty for collections. The painting
 * view keeps working on its own, passing surface size changes to the listener the controller was
 * given. Asynchronous results are checked after the main looper has been idled, so a result posted
 * to it would already have run.
 */
package com.dalveren.sz.sspeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;

import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Sargeras library is not on this machine: the editor engine stays inert instead of failing. */
@RunWith(RobolectricTestRunner.class)
public class SSPEditorNativeAbsenceTest {

    @Test
    public void paintingBoardControllerFollowsItsViewWithoutTheLibrary() {
        SSPEditorPaintingBoardController controller = new SSPEditorPaintingBoardController();
        // Before any view is attached, there is nothing to undo.
        assertFalse(controller.canUndo());

        SSPEditorPaintingView view = new SSPEditorPaintingView(RuntimeEnvironment.getApplication());
        // A two-element array lets the anonymous listener record the last width and height it was
        // given.
        int[] size = new int[2];
        controller.setOperatorListener(new SSPEditorPaintingView.IOperatorListener() {
            @Override public void onOperator(MotionEvent event) { }
            @Override public void onSurfaceChanged(int width, int height) { size[0] = width; size[1] = height; }
            @Override public void onEvent(int eventCode, int paintState, String msg) { }
            @Override public void onRelease() { }
        });
        controller.setPaintingView(view);
        // A 1080 by 1920 size change on the view reaches the controller's listener unchanged.
        view.onSurfaceTextureSizeChanged(new SurfaceTexture(1), 1080, 1920);
        assertEquals(1080, size[0]);
        assertEquals(1920, size[1]);

        // A touch down, a brush colour and a rendered point do not start a stroke or create undo
        // or redo history without the library.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        controller.setBrushColor("#FF0000FF");
        controller.renderPoint(0, 0, 540, 960);
        assertFalse(controller.isDrawingStroke());
        assertFalse(controller.canUndo());
        assertFalse(controller.canRedo());
    }

    @Test
    public void paintBoardPlayerClipAndBodyAnalysisAnswerTheirFallbacksWithoutTheLibrary() {
        // The rest of the test depends on the library really being absent here.
        assertFalse(SargerasNativeLoader.isNativeLoaded());

        SSPEditorPaintBoardNative board = new SSPEditorPaintBoardNative();
        // These calls have no result to check; they must simply return.
        board.beginBrushstroke();
        board.renderPoint(0.5f, 0.5f, 1f, 20f);
        board.updatePaintingDraft(new SSPEditorPaintingDraft("/drafts/paint", 0));
        board.drawFrame();
        board.release();

        // Setting the render size answers -1 instead of a status from the engine.
        assertEquals(-1, board.setRenderWidthAndHeight(1080, 1920));
        assertFalse(board.isDrawingStroke());
        assertFalse(board.canUndo());
        assertFalse(board.canRedo());
        assertNull(board.dump());

        SSPEditorPlayer player = new SSPEditorPlayer();
        assertEquals(-1, player.updateTimeline(new SSPEditorTimeline()));
        assertEquals(-1, player.play());
        // A delta of 0 makes the duration exactly -1.
        assertEquals(-1, player.getDuration(), 0);
        assertEquals(SSPEditorPlayerStatusType.NONE, player.getCurrentStatus());
        assertTrue(player.getTextConfig("text").isEmpty());
        player.release();

        SSPEditorClip clip = new SSPEditorClip("/videos/clip.mp4", 0);
        // The clip's id and type fall back to -1, but its range and transform are still real
        // objects, so callers can read them without a null check.
        assertEquals(-1, clip.getClipId());
        assertEquals(-1, clip.getType());
        assertNotNull(clip.getClipRange());
        assertNotNull(clip.getTransform());
        assertFalse(SSPEditorConfig.checkNativeLoaded());

        // Without a native identifier no request is taken, so no result reaches the callback.
        SSPEditorCategoryIdentifier identifier = new SSPEditorCategoryIdentifier("/models/category");
        boolean[] called = new boolean[1];
        identifier.batchIdentifyCategory(new java.util.ArrayList<>(java.util.Arrays.asList("/a.jpg")),
                (results, analyzeId, status, code, errorMsg) -> called[0] = true);
        // A result is fed in as the native side would send it, and the main looper is idled so
        // that anything posted would run before the check.
        identifier.notifyToSSPEditorCategoryIdentifier(0, "", new java.util.ArrayList<>(), 1, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(called[0]);

        SSPEditorBodyAnalysis analysis = new SSPEditorBodyAnalysis("/models/detect", "/models/landmark");
        // Detection on a 4 by 4 bitmap answers null rather than an empty result.
        assertNull(analysis.detectFrame(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0, 0.5f));
        analysis.release();
    }
}
