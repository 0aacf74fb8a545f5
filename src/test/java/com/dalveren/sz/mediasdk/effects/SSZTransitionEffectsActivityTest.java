/*
 * Exercises the single-media transition-effect page against a MockWebServer that answers for the
 * sticker service. open() points ServerStickerProvider at the server through a system property,
 * queues one effect list, builds a job with an empty composition and a video trimmed to 1000..9000
 * ms, registers the test on the default EventBus and starts the page, then waits until the tab's
 * list shows both effects. Tests tap an effect through the tab's RecyclerView and check the page's
 * list, its result, the job's composition and the EffectsChangedEvent posts gathered in events.
 * tearDown undoes the bus registration, the property and the server so none of them carries into
 * the next test.
 */
package com.dalveren.sz.mediasdk.effects;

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
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.effects.multiple.EffectListFragment;
import com.dalveren.sz.mediasdk.load.ServerStickerProvider;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.util.JobUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SSZTransitionEffectsActivityTest {

    /**
     * Every EffectsChangedEvent posted while the test is registered, in posting order; tests
     * assert both how many arrive and what they carry.
     */
    private final List<EffectsChangedEvent> events = new ArrayList<>();

    @Subscribe
    public void onEffectsChanged(EffectsChangedEvent event) {
        events.add(event);
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        System.clearProperty(ServerStickerProvider.URL_SETTING);
        server.shutdown();
    }

    private SSZEditPageComposeEntity composeEntity;

    /**
     * Opens the page on a video of a new job trimmed to 1000..9000 ms with the given effects; the sticker server
     * gives the effects "flash" and "zoom" (800 ms each) in the page's one tab.
     */
    private SSZTransitionEffectsActivity open(SSZTransitionEffectData... effects) throws Exception {
        server.start();
        // The provider reads its base URL from this system property; the tab request checked below
        // goes to its /effects path.
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString());
        // Only one response is queued, so the page's one tab request gets the two-effect list in
        // the order flash, zoom that tap positions 0 and 1 rely on.
        server.enqueue(new MockResponse().setBody("{\"list\":[" + json("flash") + "," + json("zoom") + "]}"));
        String jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder().build());
        composeEntity = new SSZEditPageComposeEntity();
        // An empty composition registered under the job, which the done test expects to fill and
        // the back test expects to stay empty.
        EditPageManager.getInstance().putComposeEntity(jobId, composeEntity);
        EditPageManager.getInstance().setVideoSize(jobId, new int[]{720, 1280});
        TrimVideoParams trim = new TrimVideoParams();
        trim.setVideoPath("/sdcard/clip.mp4");
        trim.setWidth(720);
        trim.setHeight(1280);
        trim.setLeftRange(0);
        // The whole video spans 0..10000 ms and the kept span 1000..9000 ms; 1000 is where a
        // tapped effect is expected to start.
        trim.setRightRange(10000);
        trim.setChooseLeftTime(1000);
        trim.setChooseRightTime(9000);
        SSZTrimmerEntity trimmer = new SSZTrimmerEntity();
        trimmer.setTrimVideoParams(trim);
        MediaEditBottomBarEntity media = new MediaEditBottomBarEntity();
        media.setJobId(jobId);
        media.setPath("/sdcard/clip.mp4");
        media.setTrimmerEntity(trimmer);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list; the effects
        // passed in become the media's former effects.
        media.setTransitionEffectList(new ArrayList<>(Arrays.asList(effects)));
        // Registered before the page is built so any event it posts from creation onward is
        // caught.
        EventBus.getDefault().register(this);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZTransitionEffectsActivity.class);
        intent.putExtra("effect_entity", media);
        intent.putExtra("effect_magictype", 1);
        intent.putExtra("pre_page", "video_edit_page");
        SSZTransitionEffectsActivity page = Robolectric.buildActivity(SSZTransitionEffectsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Blocks up to 30 seconds for the page's effect request, whose query carries the job id
        // and tab id 1.
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/api/sticker/effects?job_id=" + jobId + "&effect_type="));
        assertTrue(request.getPath().endsWith("&tab_id=1"));
        // The tab's fragment is stored under its tab id "1".
        EffectListFragment tab = (EffectListFragment) page.mSSZEffectSelectView.mPagerAdapter.fragments.get("1");
        // The list fills after the response comes back asynchronously, so each round idles the
        // main looper and sleeps 20 ms, at most 1500 rounds (about 30 s), until both effects are
        // in the adapter; on timeout it exits without failing.
        for (int i = 0; i < 1500 && tab.recyclerView.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return page;
    }

    /**
     * Server-side form of an effect, matching model(): the id doubles as its name, with a red mask
     * colour and an 800 ms duration.
     */
    private static String json(String id) {
        return "{\"effectId\":\"" + id + "\",\"effectName\":\"" + id + "\",\"maskColor\":\"#FF0000\",\"effectTime\":800}";
    }

    private static SSZTransitionEffectModel model(String id) {
        return new SSZTransitionEffectModel(id, id, "#FF0000", 800);
    }

    /** Taps the tab's effect at the position. */
    private static void tapEffect(SSZTransitionEffectsActivity page, int position) {
        EffectListFragment tab = (EffectListFragment) page.mSSZEffectSelectView.mPagerAdapter.fragments.get("1");
        RecyclerView list = tab.recyclerView;
        // measure and layout give the RecyclerView a 1000x200 area so it binds view holders;
        // before a layout pass findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A tapped effect starts at the kept span's start (the player's time) and done hands it to the edit page. */
    @Test
    public void aTappedEffectIsAddedAtThePlayersTimeAndDoneHandsItOn() throws Exception {
        SSZTransitionEffectsActivity page = open();

        // Position 1 is "zoom".
        tapEffect(page, 1);
        page.findViewById(R.id.iv_done).performClick();

        assertEquals(1, page.mEffectList.size());
        SSZTransitionEffectData added = page.mEffectList.get(0);
        assertEquals("zoom", added.getEffectId());
        // Start is the kept span's start, 1000 ms, and the end adds the effect's 800 ms: 1000 +
        // 800 = 1800.
        assertEquals(1000, added.getVideoStartMillTime());
        assertEquals(1800, added.getVideoEndMillTime());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("has_edit", false));
        // Done also writes the list into the composition and posts exactly one event carrying it.
        assertEquals("zoom", composeEntity.getTransitionEffectList().get(0).getEffectId());
        assertEquals(1, events.size());
        assertEquals("zoom", events.get(0).effectList.get(0).getEffectId());
        assertTrue(page.isFinishing());
    }

    /** Back after a pick asks first; confirming drops the pick: the media's former effects are posted and the edit keeps its own. */
    @Test
    public void backAfterAPickAsksAndDiscardsIt() throws Exception {
        // The media arrives already holding "flash" at 2000..2800 ms.
        SSZTransitionEffectData former = new SSZTransitionEffectData(new SSZTransitionEffectEntity(model("flash")), 2000, 2800);
        SSZTransitionEffectsActivity page = open(former);

        tapEffect(page, 1);
        page.onBackPressed();
        assertFalse(page.isFinishing());
        // Confirms the discard dialog; idling lets its handler finish the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals(1, events.get(0).effectList.size());
        assertEquals("flash", events.get(0).effectList.get(0).getEffectId());
        // The composition created empty in open() stays empty, while the single event carries only
        // the former "flash", not the tapped "zoom".
        assertTrue(composeEntity.getTransitionEffectList().isEmpty());
        assertTrue(page.isFinishing());
    }

    /** Opened without its media while a job exists, the page closes. */
    @Test
    public void pageWithoutItsMediaCloses() {
        // A job exists but the Intent has no effect_entity extra, so setup alone finishes the
        // page; open() is not called, so no server request is made.
        SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder().build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZTransitionEffectsActivity.class)
                .putExtra("pre_page", "video_edit_page");
        assertTrue(Robolectric.buildActivity(SSZTransitionEffectsActivity.class, intent).setup().get().isFinishing());
    }
}
