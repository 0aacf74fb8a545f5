/*
 * Tests the draft database directly: saving, inserting, counting, paging, deleting, and upgrading
 * from schema version 1. Every DraftDatabase call goes through off, which runs it on a
 * single-thread executor, waits for the result and then closes the database, so each step opens it
 * again. Drafts are made for user u1 and business b1 and are keyed by model name, which the later
 * queries and deletes use as the id. The migration test writes a version 1 table by hand before
 * any step opens the database.
 */
package com.dalveren.sz.mediasdk.draftbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.dalveren.sz.mediasdk.draftbox.data.database.DraftDatabase;
import com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DraftBoxDatabaseTest {
    /**
     * One worker serves every step of a test and is stopped afterwards.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Room refuses the main thread, so each step runs on a worker as the draft box's tasks do. */
    private <T> T off(Callable<T> step) throws Exception {
        try {
            return worker.submit(step).get();
        } finally {
            // Closing after each step makes the next step reopen the database, which is when the
            // migration test's hand-built file is first read.
            DraftDatabase.close();
        }
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    private static SSZMediaDraft draft(String model, String job, int draftType, String shop, long time) {
        // The one time value fills both the created and the updated time, and the newest-first
        // order checked below follows it.
        return new SSZMediaDraft(0, "u1", "b1", job, 0, "/drafts/" + model, model, null, "cover.jpg",
                time, time, draftType, SSZMediaDraft.MODEL_TYPE_MULTIPLE, shop);
    }

    @Test
    public void draftsAreSavedListedAndDeleted() throws Exception {
        assertTrue(off(() -> DraftDatabase.saveDraft(draft("m1", "j1", 0, "s1", 1))));
        assertTrue(off(() -> DraftDatabase.saveDraft(draft("m2", "j1", 0, "s2", 2))));
        assertTrue(off(() -> DraftDatabase.insertDraft(draft("r1", "j1", SSZMediaDraft.DRAFT_TYPE_RETAKE, "0", 3))));
        // A second save of the same model updates its row.
        SSZMediaDraft resaved = new SSZMediaDraft(0, "u1", "b1", "j1", 4, "/drafts/m1", "m1", "v9", "cover2.jpg",
                5, 5, 0, SSZMediaDraft.MODEL_TYPE_MULTIPLE, "s1");
        // Its time of 5 moves m1 ahead of m2 (time 2), so the first single-row page is m1, now
        // with video id v9 and index 4.
        assertTrue(off(() -> DraftDatabase.saveDraft(resaved)));

        // Retake drafts are not listed; the newest comes first.
        assertEquals(2, (int) off(() -> DraftDatabase.queryDraftCount("u1", "b1", "")));
        // An empty shop id counts both normal drafts; s2 narrows the count to m2.
        assertEquals(1, (int) off(() -> DraftDatabase.queryDraftCount("u1", "b1", "s2")));
        List<SSZMediaDraft> page = off(() -> DraftDatabase.queryDraftsByPage("u1", "b1", 0, 1, null));
        assertEquals(1, page.size());
        assertEquals("m1", page.get(0).getModelName());
        assertEquals("v9", page.get(0).getVideoId());
        assertEquals(4, page.get(0).getSelectIndex());
        assertEquals("m2", off(() -> DraftDatabase.queryDraftsByPage("u1", "b1", 1, 5, null)).get(0).getModelName());

        // The retake record task removes only the job's retake draft.
        off(() -> new DeleteRetakeDraftRecordTask("j1", "u1", "b1").call());
        assertTrue(off(() -> DraftDatabase.queryRetakeDrafts("u1", "b1", "j1")).isEmpty());
        // A null shop id still counts m1 and m2, showing that the retake delete left them alone.
        assertEquals(2, (int) off(() -> DraftDatabase.queryDraftCount("u1", "b1", null)));

        assertTrue(off(() -> DraftDatabase.deleteDraftsByIds(Arrays.asList("m1", "m2"))));
        assertTrue(off(() -> DraftDatabase.queryDraftsByIds(Arrays.asList("m1"))).isEmpty());
        // With both rows gone a repeat delete returns false, so the result tells whether anything
        // was removed.
        assertFalse(off(() -> DraftDatabase.deleteDraftsByIds(Arrays.asList("m1"))));
    }

    @Test
    public void draftsOfSchemaVersionOneSurviveTheMigrations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("ssz_media_sdk.db"), null);
        old.execSQL(SSZMediaDraft.CREATE_TABLE_SQL);
        // Only version 1 columns are filled, so the draft type, model type and shop id checked
        // below must come from the migrations.
        old.execSQL("INSERT INTO sszme_draft_tbl (userId, businessId, jobId, selectIndex, draftDirectory, modelName,"
                + " videoId, coverName, createTime, lastUpdateTime) VALUES ('u1', 'b1', 'j1', 0, '/d', 'old', NULL, 'c', 1, 1)");
        // The user version 1 is what makes this file open as an old schema that needs migrating.
        old.setVersion(1);
        old.close();

        List<SSZMediaDraft> drafts = off(() -> DraftDatabase.queryDraftsByIds(Arrays.asList("old")));

        assertEquals(1, drafts.size());
        assertEquals(SSZMediaDraft.DRAFT_TYPE_DEFAULT, drafts.get(0).getDraftType());
        assertEquals(SSZMediaDraft.MODEL_TYPE_DEFAULT, drafts.get(0).getModelType());
        assertEquals("0", drafts.get(0).getShopId());
    }
}
