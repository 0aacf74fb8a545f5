/*
 * Builds the tabbed media-pick gallery in a FragmentActivity and feeds it media that MediaLoader
 * reads from the fake media store in SSZMediaGallerySmallWidgetTest. The loaded cursor is bound
 * under three keys. The test then checks tab titles, the page shown first, how many items each
 * page lists, and picking the photo by its badge. Host reports each pick into the selected list,
 * and getTotalSelectCount reads that same list back. endJobs exits the SDK after the test.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.media.loader.MediaLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPickGalleryGroupViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps picks in the order the gallery reports them, using the index it passes on each select
     * or deselect.
     */
    private final List<SSZLocalMedia> selected = new ArrayList<>();
    /**
     * Stays null until the loader's callback delivers a cursor.
     */
    private Cursor loaded;

    @After
    public void endJobs() {
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    @Test
    public void galleryTabsListTheStoresMediaByTypeAndPickOne() throws Exception {
        // Registering the provider under MediaStore.AUTHORITY routes the loader's media queries to
        // the STORE rows.
        Robolectric.setupContentProvider(SSZMediaGallerySmallWidgetTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        String photoPath = folder.newFile("photo.jpg").getPath();
        // STORE is static and shared with the other gallery test, so it is cleared before rows are
        // added.
        SSZMediaGallerySmallWidgetTest.STORE.clear();
        // Element 0 is the media type the provider filters on; the rest fill its ten columns, so
        // this video has id 2, duration 65000, size 900 and date_modified 20.
        SSZMediaGallerySmallWidgetTest.STORE.add(new Object[]{MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 2L,
                folder.newFile("clip.mp4").getPath(), "clip.mp4", "video/mp4", 1280, 720, 65000L, 900L, 20L, 2000000L});
        SSZMediaGallerySmallWidgetTest.STORE.add(new Object[]{MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 1L,
                photoPath, "photo.jpg", "image/jpeg", 800, 600, 0L, 300L, 10L, 0L});
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(new SSZMediaGeneralConfig()).build();
        SSZMediaManager.getInstance().createMediaJob(config);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup() so it is already in place when the activity is created.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        FragmentActivity page = controller.setup().get();
        MediaPickGalleryGroupView gallery = new MediaPickGalleryGroupView(page, null);
        page.setContentView(gallery);
        gallery.globalConfig = config;
        gallery.setShouldFindGalleryPageByKey(true);
        gallery.setGalleryImageSelectedListener(new Host());

        MediaLoader loader = new MediaLoader();
        loader.init(page, new MediaLoader.Callback() {
            @Override
            public void onLoadFinished(Loader<Cursor> l, Cursor data) {
                loaded = data;
            }

            @Override
            public void onLoaderReset() {
            }
        });
        loader.load(new SSZLocalMediaFolder(SSZLocalMediaFolder.ALBUM_ID_ALL, "", 0L));
        // Waits at most 200 rounds of 10 ms (about 2 seconds), draining the main looper so the
        // loader's callback can run.
        for (int i = 0; i < 200 && loaded == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The same cursor sits behind all three keys, yet page 0 later lists 2 items and page 2
        // lists 1. Sorting by media type therefore happens inside the gallery, not in the cursor.
        HashMap<Integer, Cursor> cursors = new HashMap<>();
        cursors.put(3, loaded);
        cursors.put(4, loaded);
        cursors.put(5, loaded);
        gallery.bindCursors(cursors, 3);
        // Pages are created only when the pager is laid out, so the fragment references are read
        // only after layout.
        layout(gallery);

        assertEquals("Videos", gallery.tabLayout.getTabAt(1).getText().toString());
        assertEquals(2, gallery.viewPager.getCurrentItem());
        // fragmentRefs holds weak references, and get() returns null for a page that was never
        // created or has been collected, hence the assertNotNull.
        GalleryPageFragment photos = gallery.adapter.fragmentRefs.get(2).get();
        assertNotNull(photos);
        assertEquals(1, photos.galleryView.mediaList.size());
        // Jumping without animation and laying out again creates page 0's fragment before it is
        // read.
        gallery.viewPager.setCurrentItem(0, false);
        layout(gallery);
        assertEquals(2, gallery.adapter.fragmentRefs.get(0).get().galleryView.mediaList.size());

        gallery.viewPager.setCurrentItem(2, false);
        layout(gallery);
        photos = gallery.adapter.fragmentRefs.get(2).get();
        // Tapping the badge on the first photo makes the gallery call onMediaSelected, which adds
        // it to selected at index 0.
        photos.galleryView.recyclerView.getChildAt(0)
                .findViewById(com.dalveren.br.R.id.media_sdk_tv_gallery_badge).performClick();

        assertEquals(1, selected.size());
        assertEquals(photoPath, selected.get(0).getPath());
        // Passing the list back must give the photo selection index 0 on its page.
        gallery.setSelectedMedia(selected);
        assertEquals(0, photos.galleryView.getSelectedIndex(photos.galleryView.mediaList.get(0)));
    }

    /**
     * Measures at exactly 1080 x 1920, lays out and drains the looper three times, so work posted
     * during one pass (such as fragment or adapter updates) is laid out in the next.
     */
    private static void layout(View view) {
        for (int i = 0; i < 3; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The album page: any media may be picked, up to nine. */
    private final class Host implements MediaPickGalleryView.GalleryImageSelectedListener {
        @Override
        public int getPositionByKey(String key) {
            // No key ever matches, so no page is found through a key.
            return -1;
        }

        @Override
        public boolean isKeyAvailable(String key) {
            return false;
        }

        @Override
        public boolean isMediaSelectable(SSZLocalMedia media) {
            return true;
        }

        @Override
        public void onMediaClicked(int itemOrderInSelectedMedia, SSZLocalMedia media, SSZLocalMediaFolder parent) {
        }

        @Override
        public void onMediaSelected(int itemOrderInSelectedMedia, SSZLocalMedia media) {
            // Inserting at the index the gallery gives keeps this list in the gallery's selection
            // order; deselect removes by that same index.
            selected.add(itemOrderInSelectedMedia, media);
        }

        @Override
        public void onMediaDeselected(int itemOrderInSelectedMedia, SSZLocalMedia media) {
            selected.remove(itemOrderInSelectedMedia);
        }

        /**
         * Together with a minimum of 0, no duration limit excludes any media.
         */
        @Override
        public long getGalleryViewMaxDuration() {
            return Long.MAX_VALUE;
        }

        @Override
        public long getGalleryViewMinDuration() {
            return 0;
        }

        @Override
        public int getMaxSelectNum() {
            return 9;
        }

        @Override
        public String getTemplateId() {
            return "";
        }

        @Override
        public int getTotalSelectCount() {
            // Returns the live size of selected, so the gallery sees each pick counted right after
            // it is made.
            return selected.size();
        }
    }
}
