/*
 * End-to-end tests of the draft-box function taken from the media manager: saving a job's edit
 * model with a cover, then listing, counting, reading back, deleting, replacing on a second save,
 * the refusal codes, and the remote feature switch. Most calls go through answer, which passes a
 * callback that queues the result, waits up to 30 seconds for it and then sleeps 120 ms so the
 * next call is not refused as too frequent. jobWithModel creates a job and puts a compress model
 * in CompressModelCache for a save to find, and cover writes a small file to use as the cover.
 * tearDown clears the endpoint preferences so a switch turned off in one test does not close the
 * draft box for the rest.
 */
package com.dalveren.sz.mediasdk.draftbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dalveren.br.R;
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult;
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel;
import com.dalveren.sz.mediasdk.draftbox.data.database.DraftDatabase;
import com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressModelCache;
import com.dalveren.sz.mediasdk.ui.uti.compress.SSZMediaCompressModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaDraftBoxFunctionTest {
    /**
     * The field comes from the manager singleton, so saved drafts can outlive a test; each test
     * keeps apart by using its own user id, u1 to u4.
     */
    private final ISSZMediaDraftBoxFunction drafts = SSZMediaManager.getInstance().getMediaDraftBoxFunction();

    @After
    public void tearDown() {
        // The context is checked because the scheduler may not have been initialised during this
        // run.
        Context context = EndpointScheduler.INSTANCE.getContext();
        if (context != null) {
            context.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** Runs one draft-box call and waits for its answer, which comes from a worker. */
    private static SSZMediaDraftBoxFunResult answer(Consumer<ISSZMediaDraftBoxFunCallback> call) throws Exception {
        BlockingQueue<SSZMediaDraftBoxFunResult> results = new LinkedBlockingQueue<>();
        // results::add is the callback, so the answer may arrive on any thread and is collected
        // here by poll.
        call.accept(results::add);
        // poll returns null after 30 seconds, and the callers then fail when they read the code.
        SSZMediaDraftBoxFunResult result = results.poll(30, TimeUnit.SECONDS);
        // The save and open calls refuse a second call within 100 ms.
        Thread.sleep(120);
        return result;
    }

    /** A job whose multiple-edit page holds its model, as the edit page leaves it. */
    private static String jobWithModel() {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        // This model is what a save persists and what loadDraftModel later reads back as an
        // SSZEditPageComposeEntity.
        CompressModelCache.put(jobId, new SSZMediaCompressModel(1, new SSZEditPageComposeEntity()));
        return jobId;
    }

    private static String cover(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    @SuppressWarnings("unchecked")
    private List<SSZMediaDraftBoxModel> list(String userId) throws Exception {
        SSZMediaDraftBoxFunResult result = answer(cb -> drafts.getDraftBoxDatas(userId, "1003", 0, 10, "", cb));
        assertEquals(0, result.getCode());
        // The list is stored untyped in the result map under draft_box_list, hence the unchecked
        // cast.
        return (List<SSZMediaDraftBoxModel>) result.getResultMap().get("draft_box_list");
    }

    @Test
    public void aDraftIsSavedListedAndDeleted() throws Exception {
        String jobId = jobWithModel();
        String coverPath = cover("c1.jpg");
        SSZMediaDraftBoxFunResult saved = answer(cb -> drafts.saveDraftBoxData(
                new SSZMediaDraftBoxModel("u1", "1003", jobId, coverPath, ""), cb));
        assertEquals(0, saved.getCode());
        // The draft id is known only from the save result, and the rest of the test keys on it.
        String draftId = ((SSZMediaDraftBoxModel) saved.getResultMap().get("draft_box_data")).getDraftId();

        List<SSZMediaDraftBoxModel> listed = list("u1");
        assertEquals(1, listed.size());
        SSZMediaDraftBoxModel draft = listed.get(0);
        assertEquals(draftId, draft.getDraftId());
        assertEquals(jobId, draft.getJobId());
        assertEquals(SSZMediaDraft.MODEL_TYPE_MULTIPLE, draft.getModelType());
        assertTrue(new File(draft.getCoverLocalPath()).isFile());
        // The count is stored as an Integer, so it equals the boxed 1 here; a Long would not.
        assertEquals(1, answer(cb -> drafts.getDraftBoxCount("u1", "1003", null, cb)).getResultMap().get("draft_box_count"));
        // The saved model reads back as the job's edit model (rows are read off the main thread, as Room asks).
        SSZMediaDraft row = Executors.newSingleThreadExecutor()
                .submit(() -> DraftDatabase.queryDraftsByIds(Collections.singletonList(draftId)).get(0)).get();
        // Closing after this read on another thread lets the draft-box calls that follow open the
        // database again.
        DraftDatabase.close();
        assertTrue(DraftBoxNativeLoader.getInstance().loadDraftModel(row) instanceof SSZEditPageComposeEntity);

        assertEquals(0, answer(cb -> drafts.removeDraftBoxData(Collections.singletonList(draftId), cb)).getCode());
        assertTrue(list("u1").isEmpty());
        // Removing the draft deletes the whole folder that held its cover, not only the cover
        // file.
        assertFalse(new File(draft.getCoverLocalPath()).getParentFile().exists());
    }

    @Test
    public void savingAJobAgainReplacesItsDraftAndCover() throws Exception {
        String jobId = jobWithModel();
        String first = cover("c2.jpg");
        answer(cb -> drafts.saveDraftBoxData(new SSZMediaDraftBoxModel("u2", "1003", jobId, first, ""), cb));
        // The listed cover path is the draft box's own file and not the one passed in, as the
        // check below shows by getting a new path from the same source.
        String oldCover = list("u2").get(0).getCoverLocalPath();
        assertEquals(0, answer(cb -> drafts.saveDraftBoxData(
                new SSZMediaDraftBoxModel("u2", "1003", jobId, first, ""), cb)).getCode());

        List<SSZMediaDraftBoxModel> listed = list("u2");
        assertEquals(1, listed.size());
        assertTrue(new File(listed.get(0).getCoverLocalPath()).isFile());
        assertFalse(listed.get(0).getCoverLocalPath().equals(oldCover));
        // The earlier cover is deleted, so saving a job again leaves no stale cover file behind.
        assertFalse(new File(oldCover).exists());
    }

    @Test
    public void refusedCallsSayWhy() throws Exception {
        String coverPath = cover("c3.jpg");
        // No job registered under the id, then a job whose edit page left no model, then no cover.
        assertEquals(105, answer(cb -> drafts.saveDraftBoxData(
                new SSZMediaDraftBoxModel("u3", "1003", "no-such-job", coverPath, ""), cb)).getCode());
        // A job built with no general config and with no compress model in the cache.
        String bare = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder().build());
        assertEquals(105, answer(cb -> drafts.saveDraftBoxData(
                new SSZMediaDraftBoxModel("u3", "1003", bare, coverPath, ""), cb)).getCode());
        String jobId = jobWithModel();
        // With a valid job and model, an empty cover path gives a code of its own.
        assertEquals(103, answer(cb -> drafts.saveDraftBoxData(
                new SSZMediaDraftBoxModel("u3", "1003", jobId, "", ""), cb)).getCode());
        // None of the refused saves left a row for u3.
        assertTrue(list("u3").isEmpty());

        // A second save within 100 ms is refused as too frequent.
        BlockingQueue<SSZMediaDraftBoxFunResult> results = new LinkedBlockingQueue<>();
        drafts.saveDraftBoxData(new SSZMediaDraftBoxModel("u3", "1003", jobId, coverPath, ""), results::add);
        // The two saves go out back to back without answer, so the second lands inside the 100 ms
        // window of the first.
        drafts.saveDraftBoxData(new SSZMediaDraftBoxModel("u3", "1003", jobId, coverPath, ""), results::add);
        // The first answer in the queue is the refusal with code 1; the accepted save's answer is
        // left unread.
        assertEquals(1, results.poll(30, TimeUnit.SECONDS).getCode());

        // Deleting or opening a draft that is not there fails; a page of no size is refused.
        Thread.sleep(400);
        // The pause before this call keeps it clear of the frequency window of the saves above.
        assertEquals(104, answer(cb -> drafts.removeDraftBoxData(Collections.singletonList("missing"), cb)).getCode());
        assertEquals(104, answer(cb -> drafts.openDraftBoxEditPage(
                Robolectric.buildActivity(Activity.class).get(), "missing", cb)).getCode());
        // A page size of 0 gets the same code as the saves refused for a missing job.
        assertEquals(105, answer(cb -> drafts.getDraftBoxDatas("u3", "1003", 0, 0, null, cb)).getCode());
    }

    @Test
    public void theFeatureSwitchClosesTheDraftBox() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The switch is written before init so that init sees it turned off.
        context.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_draft_box", false).commit();
        EndpointScheduler.init(context);
        SSZMediaDraftBoxFunResult result = answer(cb -> drafts.getDraftBoxCount("u4", "1003", null, cb));
        assertEquals(101, result.getCode());
        // The refusal carries the toast text from resources, not only a code.
        assertEquals(context.getString(R.string.media_sdk_draft_toggle_toast), result.getToastMsg());
        // The switch refuses the removal before the id is looked up, so the missing id gives 101
        // and not 104.
        assertEquals(101, answer(cb -> drafts.removeDraftBoxData(Collections.singletonList("any"), cb)).getCode());
    }
}
