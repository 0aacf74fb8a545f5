/*
 * Runs the newer magic effect edit page on a single video under Robolectric. The test makes a
 * media job whose magic provider answers at once with one tab holding m1 and m2. It registers an
 * empty edit entity and a video size for the job, then opens the page with the job's media and a
 * single-video flag. Tapping m2 and then done is expected to store m2 both on the edit entity and
 * on the media the page returns.
 */
package com.dalveren.sz.mediasdk.magicedit.activity;

import static org.junit.Assert.assertEquals;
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
import com.dalveren.sz.mediasdk.magic.MagicEffectMemoryCache;
import com.dalveren.sz.mediasdk.magic.MagicEffectSelectView;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicTable;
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
public class SSZMagicEffectEditNewActivityTest {

    /**
     * The page opened on one video lists the job's magics; a tapped magic and done keep it on the
     * job's edit and on the media, and tell the edit page "has_edit".
     */
    @Test
    public void aPickedMagicIsKeptOnTheEditAndTheMedia() {
        String jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder().build());
        SSZMediaMagicTable tab = new SSZMediaMagicTable("tab1", "Hot", Arrays.asList(
                new SSZMediaMagicEffectEntity(new SSZMediaMagicModel("m1"), "tab1"),
                new SSZMediaMagicEffectEntity(new SSZMediaMagicModel("m2"), "tab1")));
        // Answers synchronously with the one tab, whatever id or type it is asked for.
        JobUtils.getJob(jobId).setMagicProvider((id, magicType, callback) -> callback.onSuccess(Arrays.asList(tab)));
        // Emptied so tabs cached by an earlier test don't replace the provider's answer.
        MagicEffectMemoryCache.getInstance().magicTabCache.clear();
        SSZEditPageComposeEntity composeEntity = new SSZEditPageComposeEntity();
        EditPageManager.getInstance().putComposeEntity(jobId, composeEntity);
        // 720x1280 is recorded as the job's video size before the page opens.
        EditPageManager.getInstance().setVideoSize(jobId, new int[]{720, 1280});
        MediaEditBottomBarEntity media = new MediaEditBottomBarEntity();
        media.setJobId(jobId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZMagicEffectEditNewActivity.class);
        intent.putExtra("magic_entity", media);
        // false marks a single video, matching the one media in the intent.
        intent.putExtra("is_multi_video", false);
        // setup runs create, start and resume; idling the main looper then delivers anything those
        // steps posted.
        SSZMagicEffectEditNewActivity page =
                Robolectric.buildActivity(SSZMagicEffectEditNewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MagicEffectSelectView selectView = page.findViewById(R.id.magic_select_view);
        // The list for tab tab1, taken from the select view's cache of tab fragments.
        RecyclerView list = selectView.adapter.fragmentCache.get("tab1").recyclerView;
        // Measured and laid out so the RecyclerView binds view holders that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        // Position 1 is m2, the second entity in the tab.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.iv_done).performClick();

        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("has_edit", false));
        assertEquals("m2", composeEntity.getMagicEffectEntity().getUuid());
        // The media comes back under the same extra key it went in with, now carrying m2.
        MediaEditBottomBarEntity returned =
                (MediaEditBottomBarEntity) shadow.getResultIntent().getExtras().get("magic_entity");
        assertEquals("m2", returned.getMagicEffectEntity().getUuid());
        assertTrue(page.isFinishing());
    }
}
