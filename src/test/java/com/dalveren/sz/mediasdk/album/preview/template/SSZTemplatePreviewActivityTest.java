/*
 * Opens three preview pages over the same album media and checks what each one shows and what it
 * returns to its caller. open() leaves two media in the static repository, the second pointing at
 * a file that is never created. It starts the page at position 1 for job job-1, coming from the
 * album. Each test adds its own extras and then reads the result intent through Robolectric's
 * shadow activity. A depth-first button finder lets the third test press the processing dialog's
 * button without knowing its layout.
 */
package com.dalveren.sz.mediasdk.album.preview.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalveren.sz.mediasdk.album.preview.PreviewTask;
import com.dalveren.sz.mediasdk.album.preview.activity.SSZBasePreviewActivity;
import com.dalveren.sz.mediasdk.album.preview.template.oneclip.SSZTemplateOneClipPreviewActivity;
import com.dalveren.sz.mediasdk.album.preview.repo.PreviewRepository;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SSZTemplatePreviewActivityTest {

    /**
     * When exists is false the file is never made, so the media path names a missing file; the
     * other constructor arguments are the same for every media.
     */
    private static SSZLocalMedia media(String name, boolean exists) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (exists) {
            assertTrue(file.createNewFile() || file.exists());
        }
        return new SSZLocalMedia(file.getPath(), 0, 1, "image/jpeg", 10, 10);
    }

    @After
    public void clearAlbum() {
        // Clears the static media list that open() sets, so later tests do not inherit it.
        PreviewRepository.cachedData = null;
    }

    private static <T extends SSZBasePreviewActivity> T open(Class<T> type, Intent intent) throws Exception {
        // The album leaves its media for the preview; the intent names the job and the page.
        PreviewRepository.cachedData = Arrays.asList(media("a.jpg", true), media("gone.jpg", false));
        intent.setClass(RuntimeEnvironment.getApplication(), type)
                .putExtra("jobId", "job-1").putExtra("KEY_POSITION", 1).putExtra("KEY_FROM_SOURCE", "album");
        T page = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void templatePreviewShowsTheAlbumsMediaAndHandsBackOneEntryPerSlot() throws Exception {
        SSZTemplatePreviewActivity page = open(SSZTemplatePreviewActivity.class,
                new Intent().putExtra("KEY_TEMPLATE_INDEX", 3).putExtra("KEY_TEMPLATE_MEDIA_COUNT", 2));
        // Two pages, one per cached media, with the pager on position 1 as the intent asked.
        assertEquals(2, page.getViewPager().getAdapter().getItemCount());
        assertEquals(1, page.getViewPager().getCurrentItem());
        // The page shown lost its file.
        assertEquals(View.VISIBLE, page.getBinding().tvToast.getVisibility());
        assertEquals("This file has been deleted", page.getBinding().tvToast.getText().toString());

        // Back on the template page still returns data: a cancelled result whose list has two
        // entries, matching both the media count extra and the number of media, in order. Slot 1
        // is therefore the missing gone.jpg. The template index 3 and the source album are echoed
        // from the starting intent.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        ArrayList<SSZLocalMedia> slots = result.getParcelableArrayListExtra("preview_result_selected_list");
        assertEquals(2, slots.size());
        assertTrue(slots.get(1).getPath().endsWith("gone.jpg"));
        assertEquals(3, result.getIntExtra("KEY_TEMPLATE_INDEX", 0));
        assertEquals("album", result.getStringExtra("KEY_FROM_SOURCE"));
    }

    @Test
    public void albumPreviewHandsBackTheMediaSelectedOnIt() throws Exception {
        SSZBasePreviewActivity page = open(SSZBasePreviewActivity.class, new Intent());
        assertEquals("job-1", page.getJobId());
        // Jumps to a.jpg without animation, then idles so the switch is done before the select
        // action applies to the current media.
        page.getViewPager().setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the current page makes it the only selected media; ACTION_BACK then finishes
        // the page with a result list holding just that file.
        page.handleAction("ACTION_SELECT", true);
        assertEquals(1, page.getPreviewViewModel().getSelectedNum());

        page.handleAction("ACTION_BACK");
        assertTrue(page.isFinishing());
        ArrayList<SSZLocalMedia> selected =
                shadowOf(page).getResultIntent().getParcelableArrayListExtra("preview_result_selected_list");
        assertEquals(1, selected.size());
        assertTrue(selected.get(0).getPath().endsWith("a.jpg"));
    }

    /**
     * Searches depth-first in child order: returns view itself if it is a Button, otherwise the
     * first Button found under it, or null when view is not a group or contains none.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void oneClipPreviewShowsItsProcessingAndCancelsTheJobFromTheDialog() throws Exception {
        SSZTemplateOneClipPreviewActivity page = open(SSZTemplateOneClipPreviewActivity.class, new Intent());
        // An array, because the anonymous task can only capture effectively final locals but still
        // needs to record the cancel.
        boolean[] cancelled = new boolean[1];
        // The page gets the task before the loading dialog opens, and cancelling from the dialog
        // goes to this task.
        page.handleAction("ACTION_GET_PROCESSING_JOB", new PreviewTask() {
            @Override public String getId() { return "one-clip"; }
            @Override public Object getItem() { return null; }
            @Override public void cancel() { cancelled[0] = true; }
        });
        // true with two item names opens the processing dialog, which the page keeps in
        // processingDialog.
        page.handleAction("ACTION_SHOW_ONE_CLIP_LOADING", true, Arrays.asList("a", "b"));
        assertTrue(page.processingDialog.isShowing());

        // Pressing the first button found in the newest dialog's view tree cancels the task and
        // clears the page's dialog field.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        assertTrue(cancelled[0]);
        assertEquals(null, page.processingDialog);
    }
}
