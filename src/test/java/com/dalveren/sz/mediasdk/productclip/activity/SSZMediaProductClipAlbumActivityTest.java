/*
 * Tests SSZMediaProductClipAlbumActivity over one product with one video and two images. Before
 * each test, a job is created whose ProductClipProvider collects the clips handed on into
 * handedOn, and the page is opened with that job id and product. After each test, the SDK is
 * exited and the shared MediaListHolder selection is cleared. Tests tap the mark in a grid cell to
 * select or drop a clip, and check tab contents, selection numbering, the preview page, and
 * handing on across pause, resume and recreation.
 */
package com.dalveren.sz.mediasdk.productclip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.load.ProductClipProvider;
import com.dalveren.sz.mediasdk.productclip.MediaListHolder;
import com.dalveren.sz.mediasdk.productclip.SSZMediaRemoteMedia;
import com.dalveren.sz.mediasdk.productclip.fragment.RemoteMediaListFragment;
import com.dalveren.sz.mediasdk.productclip.model.SSZProductItem;
import com.dalveren.sz.mediasdk.productclip.model.SSZProductVideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaProductClipAlbumActivityTest {
    /** The host's clip page, which hears the chosen clips. */
    private final List<SSZMediaRemoteMedia> handedOn = new ArrayList<>();
    private String jobId;
    private ActivityController<SSZMediaProductClipAlbumActivity> controller;
    private SSZMediaProductClipAlbumActivity page;

    @Before
    public void openAlbum() {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        jobId = SSZMediaManager.getInstance().createMediaJob(
                new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        // The provider ignores the activity and job and only records the media it receives, in
        // order.
        ProductClipProvider provider = (activity, job, medias) -> handedOn.addAll(medias);
        SSZMediaManager.getInstance().getJob(jobId).setProductClipProvider(provider);

        SSZProductVideoInfo video = new SSZProductVideoInfo();
        video.setMmsVid("vid-1");
        video.setCoverImageId("cover-1");
        SSZProductItem product = new SSZProductItem();
        product.setItemId(7L);
        product.setVideoInfoList(new ArrayList<>(Arrays.asList(video)));
        // With one video and two images, the first tab gets 3 clips, the second tab the video and
        // the third tab the two images.
        product.setImageIdList(new ArrayList<>(Arrays.asList("img-1", "img-2")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZMediaProductClipAlbumActivity.class)
                .putExtra("KEY_JOB_ID", jobId)
                .putParcelableArrayListExtra("product", new ArrayList<>(Arrays.asList(product)));
        // setup runs the activity to its resumed state, and the controller is kept so tests can
        // pause, resume or recreate the page.
        controller = Robolectric.buildActivity(SSZMediaProductClipAlbumActivity.class, intent).setup();
        page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void endJob() {
        SSZMediaManager.getInstance().exitMediaSDK();
        // MediaListHolder.INSTANCE outlives the page, so its selection is cleared here or picks
        // would carry into the next test.
        MediaListHolder.INSTANCE.getSelectedMediaList().clear();
    }

    /** The "all" tab's grid, laid out. */
    private RecyclerView allTab() {
        // getFragmentRefs holds references to the tab fragments, and index 0 is the all tab.
        RemoteMediaListFragment tab = page.getPagerAdapter().getFragmentRefs().get(0).get();
        return layOut((RecyclerView) tab.getView());
    }

    /**
     * Measures and lays the grid out at 1080x1920 so its cells exist as child views to click.
     */
    private static RecyclerView layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * Taps the mark, which is the second child of the cell at this position. It then runs the
     * posted work and lays the grid out again, so the rebound cells show the new state.
     */
    private static void tapMark(RecyclerView grid, int position) {
        ((ViewGroup) grid.getChildAt(position)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(grid);
    }

    @Test
    public void listsTheProductsClipsAndHandsThePickOn() {
        // Three tabs, whose lists are checked below: all, the video, and the images.
        assertEquals(3, page.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabs_gallery).getTabCount());
        List<ArrayList<SSZMediaRemoteMedia>> tabs = page.getPagerAdapter().getCategoryMediaList();
        // The all tab holds 3 clips: the video plus the two images.
        assertEquals(3, tabs.get(0).size());
        assertEquals("vid-1", tabs.get(1).get(0).getMmsVid());
        assertEquals(Arrays.asList("img-1", "img-2"),
                Arrays.asList(tabs.get(2).get(0).getCoverImageId(), tabs.get(2).get(1).getCoverImageId()));
        RecyclerView grid = allTab();
        assertEquals(3, grid.getAdapter().getItemCount());
        View oneClip = page.findViewById(R.id.tv_one_clip);
        assertFalse(oneClip.isEnabled());

        // Cell 2 is picked first, then cell 0, so cell 0 should carry mark 2, as checked below.
        tapMark(grid, 2);
        tapMark(grid, 0);
        assertTrue(oneClip.isEnabled());
        assertEquals("2 selected", page.<TextView>findViewById(R.id.tv_top_select_hint).getText().toString());
        assertEquals("2", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).getText().toString());
        oneClip.performClick();
        // Clips are handed on in pick order: cell 2 holds img-2, and cell 0 holds the video with
        // cover-1.
        assertEquals(Arrays.asList("img-2", "cover-1"),
                Arrays.asList(handedOn.get(0).getCoverImageId(), handedOn.get(1).getCoverImageId()));
        // The product's item id 7L is carried on as the string "7".
        assertEquals("7", handedOn.get(1).getItemId());
    }

    @Test
    public void aSecondTapDropsThePickAndAPausedPageHandsItOnWhenResumed() {
        RecyclerView grid = allTab();
        tapMark(grid, 1);
        // A second tap on the same cell drops the pick, leaving the selection empty and the
        // selected strip hidden.
        tapMark(grid, 1);
        assertTrue(MediaListHolder.INSTANCE.getSelectedMediaList().isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.rv_select_media).getVisibility());

        tapMark(grid, 1);
        // While the page is paused, gotoClipPage must hold the clips back; they are handed on only
        // once the page resumes.
        controller.pause();
        page.getMediaPresenter().gotoClipPage(page);
        assertTrue(handedOn.isEmpty());
        controller.resume();
        assertEquals("img-1", handedOn.get(0).getCoverImageId());
    }

    @Test
    public void previewShowsThePicksPlaceAndDropsIt() {
        RecyclerView grid = allTab();
        // Picks cell 1, then taps the cell's first child rather than its mark, which must open the
        // preview page.
        tapMark(grid, 1);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SSZRemotePreviewActivity.class.getName(), intent.getComponent().getClassName());

        Activity preview = Robolectric.buildActivity(SSZRemotePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView number = preview.findViewById(R.id.tv_select_number);
        // The preview shows the clip's place in the selection, 1. Tapping the number drops the
        // pick, empties the shared selection and clears the label.
        assertEquals("1", number.getText().toString());
        number.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaListHolder.INSTANCE.getSelectedMediaList().isEmpty());
        assertEquals("", number.getText().toString());
    }

    /** A page rebuilt from saved state renumbers its restored grid's marks when a pick is dropped. */
    @Test
    public void aRecreatedPageRenumbersTheMarksWhenAPickIsDropped() {
        // Recreation rebuilds the activity from saved state, and page is read again because the
        // controller now holds a new instance.
        controller.recreate();
        page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = allTab();
        // Picks cell 2 and then cell 0, so cell 0 shows 2. Dropping cell 2 must then renumber cell
        // 0 to 1.
        tapMark(grid, 2);
        tapMark(grid, 0);
        tapMark(grid, 2);
        assertEquals("1", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).getText().toString());
    }
}
