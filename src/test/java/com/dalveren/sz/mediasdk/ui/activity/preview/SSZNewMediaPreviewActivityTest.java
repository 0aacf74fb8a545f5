/*
 * Exercises SSZNewMediaPreviewActivity, which takes its media from the preview and selected lists
 * on its Kotlin companion. open(maxCount) sets the album limit, creates a job, adds two 80 by 60
 * photos and builds the page on the second. Results go back under "preview_result_selected_list":
 * RESULT_OK with Next, RESULT_CANCELED with back, and both carry the selection. endJob empties the
 * companion lists and exits the SDK so no media carries into the next test.
 */
package com.dalveren.sz.mediasdk.ui.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaAlbumConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SSZNewMediaPreviewActivityTest {

    @After
    public void endJob() {
        // The companion lists are static, so they must be emptied or the next test starts with
        // this one's photos and picks.
        SSZNewMediaPreviewActivity.Companion.getPreviewMediaList().clear();
        SSZNewMediaPreviewActivity.Companion.getSelectedMediaList().clear();
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    private static SSZLocalMedia photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new SSZLocalMedia(file.getPath(), 0L, 0, "image/jpeg", 80, 60);
    }

    /** Opens the preview of two photos on the second, as the album hands them over. */
    private SSZNewMediaPreviewActivity open(int maxCount) throws IOException {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaAlbumConfig album = new SSZMediaAlbumConfig();
        // The album's max count becomes the preview's selection limit; the second test uses 1 to
        // hit it.
        album.setMaxCount(maxCount);
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general)
                .setAlbumConfig(album).build();
        SSZMediaManager.getInstance().createMediaJob(config);
        SSZNewMediaPreviewActivity.Companion.getPreviewMediaList().add(photo("first.jpg"));
        SSZNewMediaPreviewActivity.Companion.getPreviewMediaList().add(photo("second.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZNewMediaPreviewActivity.class)
                .putExtra("config", config)
                .putExtra("position", 1);
        return Robolectric.buildActivity(SSZNewMediaPreviewActivity.class, intent).setup().get();
    }

    /** Next with nothing picked takes the media on screen and hands it back. */
    @Test
    public void showsTheMediaAndReturnsItOnNext() throws IOException {
        SSZNewMediaPreviewActivity page = open(6);
        ViewPager2 pager = page.findViewById(R.id.media_sdk_preview_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        // Next with no selection takes the photo on screen as the single result.
        page.findViewById(R.id.media_sdk_preview_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ArrayList<SSZLocalMedia> result =
                shadowOf(page).getResultIntent().getParcelableArrayListExtra("preview_result_selected_list");
        // One item comes back, and it is the shown photo, not the first in the list.
        assertEquals(1, result.size());
        assertEquals(SSZNewMediaPreviewActivity.Companion.getPreviewMediaList().get(1).getPath(), result.get(0).getPath());
    }

    /** Past the limit a media is refused; back hands the selection to the album. */
    @Test
    public void refusesPastTheLimitAndBackKeepsTheSelection() throws IOException {
        // With a limit of 1 the second selection must be refused.
        SSZNewMediaPreviewActivity page = open(1);
        ViewPager2 pager = page.findViewById(R.id.media_sdk_preview_pager);
        TextView badge = page.findViewById(R.id.media_sdk_preview_select);
        // Selects the shown second photo, numbered 1.
        badge.performClick();
        assertEquals("1", badge.getText().toString());
        // The badge follows the page: the first photo is not selected, so it shows nothing.
        pager.setCurrentItem(0, false);
        assertEquals("", badge.getText().toString());
        // Selecting the first photo would make two picks with a limit of 1, so it is refused with
        // the max-count toast.
        badge.performClick();

        assertEquals(1, SSZNewMediaPreviewActivity.Companion.getSelectedMediaList().size());
        assertEquals(page.getString(R.string.media_sdk_toast_select_max, 1), ShadowToast.getTextOfLatestToast());
        assertEquals("", badge.getText().toString());

        // Back cancels but still hands the selection to the album, so the earlier pick of the
        // second photo is not lost.
        page.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        ArrayList<SSZLocalMedia> result =
                shadowOf(page).getResultIntent().getParcelableArrayListExtra("preview_result_selected_list");
        assertEquals(SSZNewMediaPreviewActivity.Companion.getPreviewMediaList().get(1).getPath(), result.get(0).getPath());
    }
}
