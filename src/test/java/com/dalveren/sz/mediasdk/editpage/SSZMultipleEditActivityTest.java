/*
 * Robolectric tests that drive SSZMultipleEditActivity from launch to its menus, sub pages and
 * back handling. Each test creates a media job through SSZMediaManager, calls one of the page's
 * static start methods from a plain host Activity, and then builds the page from the Intent the
 * host recorded. The job id links the pieces: the compose entity, the template params and the
 * page's view model all find their state through it in EditPageManager and SSZMediaManager.
 * Helpers share the config, file and launch steps, and the assertions read started intents, views,
 * dialogs and fragments.
 */
package com.dalveren.sz.mediasdk.editpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.data.CameraData;
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity;
import com.dalveren.sz.mediasdk.editpage.entity.SSZTakePageInfoEntity;
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams;
import com.google.gson.Gson;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.voiceover.SSZMediaVoiceOverActivity;
import com.dalveren.sz.mediasdk.magicedit.activity.SSZMagicEffectEditNewActivity;
import com.dalveren.sz.mediasdk.effects.multiple.SSZMultipleEffectActivity;

import android.os.Looper;
import com.dalveren.sz.mediasdk.editpage.multimediafiles.SSZSingleVideoSingleEditPageFragment;
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.SSZMultiMediaFilesContainerViewV2;
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.SSZSinglePictureSingleEditPageFragmentV2;
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerPanelHost;
import com.dalveren.sz.mediasdk.editpage.stickerduration.SSZMultipleStickerDurationActivity;
import com.dalveren.sz.mediasdk.config.SSZMediaMultipleVideoConfig;
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler;
import com.dalveren.sz.mediasdk.player.SSZFilterInfo;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon;
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import com.dalveren.sz.mediasdk.editpage.multimediafiles.MediaFilesPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Robolectric supplies the Android framework classes, the main looper and the shadows that record
 * started activities and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SSZMultipleEditActivityTest {

    /**
     * Writes a three-byte file with the given name into the application cache directory and
     * returns its path, so each SSZLocalMedia points at a file that exists. Calling it again with
     * the same name overwrites the earlier file, which lets several tests reuse p1.jpg and p2.jpg.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    /**
     * Creates a job with business id "1003" and opens the page on two 720x1280 JPEG picks. start()
     * only records an Intent on the host, so the page is built from getNextStartedActivity() and
     * taken through setup(), which creates, starts and resumes it.
     */
    private static SSZMultipleEditActivity openWithTwoPictures() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        ArrayList<SSZLocalMedia> picks = new ArrayList<>();
        picks.add(new SSZLocalMedia(1, picture("p1.jpg"), 0, "image/jpeg", 720, 1280));
        picks.add(new SSZLocalMedia(2, picture("p2.jpg"), 0, "image/jpeg", 720, 1280));
        // A bare Activity set up by Robolectric acts as the launcher. shadowOf(host) keeps the
        // intents it starts instead of opening them, and the page is built from that kept intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The job's own global config is handed to start, so the page is tied to the job created
        // just above.
        SSZMultipleEditActivity.start(host, picks, SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig(), null, "x");
        return Robolectric.buildActivity(SSZMultipleEditActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    /** The one-video mode puts every sub entity's medias, in order, back into the entity's medias. */
    @Test
    public void subEntitiesAreFlattenedInOrder() {
        SSZEditPageComposeEntity entity = new SSZEditPageComposeEntity();
        // The assertions expect exactly two medias, a then b, so the empty media added first must
        // be gone afterwards. Flattening therefore replaces the entity's medias, because appending
        // would leave three.
        entity.setEditPageModelType(1);
        entity.getMedias().add(new SSZEditPageMediaEntity());
        entity.setSubMultiMediaComposeEntity(new ArrayList<>());
        for (String path : new String[]{"a", "b"}) {
            SSZEditPageComposeEntity sub = new SSZEditPageComposeEntity();
            SSZEditPageMediaEntity media = new SSZEditPageMediaEntity();
            media.setPath(path);
            sub.getMedias().add(media);
            entity.getSubMultiMediaComposeEntity().add(sub);
        }
        // flattenSubEntities is reached through the companion's launcher object, so it runs
        // without any activity being built.
        SSZMultipleEditActivity.Companion.getLauncher().flattenSubEntities(entity);
        assertEquals(2, entity.getMedias().size());
        assertEquals("a", entity.getMedias().get(0).getPath());
        assertEquals("b", entity.getMedias().get(1).getPath());
    }

    /** Back with nothing changed closes the page; after a music change it asks first and stays. */
    @Test
    public void backClosesAnUnchangedPageAndAsksAfterAChange() throws Exception {
        SSZMultipleEditActivity unchanged = openWithTwoPictures();
        // With no change recorded, back finishes the page at once.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        // A fresh page is needed because the first one is already finishing.
        SSZMultipleEditActivity changed = openWithTwoPictures();
        // A null event is enough to mark the page as changed. The back press that follows must
        // then show a dialog and leave the activity running.
        changed.onMediaEditResourceChangeEvent(null);
        changed.onBackPressed();
        assertFalse(changed.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A camera take opens the page as "media_create", and the take's own files may go with it; a
     * template left for the job before is cleared.
     */
    @Test
    public void aCameraTakeOpensThePageAndMayDropItsFiles() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        // Template params are set before the launch so the final assertion can check that a
        // camera-take start clears them for this job.
        EditPageManager.getInstance().setTemplateParams(jobId, new SSZTemplateOneClipParams());
        SSZTakePageInfoEntity take = new SSZTakePageInfoEntity();
        // Gson fills only filePath and mediaType from the JSON, and every other CameraData field
        // keeps its default.
        CameraData shot = new Gson().fromJson(
                "{\"filePath\":\"" + picture("shot.jpg") + "\",\"mediaType\":\"image/jpeg\"}", CameraData.class);
        take.setCameraDataList(new ArrayList<>(Collections.singletonList(shot)));
        // This flag comes back later as getEnableDeleteFile() being TRUE on the page's view model.
        take.setShouldDeleteFile(true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This overload stores the compose entity in EditPageManager before any activity exists,
        // so the from-source value and the template state can be checked right after the intent is
        // recorded.
        SSZMultipleEditActivity.start(host, take, SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig());
        Intent jump = shadowOf(host).getNextStartedActivity();
        assertEquals("SSZMediaTakeFragment", jump.getStringExtra("pre_sub_page_name"));
        assertEquals("media_create", EditPageManager.getInstance().getComposeEntity(jobId).getFromSource());
        assertNull(EditPageManager.getInstance().getTemplateParams(jobId));

        SSZMultipleEditActivity page = Robolectric.buildActivity(SSZMultipleEditActivity.class, jump).setup().get();
        // One camera shot gives a data source of size 1.
        assertEquals(1, page.getViewModel().getDataSourceSize());
        assertEquals(Boolean.TRUE, page.getViewModel().getEnableDeleteFile());
    }

    /** Two pictures picked in the library open the multi-clip edit page, which shows them. */
    @Test
    public void picksFromTheLibraryOpenTheMultiClipEditPage() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build();
        String jobId = SSZMediaManager.getInstance().createMediaJob(config);
        // The config read back from the job is the one passed to start.
        SSZMediaGlobalConfig jobConfig = SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig();
        ArrayList<SSZLocalMedia> picks = new ArrayList<>();
        picks.add(new SSZLocalMedia(1, picture("p1.jpg"), 0, "image/jpeg", 720, 1280));
        picks.add(new SSZLocalMedia(2, picture("p2.jpg"), 0, "image/jpeg", 720, 1280));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting with "SSZNewMediaFragment" stores "media_library" as the compose entity's
        // from-source, as the lines below check.
        SSZMultipleEditActivity.start(host, picks, jobConfig, null, "SSZNewMediaFragment");
        Intent jump = shadowOf(host).getNextStartedActivity();
        // The recorded intent targets the edit activity itself.
        assertEquals(SSZMultipleEditActivity.class.getName(), jump.getComponent().getClassName());
        SSZEditPageComposeEntity stored = EditPageManager.getInstance().getComposeEntity(jobId);
        assertEquals("media_library", stored.getFromSource());

        SSZMultipleEditActivity page = Robolectric.buildActivity(SSZMultipleEditActivity.class, jump).setup().get();
        SSZEditPageComposeView compose = page.findViewById(R.id.edit_compose_view);
        assertEquals(View.VISIBLE, compose.getVisibility());
        // The compose view holds the same view model instance as the activity, so state set
        // through either one is seen by both.
        assertSame(page.getViewModel(), compose.getViewModel());
        assertEquals(2, page.getViewModel().getDataSourceSize());
        // The page has created its video player by the end of setup.
        assertNotNull(page.getVideoPlayer());
    }

    /**
     * Like openWithTwoPictures, but with one picture and an edit config carrying the given video
     * and image menu id arrays. This lets each menu test control which entries ll_bottom_menu
     * builds.
     */
    private static SSZMultipleEditActivity openWithMenus(int[] videoMenus, int[] imageMenus) throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaEditConfig edit = new SSZMediaEditConfig();
        edit.setVideoMenus(videoMenus);
        edit.setImageMenus(imageMenus);
        String jobId = SSZMediaManager.getInstance().createMediaJob(
                new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).setEditConfig(edit).build());
        ArrayList<SSZLocalMedia> picks = new ArrayList<>();
        picks.add(new SSZLocalMedia(1, picture("p1.jpg"), 0, "image/jpeg", 720, 1280));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMultipleEditActivity.start(host, picks, SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig(), null, "x");
        return Robolectric.buildActivity(SSZMultipleEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The job's sticker entry shows in the page's menu; a tap on it opens the sticker picker. */
    @Test
    public void theMenusStickerEntryOpensTheStickerPicker() throws Exception {
        // Id 5 in both lists gives exactly one menu entry.
        SSZMultipleEditActivity page = openWithMenus(new int[]{5}, new int[]{5});
        ViewGroup menu = page.findViewById(R.id.ll_bottom_menu);
        assertEquals(1, menu.getChildCount());
        menu.getChildAt(0).performClick();
        // The click posts the fragment transaction, and idling the main looper runs it so
        // findFragmentByTag can see the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("SSZStickerPickerDialogV2"));
    }

    /**
     * A page of one media shows the job's video entries in order; an entry only the picture list
     * names, and an id the menu has no action for, stay out.
     */
    @Test
    public void theMenuShowsTheJobsVideoEntriesItKnows() throws Exception {
        // There is only one picture, yet the entries follow the video list. Of 1, 99 and 12, the
        // test expects two children labelled Sound and Filter in that order, so 99 is dropped, and
        // 13, named only in the image list, never appears.
        SSZMultipleEditActivity page = openWithMenus(new int[]{1, 99, 12}, new int[]{13, 12});
        ViewGroup menu = page.findViewById(R.id.ll_bottom_menu);
        assertEquals(2, menu.getChildCount());
        // Each entry is a ViewGroup whose second child is its label TextView.
        assertEquals("Sound", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Filter", ((TextView) ((ViewGroup) menu.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    /** The job's voice-over entry opens the voice-over page on the job's clips, its result to request 108. */
    @Test
    public void theMenusVoiceOverEntryOpensTheVoiceOverPage() throws Exception {
        // An empty image list leaves only the video list's single entry.
        SSZMultipleEditActivity page = openWithMenus(new int[]{8}, new int[]{});
        ViewGroup menu = page.findViewById(R.id.ll_bottom_menu);
        assertEquals(1, menu.getChildCount());
        menu.getChildAt(0).performClick();
        // The voice-over page is started for result, so getNextStartedActivityForResult is used,
        // which also gives the request code.
        ShadowActivity.IntentForResult jump = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SSZMediaVoiceOverActivity.class.getName(), jump.intent.getComponent().getClassName());
        assertEquals(108, jump.requestCode);
        assertTrue(jump.intent.getBooleanExtra("is_multi_video", false));
        // The global config passed on carries the same job id as the page's view model, so the
        // voice-over page works on this job.
        SSZMediaGlobalConfig config = jump.intent.getParcelableExtra("global_config");
        assertEquals(page.getViewModel().getJobId(), config.getJobId());
    }

    /** The job's magic entry opens the magic page on the job's clips, its result to request 106. */
    @Test
    public void theMenusMagicEntryOpensTheMagicPage() throws Exception {
        // The same steps as the voice-over test, with id 6. This intent also carries the job id as
        // its own "jobId" extra.
        SSZMultipleEditActivity page = openWithMenus(new int[]{6}, new int[]{});
        ViewGroup menu = page.findViewById(R.id.ll_bottom_menu);
        assertEquals(1, menu.getChildCount());
        menu.getChildAt(0).performClick();
        ShadowActivity.IntentForResult jump = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SSZMagicEffectEditNewActivity.class.getName(), jump.intent.getComponent().getClassName());
        assertEquals(106, jump.requestCode);
        assertTrue(jump.intent.getBooleanExtra("is_multi_video", false));
        assertEquals(page.getViewModel().getJobId(), jump.intent.getStringExtra("jobId"));
        SSZMediaGlobalConfig config = jump.intent.getParcelableExtra("global_config");
        assertEquals(page.getViewModel().getJobId(), config.getJobId());
    }

    /** The job's effects entry opens the effect page on the job's composition, its result to request 109. */
    @Test
    public void theMenusEffectsEntryOpensTheEffectPage() throws Exception {
        // With id 9 the effect page gets the job id both as the "jobId" extra and inside the
        // global config. No is_multi_video flag is checked here.
        SSZMultipleEditActivity page = openWithMenus(new int[]{9}, new int[]{});
        ViewGroup menu = page.findViewById(R.id.ll_bottom_menu);
        assertEquals(1, menu.getChildCount());
        menu.getChildAt(0).performClick();
        ShadowActivity.IntentForResult jump = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SSZMultipleEffectActivity.class.getName(), jump.intent.getComponent().getClassName());
        assertEquals(109, jump.requestCode);
        assertEquals(page.getViewModel().getJobId(), jump.intent.getStringExtra("jobId"));
        SSZMediaGlobalConfig config = jump.intent.getParcelableExtra("global_config");
        assertEquals(page.getViewModel().getJobId(), config.getJobId());
    }

    /**
     * A sticker picked onto the layer and tapped gets the tool bubble; its duration entry opens the
     * sticker-duration page on that sticker and the layer's stickers, for result 107.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aStickersDurationEntryOpensTheStickerDurationPage() throws Exception {
        SSZMultipleEditActivity page = openWithMenus(new int[]{5}, new int[]{5});
        // The sticker layer is reached through the compose view, its edit panel container and the
        // sticker container.
        StickerPanelHost layer = page.getComposeView().getEditPanelContainer().getStickerContainer();
        StickerIcon icon = new StickerIcon();
        icon.imageId = "31";
        icon.path = picture("s31.png");
        // addPickedSticker turns the icon into the StickerVm that the layer holds and returns it.
        StickerVm sticker = layer.getStickerInstance().addPickedSticker(icon);
        // The sticker's tap, as its touch listener hands it on.
        layer.getStickerInstance().getStickerController().listener.onStickerClick(sticker);
        // After the tap the tooltip bubble is active, with its edit view hidden and its duration
        // view available.
        assertTrue(layer.getStickerTooltipView().isActive());
        assertEquals(View.GONE, layer.getStickerTooltipView().getEditView().getVisibility());

        // Clicking the duration view starts the duration page for request 107 and closes the
        // bubble, as the last assertion shows.
        layer.getStickerTooltipView().getDurationView().performClick();
        ShadowActivity.IntentForResult jump = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SSZMultipleStickerDurationActivity.class.getName(), jump.intent.getComponent().getClassName());
        assertEquals(107, jump.requestCode);
        assertEquals(sticker, jump.intent.getSerializableExtra("selecet_sticker_vm"));
        ArrayList<SSZMediaStickerTrimParam> all =
                (ArrayList<SSZMediaStickerTrimParam>) jump.intent.getSerializableExtra("all_sticker_list");
        // all_sticker_list holds one trim param per sticker on the layer. With one sticker there
        // is one entry, and it wraps the same StickerVm instance.
        assertEquals(1, all.size());
        assertSame(sticker, all.get(0).getStickerVm());
        assertFalse(layer.getStickerTooltipView().isActive());
    }

    /**
     * A job that exports each of its several videos (the endpoint's multi-file export on) shows one
     * video page a clip; a filter picked on the page goes to the shown clip.
     */
    @Test
    public void aMultiFileJobShowsAVideoPageForEachClip() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // EndpointScheduler is initialised on the app context before the flag is written.
        // enable_multi_file_export in media_endpoint_config is the switch that puts the page in
        // multi-file mode.
        EndpointScheduler.init(app);
        app.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_multi_file_export", true).commit();
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaMultipleVideoConfig multiple = new SSZMediaMultipleVideoConfig();
        // The job's multiple-video config is turned on as well, together with the endpoint flag
        // above.
        multiple.setSupportMultipleVideo(true);
        String jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder()
                .setGeneralConfig(general).setMultipleVideoConfig(multiple).build());
        ArrayList<SSZLocalMedia> picks = new ArrayList<>();
        // Two video picks, each given a duration argument of 10_000.
        picks.add(new SSZLocalMedia(1, picture("v1.mp4"), 10_000, "video/mp4", 720, 1280));
        picks.add(new SSZLocalMedia(2, picture("v2.mp4"), 10_000, "video/mp4", 720, 1280));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMultipleEditActivity.start(host, picks, SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig(), null, "x");
        SSZMultipleEditActivity page = Robolectric.buildActivity(SSZMultipleEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The flag is cleared as soon as the page is set up, so later tests start without it. The
        // pager checked below still shows two pages, so the page keeps the mode it chose when it
        // was created.
        app.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE).edit().clear().commit();
        // Idling lets the pager attach and resume its fragments.
        shadowOf(Looper.getMainLooper()).idle();

        // The pager sits inside multi_media_files_container under view_pager_id.
        ViewPager pager = page.findViewById(R.id.multi_media_files_container).findViewById(R.id.view_pager_id);
        MediaFilesPagerAdapter pages = (MediaFilesPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        // getItem(0) must return the resumed fragment for the first pick, which shows the first
        // pick's path in its page arguments.
        SSZSingleVideoSingleEditPageFragment first = (SSZSingleVideoSingleEditPageFragment) pages.getItem(0);
        assertTrue(first.isResumed());
        assertEquals(picks.get(0).getPath(), first.getPageArguments().mediaEntity.getPath());

        SSZFilterInfo filter = new SSZFilterInfo("f1", "t1", "/filters/f1");
        // Setting the view model's filter state is how a picked filter reaches the page.
        // Afterwards the shown clip's media entity holds the very same SSZFilterInfo instance.
        page.getViewModel().getFilterUpdateState().setValue(filter);
        assertSame(filter, first.getPageArguments().mediaEntity.getFilterInfo());
    }

    /** A post of photos shows one photo page a photo, each with the photo as its picture and its own edit panel. */
    @Test
    public void aMultiPhotoJobShowsAPhotoPageForEachPhoto() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        // Model type 1 is set on the job before start, and the page then shows the V2 multi-media
        // container.
        SSZMediaManager.getInstance().getJob(jobId).setEditPageModelType(1);
        ArrayList<SSZLocalMedia> picks = new ArrayList<>();
        picks.add(new SSZLocalMedia(1, picture("p1.jpg"), 0, "image/jpeg", 720, 1280));
        picks.add(new SSZLocalMedia(2, picture("p2.jpg"), 0, "image/jpeg", 720, 1280));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMultipleEditActivity.start(host, picks, SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig(), null, "x");
        SSZMultipleEditActivity page = Robolectric.buildActivity(SSZMultipleEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Idling lets the V2 container create and resume its page fragments.
        shadowOf(Looper.getMainLooper()).idle();

        SSZMultiMediaFilesContainerViewV2 container = page.getComposeView().getMultiMediaFilesContainerV2();
        assertEquals(View.VISIBLE, container.getVisibility());
        // One page for each of the two photos.
        assertEquals(2, container.getPagesAdapter().getItemCount());
        SSZSinglePictureSingleEditPageFragmentV2 first = container.getPagesAdapter().getPage(0);
        assertNotNull(first);
        assertTrue(first.isResumed());
        // The first page's current path is the first photo's path, and it has its own edit panel
        // container.
        assertEquals(picks.get(0).getPath(), first.getCurrentPath());
        assertNotNull(first.getEditPanelContainer());
    }

    /** Library picks after a take whose files may be dropped keep the user's own files. */
    @Test
    public void libraryPicksAfterATakeKeepTheirFiles() throws Exception {
        // The companion flag is set as a camera take would leave it. A library start afterwards
        // still leaves enableDeleteFile null rather than TRUE.
        SSZMultipleEditActivity.Companion.setShouldDeleteFile(true);
        assertNull(openWithTwoPictures().getViewModel().getEnableDeleteFile());
    }
}
