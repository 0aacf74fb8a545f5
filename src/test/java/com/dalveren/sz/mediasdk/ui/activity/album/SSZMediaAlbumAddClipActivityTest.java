/*
 * Tests of the add-clip album. openAlbum writes a JPEG into the cache, registers
 * SSZMediaActivityTest's provider, builds a config that allows up to 6 items, and passes three 60
 * s duration limits as extras. It then starts the page, polls until the album grid shows one item
 * and lays the grid out. The first test picks the photo and clicks "Next (1)", expecting the page
 * to finish with the pick as its result. The second test checks that back leaves the page open and
 * that a posted CloseAddClipEvent closes it.
 */
package com.dalveren.sz.mediasdk.ui.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaAlbumConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.event.CloseAddClipEvent;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaActivityTest;
import com.dalveren.sz.mediasdk.ui.view.bottombar.BottomBarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaAlbumAddClipActivityTest {
    /**
     * Set by openAlbum, which every test calls before reading this field.
     */
    private SSZMediaAlbumAddClipActivity page;

    @After
    public void endJobs() {
        // Exits the shared manager so the job openAlbum created does not leak into the next test.
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    /** Opens the add-clip album with the extras it reads and waits for the store's photo in its grid. */
    private RecyclerView openAlbum() throws IOException, InterruptedException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The shared static path is set before the provider is registered, and the first test
        // compares the picked path against it.
        SSZMediaActivityTest.photoPath = photo.getPath();
        Robolectric.setupContentProvider(SSZMediaActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaAlbumConfig album = new SSZMediaAlbumConfig();
        album.setMaxCount(6);
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general)
                .setAlbumConfig(album).build();
        SSZMediaManager.getInstance().createMediaJob(config);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZMediaAlbumAddClipActivity.class);
        intent.putExtra("config", config);
        // The total limit, the limit per import and the trimmer's limit for all assets are each 60
        // 000 ms.
        intent.putExtra("total_duration_limit", 60_000L);
        intent.putExtra("each_import_duration_limit", 60_000L);
        intent.putExtra("trimmer_all_asset_max_duration", 60_000L);
        page = Robolectric.buildActivity(SSZMediaAlbumAddClipActivity.class, intent).setup().get();

        RecyclerView grid = null;
        // The grid is null until the page's album fragment exists and has a view. Polling stops
        // once that grid holds an item or after 200 rounds of 10 ms.
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = page.fragment.albumFragment == null ? null : (RecyclerView) page.fragment.albumFragment.getView();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // Without an exact measure and layout there are no child views, and the callers'
        // getChildAt(0) would be null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** The photo picked, Next hands it back to the opening page and the album closes. */
    @Test
    public void pickedClipIsHandedBack() throws IOException, InterruptedException {
        // Clicking the first cell picks the store's only photo.
        openAlbum().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ((BottomBarView) page.fragment.bottomBar).findViewsWithText(found, "Next (1)", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ArrayList<SSZLocalMedia> picked =
                shadowOf(page).getResultIntent().getParcelableArrayListExtra("preview_result_selected_list");
        assertEquals(SSZMediaActivityTest.photoPath, picked.get(0).getPath());
        // No other page was started, so the pick goes back only through the result.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** Back leaves with nothing handed back; the close event closes the album from outside. */
    @Test
    public void backAndTheCloseEventLeaveWithoutAClip() throws IOException, InterruptedException {
        openAlbum();
        // onBackKeyPressed returns false here. The result stays cancelled and the page keeps
        // running.
        assertFalse(page.onBackKeyPressed());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertFalse(page.isFinishing());

        // The event goes through the default EventBus. Idling the main looper then runs any
        // delivery queued there before the page is checked.
        EventBus.getDefault().post(new CloseAddClipEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // Closing through the event sets no result either.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
