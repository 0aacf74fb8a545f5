/*
 * Drives the chat preview page through a full marker (brush) session under Robolectric and checks
 * the view model, the views, the stored brush settings and what the business handler hears. The
 * album's media list and the business handler are passed through static fields, which the page
 * reads when it is built from an intent carrying the job id and start position. clearAlbum resets
 * both fields after each test. Actions go in through dispatchAction and handleAction, and state is
 * read back from the PreviewViewModel and the page's binding.
 */
package com.dalveren.sz.mediasdk.album.preview.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewManager;
import com.dalveren.sz.mediasdk.album.preview.PaintingDraftCache;
import com.dalveren.sz.mediasdk.album.preview.PreviewActionHandler;
import com.dalveren.sz.mediasdk.album.preview.PreviewItem;
import com.dalveren.sz.mediasdk.album.preview.SSZMediaPreviewBaseActivity;
import com.dalveren.sz.mediasdk.album.preview.repo.PreviewRepository;
import com.dalveren.sz.mediasdk.album.preview.viewmodel.PreviewViewModel;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZChatPreviewActivityTest {

    /** The business's side: it hears the marker's state and reports. */
    private static class Business implements PreviewActionHandler {
        final List<String> heard = new ArrayList<>();

        @Override public void attach(SSZMediaPreviewBaseActivity previewView) { }
        @Override public PreviewItem createPreviewPage(SSZMediaPreviewBaseActivity previewView) { return null; }
        @Override public PreviewItem createBottomPage(SSZMediaPreviewBaseActivity previewView) { return null; }
        @Override public void report(String action, Object... params) { heard.add(action + Arrays.toString(params)); }
        @Override public void sendAction(String action) { }
        @Override public void dispatch(String actionId, Object... args) { heard.add(actionId + Arrays.toString(args)); }
    }

    @After
    public void clearAlbum() {
        // Both fields are static, so without this reset a later test in the same JVM could start
        // with this test's media and handler.
        PreviewRepository.cachedData = null;
        AlbumPreviewManager.actionHandler = null;
    }

    @Test
    public void markerStartsWithTheJobsBrushAndLeavesWithNothingDrawn() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.jpg");
        // Passes whether this run created the file or an earlier run left it, so the media points
        // at an existing file.
        assertTrue(file.createNewFile() || file.exists());
        PreviewRepository.cachedData = Arrays.asList(new SSZLocalMedia(file.getPath(), 0, 1, "image/jpeg", 10, 10));
        Business business = new Business();
        AlbumPreviewManager.actionHandler = business;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZChatPreviewActivity.class)
                .putExtra("jobId", "chat-job").putExtra("KEY_POSITION", 0);
        // setup() takes the page through create, start and resume; idling the main looper then
        // runs the work the page posted during those steps.
        SSZChatPreviewActivity page = Robolectric.buildActivity(SSZChatPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreviewViewModel model = page.getPreviewViewModel();

        // Comments are stored per media index in the view model; index 0 is the page opened by
        // KEY_POSITION.
        page.dispatchAction("ACTION_UPDATE_COMMENT", "look");
        assertEquals("look", model.getMediaState(0).getComment());

        // Turning brush mode on shows the colour picker and the painting board, and tells the
        // business the new mode and that there is nothing to undo.
        page.handleAction("ACTION_START_USING_BRUSH");
        assertEquals(Boolean.TRUE, model.isBrushMode());
        assertEquals(View.VISIBLE, page.getBinding().colorPicker.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sz_mvp_painting_view).getVisibility());
        // No brush chosen in this job yet: the main colour and the middle pen.
        assertEquals(page.getColor(R.color.main_color), (int) model.brushColorData().getValue());
        assertEquals(1, (int) model.getBrushType());
        // The two nulls in the brush-mode message are its remaining arguments, as Arrays.toString
        // prints them.
        assertTrue(business.heard.contains("ACTION_UPDATE_BRUSH_MODE[true, null, null]"));
        assertTrue(business.heard.contains("ACTION_UPDATE_UNDO_STATE[false]"));

        // Until the board has drawn the picture, back does nothing.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        // Brush mode stays on as well, so back leaves neither the page nor the brush session.
        assertEquals(Boolean.TRUE, model.isBrushMode());

        // Brush type 3 is reported as a mosaic pen click and saved in PaintingDraftCache under
        // this job's id, which outlives the brush session.
        page.handleAction("ACTION_SELECT_BRUSH_TYPE", 3);
        assertTrue(business.heard.contains("ACTION_CLICK_MAKER_PEN[mosaic]"));
        assertEquals(3, (int) PaintingDraftCache.INSTANCE.getBrushSetting("chat-job").getBrushType());

        // Nothing was drawn (the board's native library is absent): no draft is kept.
        page.handleAction("ACTION_FINISH_USING_BRUSH");
        assertEquals(Boolean.FALSE, model.isBrushMode());
        // No stroke was made, so the painting counts as unmodified.
        assertEquals(Boolean.FALSE, model.isPaintingModified());
        assertEquals(View.GONE, page.getBinding().colorPicker.getVisibility());
        // The board is hidden only after a delay, while the colour picker above is hidden at once;
        // idleFor moves the main looper's clock 300 ms forward and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.GONE, page.findViewById(R.id.sz_mvp_painting_view).getVisibility());

        // The next session restores the job's last pen without reporting a click.
        business.heard.clear();
        page.handleAction("ACTION_START_USING_BRUSH");
        // Type 3 comes from the draft cache entry for chat-job, not from the default of 1 seen at
        // the first start.
        assertEquals(3, (int) model.getBrushType());
        assertFalse(business.heard.contains("ACTION_CLICK_MAKER_PEN[mosaic]"));
    }
}
