/*
 * Exercises SSZMediaTemplateFullscreenPreviewActivity, which takes its media from the static
 * sourceMediaList and selectedMediaList and its template slots from SSZTemplatePreviewParams in a
 * bundle. open() fills both lists and the params for a two-slot photo template and builds the page
 * on the second photo for slot 0. settle() waits until the page reports the expected selected
 * count, since filling a slot finishes off the main thread. The first test fills a slot and
 * follows Next into SSZSspTemplatePreviewActivity; the second checks the slot limit and a slot
 * whose file is gone. endJob empties the static lists and exits the SDK so no media carries into
 * the next test.
 */
package com.dalveren.sz.mediasdk.ui.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity;
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateRuleEntity;
import com.dalveren.sz.mediasdk.data.SSZTemplatePreviewParams;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.activity.SSZSspTemplatePreviewActivity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaTemplatePreviewBottomBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaTemplateFullscreenPreviewActivityTest {

    @After
    public void endJob() {
        // These lists are static on the activity, so entries left here would appear in the next
        // test's preview and selection.
        SSZMediaTemplateFullscreenPreviewActivity.sourceMediaList.clear();
        SSZMediaTemplateFullscreenPreviewActivity.selectedMediaList.clear();
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    private static SSZLocalMedia photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Width and height match the 80 by 60 bitmap written above.
        return new SSZLocalMedia(file.getPath(), 0L, 0, "image/jpeg", 80, 60);
    }

    /** Opens the preview of two photos for slot 0 of a template of two photo slots, as the template album would. */
    private SSZMediaTemplateFullscreenPreviewActivity open() throws IOException {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build();
        SSZMediaManager.getInstance().createMediaJob(config);
        SSZMediaTemplateFullscreenPreviewActivity.sourceMediaList.add(photo("first.jpg"));
        SSZMediaTemplateFullscreenPreviewActivity.sourceMediaList.add(photo("second.jpg"));
        ArrayList<SSZMediaTemplateEntity> slots = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // An empty path marks a selection entry as unfilled; the limit test fills both by
            // setting their paths.
            SSZMediaTemplateFullscreenPreviewActivity.selectedMediaList.add(new SSZLocalMedia("", 0L, 0, "image/jpeg", 0, 0));
            SSZMediaTemplateRuleEntity rule = new SSZMediaTemplateRuleEntity();
            // Each slot lasts 3000 ms, which the SSP preview strip later shows for every slot.
            rule.setDuration(3000L);
            slots.add(new SSZMediaTemplateEntity(rule, new SSZLocalMedia("", 0L, 0, "image/jpeg", 0, 0)));
        }
        SSZTemplatePreviewParams params = new SSZTemplatePreviewParams();
        params.setTemplateEntityList(slots);
        // The id is only checked for being handed on unchanged to the SSP preview.
        params.setTemplateId("tpl-7");
        params.setMediaType(1);
        // Two slots are needed; this 2 is also the number in the limit toast of the second test.
        params.setNeedMediaCnt(2);
        Bundle bundle = new Bundle();
        // Slot 0 is the one the shown media fills.
        bundle.putInt("current_bottom_select_index", 0);
        bundle.putParcelable("template_params", params);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZMediaTemplateFullscreenPreviewActivity.class)
                .putExtra("config", config)
                .putExtra("position", 1)
                .putExtra("SMediaPreview", bundle);
        return Robolectric.buildActivity(SSZMediaTemplateFullscreenPreviewActivity.class, intent).setup().get();
    }

    /** Waits for the page's background work and what it posts back. */
    private static void settle(SSZMediaTemplateFullscreenPreviewActivity page, int filled) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (about 2 seconds), draining the main looper each
        // pass.
        for (int i = 0; i < 100 && page.getSelectedCount() != filled; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The media on screen fills the current slot; Next readies the slots and opens the SSP preview,
     * whose strip shows every slot (the empty one filled with the chosen media) and follows a tap.
     */
    @Test
    public void fillsTheSlotAndHandsTheTemplateOnToTheSspPreview() throws Exception {
        SSZMediaTemplateFullscreenPreviewActivity page = open();
        RecyclerView slots = page.findViewById(R.id.media_sdk_preview_bottom_list);
        TextView badge = page.findViewById(R.id.media_sdk_preview_select);
        assertEquals(2, slots.getAdapter().getItemCount());
        // An empty badge means the shown photo is not selected yet.
        assertEquals("", badge.getText().toString());

        // The badge click selects the shown photo and puts it into the current slot.
        badge.performClick();
        settle(page, 1);
        String second = SSZMediaTemplateFullscreenPreviewActivity.sourceMediaList.get(1).getPath();
        assertEquals(second, page.templateEntities.get(0).getData().getPath());
        // The badge shows the photo's selection order, here 1.
        assertEquals("1", badge.getText().toString());

        // Next readies the slots in the background before starting the SSP preview, hence the
        // polling loop below.
        page.findViewById(R.id.media_sdk_preview_confirm).performClick();
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(page).getNextStartedActivityForResult();
        }
        assertEquals(SSZSspTemplatePreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The preview is started for a result with request code 104.
        assertEquals(104, started.requestCode);
        assertEquals("tpl-7", started.intent.getStringExtra("template_id"));
        // Only one media was picked, though the template has two slots.
        assertEquals(1, started.intent.getIntExtra("selectMediaCnt", 0));

        SSZSspTemplatePreviewActivity ssp = Robolectric.buildActivity(SSZSspTemplatePreviewActivity.class, started.intent).setup().get();
        TextView title = ssp.findViewById(R.id.tv_title);
        assertEquals(ssp.getString(R.string.media_sdk_title_preview), title.getText().toString());
        MediaTemplatePreviewBottomBarView strip = ssp.getMediaTemplatePreviewBottomBarView();
        // Both slots show second.jpg: the still-empty slot is filled with the chosen media, and
        // both keep the 3000 ms duration.
        assertEquals(2, strip.getMediaList().size());
        for (MediaEditBottomBarEntity slot : strip.getMediaList()) {
            assertEquals(second, slot.getPath());
            assertEquals(3000L, slot.getDuration());
        }
        // The strip's first child is its RecyclerView; it is laid out at 1000 by 200 so view
        // holders exist to be tapped.
        RecyclerView stripList = (RecyclerView) strip.getChildAt(0);
        stripList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        stripList.layout(0, 0, 1000, 200);
        stripList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the second item moves the preview's selected position to 1.
        assertEquals(1, ssp.getSelectedPosition());
    }

    /** A full template refuses another media; a slot whose file is gone is emptied and Next refused. */
    @Test
    public void refusesPastTheSlotsAndAGoneFile() throws Exception {
        SSZMediaTemplateFullscreenPreviewActivity page = open();
        TextView badge = page.findViewById(R.id.media_sdk_preview_select);
        String other = photo("third.jpg").getPath();
        // Giving both selection entries a path fills both slots, so the template is full.
        SSZMediaTemplateFullscreenPreviewActivity.selectedMediaList.get(0).setPath(other);
        SSZMediaTemplateFullscreenPreviewActivity.selectedMediaList.get(1).setPath(other);
        badge.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast names the template's limit of 2 and the shown photo is not added.
        assertEquals(page.getString(R.string.media_sdk_toast_upload_template_photolimit, 2),
                ShadowToast.getTextOfLatestToast());

        // Freeing one selection entry gets past the limit, so Next reaches the check on slot
        // files.
        SSZMediaTemplateFullscreenPreviewActivity.selectedMediaList.get(1).setPath("");
        page.templateEntities.get(1).getData().setPath(other);
        // Slot 1 now points to a file that no longer exists.
        new File(other).delete();
        page.findViewById(R.id.media_sdk_preview_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.media_sdk_toast_file_deleted), ShadowToast.getTextOfLatestToast());
        // The gone file's slot is emptied and the page moves to that slot, index 1.
        assertEquals("", page.templateEntities.get(1).getData().getPath());
        assertEquals(1, page.currentPosition);
        // Nothing is started, so the SSP preview is refused while a slot's file is missing.
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }
}
