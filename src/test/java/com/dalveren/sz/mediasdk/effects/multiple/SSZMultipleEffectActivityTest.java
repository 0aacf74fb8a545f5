/*
 * Exercises the multi-clip effect page with an in-process EffectsProvider instead of a network
 * service. open() installs on a new job a provider that returns one tab "t1" and the effects flash
 * and zoom directly from its calls, stores a composition of one 10 s clip, and starts the page
 * with the job id in its Intent. Tests tap an effect through the tab's RecyclerView, then either
 * press done or back out through the confirmation dialog, and check the job's composition and the
 * result Intent. A single idle of the main looper after setup replaces any wait loop.
 */
package com.dalveren.sz.mediasdk.effects.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZTransitionEffectModel;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity;
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectData;
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectTable;
import com.dalveren.sz.mediasdk.load.EffectsProvider;
import com.dalveren.sz.mediasdk.util.JobUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SSZMultipleEffectActivityTest {

    private SSZEditPageComposeEntity composeEntity;

    /**
     * Opens the page on a job composed of one 10 s clip, whose provider gives one tab "t1" with the
     * effects "flash" and "zoom" (800 ms each).
     */
    private SSZMultipleEffectActivity open() {
        String jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder().build());
        // Each method calls its callback before returning, so tabs and effects are ready once
        // queued main-looper work has run.
        JobUtils.getJob(jobId).setEffectsProvider(new EffectsProvider() {
            @Override
            public void loadEffectTabs(String id, int effectType, EffectTabCallback callback) {
                // The tab's id "t1" is the key its fragment is stored under, not its title "Hot".
                callback.onSuccess(Collections.singletonList(new SSZTransitionEffectTable("Hot", "t1")));
            }

            @Override
            public void loadEffects(String id, int effectType, String tabId, EffectListCallback callback) {
                // The order fixes the tap positions: 0 is "flash", 1 is "zoom".
                callback.onSuccess(Arrays.asList(model("flash"), model("zoom")));
            }
        });
        SSZEditPageMediaEntity media = new SSZEditPageMediaEntity();
        media.setPath("/sdcard/clip.mp4");
        media.setDuration(10000);
        media.setVideoWidth(720);
        media.setVideoHeight(1280);
        composeEntity = new SSZEditPageComposeEntity();
        // Wrapped in an ArrayList so the composition holds a mutable list rather than the
        // immutable singleton list.
        composeEntity.setMedias(new ArrayList<>(Collections.singletonList(media)));
        EditPageManager.getInstance().putComposeEntity(jobId, composeEntity);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZMultipleEffectActivity.class);
        // The page finds the job and its composition through this id.
        intent.putExtra("jobId", jobId);
        intent.putExtra("effect_magictype", 7);
        intent.putExtra("pre_page", "video_edit_page");
        SSZMultipleEffectActivity page = Robolectric.buildActivity(SSZMultipleEffectActivity.class, intent).setup().get();
        // Runs work the page posted during setup before any tap.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static SSZTransitionEffectModel model(String id) {
        return new SSZTransitionEffectModel(id, id, "#FF0000", 800);
    }

    /** Taps the tab's effect at the position. */
    private static void tapEffect(SSZMultipleEffectActivity page, int position) {
        EffectListFragment tab = (EffectListFragment) page.getBinding().viewEffectSelect.mPagerAdapter.fragments.get("t1");
        RecyclerView list = tab.recyclerView;
        // A layout pass is needed before findViewHolderForAdapterPosition can return a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A tapped effect starts at the player's time; done stores it in the job's composition. */
    @Test
    public void aTappedEffectIsAddedAndDoneStoresItInTheComposition() {
        SSZMultipleEffectActivity page = open();

        tapEffect(page, 1);
        page.findViewById(R.id.iv_done).performClick();

        SSZTransitionEffectData added = composeEntity.getTransitionEffectList().get(0);
        assertEquals("zoom", added.getEffectId());
        // No trim is set, so the player's time is 0 and the end is 0 + 800 = 800.
        assertEquals(0, added.getVideoStartMillTime());
        assertEquals(800, added.getVideoEndMillTime());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("has_edit", false));
        assertTrue(page.isFinishing());
    }

    /** Back after a pick asks first; confirming leaves without storing it. */
    @Test
    public void backAfterAPickAsksAndDropsIt() {
        SSZMultipleEffectActivity page = open();

        // Taps "flash" this time.
        tapEffect(page, 0);
        page.onBackPressed();
        assertFalse(page.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(composeEntity.getTransitionEffectList().isEmpty());
        // With a default of true, the check passes only if the result carries has_edit explicitly
        // set to false.
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("has_edit", true));
        assertTrue(page.isFinishing());
    }
}
