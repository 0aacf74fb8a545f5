package com.dalveren.sz.sspeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Sargeras library is not on this machine: the editor engine stays inert instead of failing. */
@RunWith(RobolectricTestRunner.class)
public class SSPEditorNativeAbsenceTest {

    @Test
    public void paintBoardPlayerClipAndBodyAnalysisAnswerTheirFallbacksWithoutTheLibrary() {
        assertFalse(SargerasNativeLoader.isNativeLoaded());

        SSPEditorPaintBoardNative board = new SSPEditorPaintBoardNative();
        board.beginBrushstroke();
        board.renderPoint(0.5f, 0.5f, 1f, 20f);
        board.updatePaintingDraft(new SSPEditorPaintingDraft("/drafts/paint", 0));
        board.drawFrame();
        board.release();

        assertEquals(-1, board.setRenderWidthAndHeight(1080, 1920));
        assertFalse(board.isDrawingStroke());
        assertFalse(board.canUndo());
        assertFalse(board.canRedo());
        assertNull(board.dump());

        SSPEditorPlayer player = new SSPEditorPlayer();
        assertEquals(-1, player.updateTimeline(new SSPEditorTimeline()));
        assertEquals(-1, player.play());
        assertEquals(-1, player.getDuration(), 0);
        assertEquals(SSPEditorPlayerStatusType.NONE, player.getCurrentStatus());
        assertTrue(player.getTextConfig("text").isEmpty());
        player.release();

        SSPEditorClip clip = new SSPEditorClip("/videos/clip.mp4", 0);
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
        identifier.notifyToSSPEditorCategoryIdentifier(0, "", new java.util.ArrayList<>(), 1, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(called[0]);

        SSPEditorBodyAnalysis analysis = new SSPEditorBodyAnalysis("/models/detect", "/models/landmark");
        assertNull(analysis.detectFrame(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0, 0.5f));
        analysis.release();
    }
}
