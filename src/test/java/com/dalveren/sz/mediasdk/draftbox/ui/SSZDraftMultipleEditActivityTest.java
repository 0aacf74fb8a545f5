/*
 * Follows a multiple-edit draft from save to display: a job's compose entity holding two video
 * files is saved through the draft-box function and opened from a plain host activity, and the
 * intent that opening starts is used to launch SSZDraftMultipleEditActivity. The test waits on the
 * main looper twice, first for the open to start an activity and then for the page to hide its
 * error layer, each time polling every 50 ms for up to 100 rounds. answer queues the callback's
 * result and pauses 120 ms after it, as the draft calls refuse rapid repeats.
 */
package com.dalveren.sz.mediasdk.draftbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.draftbox.ISSZMediaDraftBoxFunCallback;
import com.dalveren.sz.mediasdk.draftbox.ISSZMediaDraftBoxFunction;
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult;
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel;
import com.dalveren.sz.mediasdk.editpage.SSZEditPageComposeView;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity;
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressModelCache;
import com.dalveren.sz.mediasdk.ui.uti.compress.SSZMediaCompressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SSZDraftMultipleEditActivityTest {
    /**
     * Kept in one field so the save and the open go through the same object and share its call
     * timing.
     */
    private final ISSZMediaDraftBoxFunction drafts = SSZMediaManager.getInstance().getMediaDraftBoxFunction();

    /** Runs one draft-box call and waits for its answer, which comes from a worker. */
    private static SSZMediaDraftBoxFunResult answer(Consumer<ISSZMediaDraftBoxFunCallback> call) throws Exception {
        BlockingQueue<SSZMediaDraftBoxFunResult> results = new LinkedBlockingQueue<>();
        call.accept(results::add);
        SSZMediaDraftBoxFunResult result = results.poll(30, TimeUnit.SECONDS);
        // The draft calls refuse a second call within 100 ms.
        Thread.sleep(120);
        return result;
    }

    /**
     * Files are written to the cache directory so the paths stored in the draft exist when the
     * page checks its resources.
     */
    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** Saves a two-video multiple-edit draft and opens it: the draft page shows its compose view. */
    @Test
    public void aSavedMultipleEditDraftOpensInTheDraftPage() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        SSZEditPageComposeEntity entity = new SSZEditPageComposeEntity();
        // Both media entries get real files: the page's resource check needs them, and the data
        // source size must come out as 2.
        for (String name : new String[]{"v1.mp4", "v2.mp4"}) {
            SSZEditPageMediaEntity media = new SSZEditPageMediaEntity();
            media.setPath(file(name).getPath());
            entity.getMedias().add(media);
        }
        // The compress model holds the entity that the save will persist for this job.
        CompressModelCache.put(jobId, new SSZMediaCompressModel(1, entity));
        String cover = file("cover.jpg").getPath();
        SSZMediaDraftBoxFunResult saved = answer(cb -> drafts.saveDraftBoxData(
                new SSZMediaDraftBoxModel("u9", "1003", jobId, cover, ""), cb));
        String draftId = ((SSZMediaDraftBoxModel) saved.getResultMap().get("draft_box_data")).getDraftId();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An open is refused within 300 ms of the last accepted draft call (the save).
        Thread.sleep(300);
        // With a null callback the outcome is seen through the activity the host starts.
        drafts.openDraftBoxEditPage(host, draftId, null);
        Intent jump = null;
        // Each round sleeps, runs queued main-looper work, then asks whether the host started an
        // activity; 100 rounds of 50 ms allow about 5 seconds.
        for (int i = 0; i < 100 && jump == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            jump = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(jump);
        // Only the target class is checked; the same intent is then used to build the page.
        assertEquals(SSZDraftMultipleEditActivity.class.getName(), jump.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup so the page starts with both media-read permissions already held.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        ActivityController<SSZDraftMultipleEditActivity> page =
                Robolectric.buildActivity(SSZDraftMultipleEditActivity.class, jump).setup();
        SSZEditPageComposeView compose = page.get().findViewById(R.id.edit_compose_view);
        // The draft's resources are checked off the main thread; when all are there the error layer goes.
        View errorLayer = page.get().findViewById(R.id.lyt_error_root);
        for (int i = 0; i < 100 && errorLayer.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The layer ends GONE, not INVISIBLE, once the resource check passes.
        assertEquals(View.GONE, errorLayer.getVisibility());
        assertEquals(View.VISIBLE, compose.getVisibility());
        assertNotNull(compose.getViewModel());
        // The 2 matches the two media entries saved above, so the model came back from the draft
        // whole.
        assertEquals(2, compose.getViewModel().getDataSourceSize());
    }
}
