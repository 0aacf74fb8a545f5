/*
 * Runs the magic effect edit page end to end under Robolectric. Each test makes a new media job
 * whose magic provider answers at once with one tab. It registers an empty edit entity and a video
 * size for that job, then opens the page with the job's media in its intent. Taps on the tab's
 * list, the clear button and the done button then show what the page writes to the edit entity and
 * to its result.
 */
package com.dalveren.sz.mediasdk.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.util.JobUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SSZMagicEffectEditActivityTest {

    /**
     * The edit entity registered for the job of the latest open call; the tests read what the page
     * wrote into it.
     */
    private SSZEditPageComposeEntity composeEntity;

    /** Opens the page on a media of a new job whose provider gives one tab of magics m1 and m2. */
    private SSZMagicEffectEditActivity open(SSZMediaMagicEffectEntity preselected) {
        String jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder().build());
        SSZMediaMagicTable tab = new SSZMediaMagicTable("tab1", "Hot", Arrays.asList(
                new SSZMediaMagicEffectEntity(new SSZMediaMagicModel("m1"), "tab1"),
                new SSZMediaMagicEffectEntity(new SSZMediaMagicModel("m2"), "tab1")));
        // The provider calls back synchronously with the single tab, whatever id or type it is
        // asked for.
        JobUtils.getJob(jobId).setMagicProvider((id, magicType, callback) -> callback.onSuccess(Arrays.asList(tab)));
        // Emptied so tabs cached by an earlier test don't take the place of this provider's
        // answer.
        MagicEffectMemoryCache.getInstance().magicTabCache.clear();
        composeEntity = new SSZEditPageComposeEntity();
        EditPageManager.getInstance().putComposeEntity(jobId, composeEntity);
        EditPageManager.getInstance().setVideoSize(jobId, new int[]{720, 1280});
        MediaEditBottomBarEntity media = new MediaEditBottomBarEntity();
        media.setJobId(jobId);
        media.setMagicEffectEntity(preselected);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZMagicEffectEditActivity.class);
        intent.putExtra("magic_entity", media);
        // setup takes the page through create, start and resume; idling the main looper then runs
        // anything those steps posted.
        SSZMagicEffectEditActivity page = Robolectric.buildActivity(SSZMagicEffectEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * The page lists the job's magic tabs from its provider; a tapped magic and done keep it on the
     * job's edit and hand the edit page "has_edit".
     */
    @Test
    public void aPickedMagicIsKeptOnTheEditAndDoneTellsTheEditPage() {
        SSZMagicEffectEditActivity page = open(null);

        // The list for tab tab1, taken from the adapter's cache of tab fragments.
        RecyclerView list = page.selectView.adapter.fragmentCache.get("tab1").recyclerView;
        // A RecyclerView binds no view holders until it is measured and laid out, so it is given a
        // size here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        // Position 1 is m2, the second entity in the tab.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.iv_done).performClick();

        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("has_edit", false));
        assertEquals("m2", composeEntity.getMagicEffectEntity().getUuid());
        assertTrue(page.isFinishing());
    }

    /** Clearing the media's magic and done takes it off the edit, as a change. */
    @Test
    public void clearingThePreselectedMagicTakesItOffTheEdit() {
        SSZMediaMagicEffectEntity m1 = new SSZMediaMagicEffectEntity(new SSZMediaMagicModel("m1"), "tab1");
        SSZMagicEffectEditActivity page = open(m1);
        // Set after open, so the edit starts with m1 applied when clear is tapped.
        composeEntity.setMagicEffectEntity(m1);

        page.findViewById(R.id.image_clear_magic).performClick();
        page.findViewById(R.id.iv_done).performClick();

        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("has_edit", false));
        // Even with m1 preselected, clearing counts as an edit and leaves no magic on the entity.
        assertNull(composeEntity.getMagicEffectEntity());
    }
}
