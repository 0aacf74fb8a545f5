package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDKTest.node;
import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDKTest.templateFile;
import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDKTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.comp.live.wrapper.abs.EmptyVideoView;
import com.dalveren.leego.context.service.VVNotifyCenterImpl;
import com.dalveren.leego.render.common.IVVCallback;
import com.dalveren.leego.render.common.TranslationConfig;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.view.IGetExposureRect;
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveViewImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownWidget;
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInputImp;
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.DRENativeLivePlayerImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXDrawer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXDrawerImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.GXSliderImplNew;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.GXSliderNew;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateViewImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREPlayerViewWrapper;
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREVideoImpl;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The virtual views that an item card's template names, made and shown through the item-card SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ItemCardViewsTest.RealViewAnimator.class)
public class ItemCardViewsTest {

    /**
     * Lets ViewAnimator run its own code: Robolectric's shadow keeps a shown index of its own, which
     * TextSwitcher.setText (through the real ViewSwitcher.getNextView) does not read.
     */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final VVNotifyCenterImpl notifyCenter = new VVNotifyCenterImpl();

    /**
     * A "count-down" node of 90 seconds: the card is as tall as one digit cell, and its native timer shows
     * 00:01:30; a node whose end time has passed shows zero.
     */
    @Test
    public void countDownNodeShowsItsDuration() throws Exception {
        ItemCardVafContext context = context();
        install("timerCard", node("main", "view", "flex-direction", "column",
                node("timer", "count-down", "duration", "90")));

        Integer height = ItemCardSDK.INSTANCE.calculateItemCardViewHeightForDD(300, new com.alibaba.fastjson.JSONObject(), "timerCard", "1", context);
        assertEquals(Integer.valueOf((int) GXSize.dpToPx(18)), height);

        DRECountDownWidget timer = find(show(context, "timerCard", new com.alibaba.fastjson.JSONObject()), DRECountDownWidget.class);
        assertNotNull(timer);
        assertEquals("00:01:30", shown(timer));

        // An end time takes the place of the duration; one already past shows zero.
        install("endedCard", node("main", "view", "flex-direction", "column",
                node("timer", "count-down", "duration", "90", "end-timestamp", "1000")));
        assertEquals("00:00:00", shown(find(show(context, "endedCard", new com.alibaba.fastjson.JSONObject()), DRECountDownWidget.class)));
    }

    /** The colons between a count-down's fields take the node's colour. */
    @Test
    public void countDownColonsTakeTheNodeColour() throws Exception {
        ItemCardVafContext context = context();
        install("redTimerCard", node("main", "view", "flex-direction", "column",
                node("timer", "count-down", "duration", "90", "color", "#FF0000")));
        DRECountDownWidget timer = find(show(context, "redTimerCard", new com.alibaba.fastjson.JSONObject()), DRECountDownWidget.class);
        assertEquals(0xFFFF0000, ((TextView) timer.getChildAt(1)).getCurrentTextColor());
    }

    /** The running count-down shows the next second after one tick. */
    @Test
    public void countDownTicksEachSecond() throws Exception {
        ItemCardVafContext context = context();
        install("tickCard", node("main", "view", "flex-direction", "column",
                node("timer", "count-down", "duration", "90")));
        DRECountDownWidget timer = find(show(context, "tickCard", new com.alibaba.fastjson.JSONObject()), DRECountDownWidget.class);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:01:29", shown(timer));
    }

    /** A text and an input node bound to the card's data: the text shows its value, the input its hint. */
    @Test
    public void textAndInputNodesShowTheirBoundData() throws Exception {
        ItemCardVafContext context = context();
        install("formCard", node("main", "view", "flex-direction", "column",
                node("title", "text", "value", "${title}"), node("note", "input", "placeholder", "${hint}")));
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("title", "Hello");
        data.put("hint", "Type here");

        View card = show(context, "formCard", data);
        assertEquals("Hello", find(card, DRENativeTextImp.class).getText().toString());
        assertEquals("Type here", find(card, DRENativeInputImp.class).getHint().toString());
    }

    /** A rich text whose text is a number, on a page with a script language, is parsed as plain text. */
    @Test
    public void richTextWithANumberParsesUnderALanguage() {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("text", 5);
        assertNotNull(RichTextHelper.parseObjectRichText(map, null, null, DRELanguage.MYANMAR));
    }

    /**
     * A "touchable" node of type TouchableOpacity: pressed, its view dims to the active opacity; released, it
     * is whole again.
     */
    @Test
    public void touchableNodeDimsWhilePressed() throws Exception {
        ItemCardVafContext context = context();
        install("touchCard", node("main", "touchable", "touchable-type", "TouchableOpacity", "active-opacity", "0.5"));
        View button = show(context, "touchCard", new com.alibaba.fastjson.JSONObject());

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0.5f, button.getAlpha(), 0f);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1f, button.getAlpha(), 0f);
    }

    /**
     * A text node inside a TouchableNativeFeedback node shows its text: the card is measured more than once, and
     * the pooled measuring text view, laid out before, is given the text again.
     */
    @Test
    public void textInsideTouchableShows() throws Exception {
        ItemCardVafContext context = context();
        install("labelCard", node("main", "touchable", "touchable-type", "TouchableNativeFeedback",
                node("label", "text", "value", "Tap")));
        assertEquals("Tap", find(show(context, "labelCard", new com.alibaba.fastjson.JSONObject()), DRENativeTextImp.class).getText().toString());
    }

    /**
     * A "translate" node shows the original text's button; a tap asks the page for the original state and the
     * button then offers the translation.
     */
    @Test
    public void translateNodeTogglesOnTap() throws Exception {
        ItemCardVafContext context = context();
        install("translateCard", node("main", "view", "flex-direction", "column",
                node("tr", "translate", "original-text", "Show original", "translate-text", "Translate",
                        "toast-text", "Done")));
        List<TranslationConfig> asked = new ArrayList<>();
        notifyCenter.addEventListener(VVNotifyCenter.TRANSLATE, new IVVCallback() {
            @Override
            public Object call(Object... params) {
                return asked.add((TranslationConfig) params[1]);
            }
        });
        DRETranslateViewImpl button = find(show(context, "translateCard", new com.alibaba.fastjson.JSONObject()), DRETranslateViewImpl.class);
        assertEquals("Show original", button.getText().toString());
        assertTrue(button.getVirtualView().getComMeasuredWidth() > 0);

        button.performClick();
        assertEquals("original", asked.get(0).getState());
        assertEquals("Done", asked.get(0).getToastText());
        assertEquals("Translate", button.getText().toString());
    }

    /** An "audio-wave" node follows the page's recording: a loud chunk raises its bars, the record's stop rests them. */
    @Test
    public void audioWaveNodeFollowsTheRecording() throws Exception {
        ItemCardVafContext context = context();
        install("waveCard", node("main", "view", "flex-direction", "column",
                node("wave", "audio-wave", "width", "255px", "height", "60px")));
        DREAudioWaveViewImpl wave = find(show(context, "waveCard", new com.alibaba.fastjson.JSONObject()), DREAudioWaveViewImpl.class);
        assertEquals((int) GXSize.dpToPx(60), wave.getVirtualView().getComMeasuredHeight());

        byte[] loud = new byte[64];
        for (int i = 0; i < loud.length; i += 2) {
            loud[i + 1] = 0x40;
        }
        notifyCenter.triggerEvent(VVNotifyCenter.ON_AUDIO_RECORD_REAL_TIME_DATA, context.getPageId(),
                new VVNotifyCenter.AudioRecordRealTimeData("a1", loud, false));
        ShadowLooper.idleMainLooper();
        assertTrue(field(wave, "amplitude") > 0.5f);
    }

    /** A destroyed "audio-wave" node leaves the page's notify center: a later quiet chunk no longer lowers its bars. */
    @Test
    public void destroyedAudioWaveNodeStopsListening() throws Exception {
        ItemCardVafContext context = context();
        install("deadWaveCard", node("main", "view", "flex-direction", "column", node("wave", "audio-wave")));
        View card = show(context, "deadWaveCard", new com.alibaba.fastjson.JSONObject());
        context.getCurActivity().setContentView(card);
        DREAudioWaveViewImpl wave = find(card, DREAudioWaveViewImpl.class);
        wave.getVirtualView().destroy();
        byte[] quiet = new byte[64];
        java.util.Arrays.fill(quiet, (byte) 1);
        notifyCenter.triggerEvent(VVNotifyCenter.ON_AUDIO_RECORD_REAL_TIME_DATA, context.getPageId(),
                new VVNotifyCenter.AudioRecordRealTimeData("a1", quiet, false));
        ShadowLooper.idleMainLooper();
        assertEquals(1f, field(wave, "amplitude"), 0f);
    }

    /** A "live-player" node holds the player of its stream, which the page's card events play and pause. */
    @Test
    public void livePlayerNodePlaysItsStream() throws Exception {
        ItemCardVafContext context = context();
        install("liveCard", node("main", "view", "flex-direction", "column",
                node("live", "live-player", "live-id", "L1", "url", "live/s1.flv", "height", "90px")));
        DRENativeLivePlayerImpl player = find(show(context, "liveCard", new com.alibaba.fastjson.JSONObject()), DRENativeLivePlayerImpl.class);
        EmptyVideoView video = player.getLiveVideo();
        assertEquals("L1", video.getLiveId());
        assertTrue(video.getSource().contains("\"url\":\"live/s1.flv\""));

        notifyCenter.triggerEvent(VVNotifyCenter.PLAY_LIVE_PLAYER, context.getPageId(), "{\"liveId\":\"L1\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());
        notifyCenter.triggerEvent(VVNotifyCenter.PAUSE_LIVE_PLAYER, context.getPageId(), "{\"liveId\":\"L1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, video.getVisibility());
    }

    /**
     * A "video" node holds the in-card player of its video, as tall as the node; shown, its player prepares and plays
     * the url when the page's playVideo event names its video.
     */
    @Test
    public void videoNodeHoldsAndPlaysItsVideo() throws Exception {
        ItemCardVafContext context = context();
        install("videoCard", node("main", "view", "flex-direction", "column",
                node("video", "video", "url", "video/v1.mp4", "video-id", "v1", "mute", "true", "height", "90px")));
        View card = show(context, "videoCard", new com.alibaba.fastjson.JSONObject());
        DREVideoImpl video = find(card, DREVideoImpl.class);
        assertEquals("video/v1.mp4", video.getVideoModel().getUrl());
        assertEquals((int) GXSize.dpToPx(90), video.getVirtualView().getComMeasuredHeight());

        context.getCurActivity().setContentView(card);
        notifyCenter.triggerEvent("playVideo", (double) context.getPageId(), "{\"videoId\":\"v1\"}");
        ShadowLooper.idleMainLooper();
        DREPlayerViewWrapper player = find(card, DREPlayerViewWrapper.class);
        assertEquals("video/v1.mp4", player.getVideoInfo(Collections.singletonList("url")).get("url"));
    }

    /**
     * A shown "highlight-video" node's video joins its page's highlight-video module, hidden and not yet played;
     * the page's playVideo event that names it plays it.
     */
    @Test
    public void highlightVideoNodePlaysOnItsPagesEvent() throws Exception {
        ItemCardVafContext context = context();
        install("highlightCard", node("main", "view", "flex-direction", "column",
                node("clip", "highlight-video", "url", "video/h1.mp4", "video-id", "h1", "height", "90px")));
        View card = show(context, "highlightCard", new com.alibaba.fastjson.JSONObject());
        context.getCurActivity().setContentView(card);
        DREVideoImpl video = find(card, DREVideoImpl.class);
        DREPlayerViewWrapper player = find(card, DREPlayerViewWrapper.class);
        assertEquals(0f, video.getPlayerBaseView().getAlpha(), 0f);
        assertNull(player.getVideoInfo(Collections.singletonList("url")).get("url"));

        notifyCenter.triggerEvent("playVideo", (double) context.getPageId(), "{\"videoId\":\"h1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("video/h1.mp4", player.getVideoInfo(Collections.singletonList("url")).get("url"));
    }

    /**
     * A "view-ability" node's layout, shown in the host's list, joins its page's view-ability module, which tells the
     * card (its event 33) once the layout is seen past its threshold.
     */
    @Test
    public void viewAbilityNodeTellsWhenItIsSeen() throws Exception {
        ItemCardVafContext context = context();
        install("seenCard", node("main", "view", "flex-direction", "column",
                node("seen", "view-ability", "visible-percent-threshold", "50", "height", "90px")));
        View card = show(context, "seenCard", new com.alibaba.fastjson.JSONObject());
        List<Object> eligible = new ArrayList<>();
        context.getEventManager().register(33, data -> eligible.add(data.paramMap.get("eligible")));

        ResultList list = new ResultList(context.getCurActivity());
        list.setLayoutManager(new LinearLayoutManager(context.getCurActivity()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        context.getCurActivity().setContentView(list);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList(true), eligible);
    }

    /** The host's list of search results: nothing above it hides its items. */
    public static class ResultList extends RecyclerView implements IGetExposureRect {
        public ResultList(android.content.Context context) {
            super(context);
        }

        @Override
        public Rect getExposureRect() {
            return new Rect();
        }

        @Override
        public Pair<Rect, Float> getUnExposureRect() {
            return new Pair<>(new Rect(), 0f);
        }
    }

    /** A "drawer" node in a DRE page is the drawer container, its native view a horizontal drawer holding its item. */
    @Test
    public void drawerNodeIsMadeFromItsTemplate() throws Exception {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("panel", com.alibaba.fastjson.JSON.parseArray("[{\"name\":\"Filters\"}]"));
        View page = showPage(folder.getRoot(), data, node("main", "view", "flex-direction", "column",
                node("drawer", "gaia-template", "sub-type", "drawer", "value", "${panel}", "height", "200px",
                        node("panel", "gaia-template", "sub-type", "panel"))),
                node("panel", "view", "width", "200px", "height", "200px", node("label", "text", "value", "${name}")));
        GXDrawerImpl drawer = find(page, GXDrawerImpl.class);
        assertTrue(drawer.getVirtualView() instanceof GXDrawer);
        assertEquals(1, drawer.getChildCount());
        List<String> texts = new ArrayList<>();
        collectTexts(((GXItemContainer) drawer.getChildAt(0)).getItemView(), texts);
        assertEquals(Collections.singletonList("Filters"), texts);
    }

    /**
     * A "flex-container" node in a DRE page lays its bound list out on one line, one item template per element.
     */
    @Test
    public void flexContainerNodeShowsItsItems() throws Exception {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("tags", com.alibaba.fastjson.JSON.parseArray("[{\"name\":\"A\"},{\"name\":\"B\"}]"));
        View page = showPage(folder.getRoot(), data, node("main", "view", "flex-direction", "column",
                node("tags", "gaia-template", "sub-type", "flex-container", "value", "${tags}", "height", "40px",
                        node("tag", "gaia-template", "sub-type", "tag"))),
                node("tag", "view", node("label", "text", "value", "${name}")));
        List<String> texts = new ArrayList<>();
        collectTexts(page, texts);
        assertEquals(java.util.Arrays.asList("A", "B"), texts);
    }

    /** A "slider" node in a DRE page: its pager's pages are the bound list's items. */
    @Test
    public void sliderNodeShowsItsPages() throws Exception {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("banners", com.alibaba.fastjson.JSON.parseArray("[{\"name\":\"A\"},{\"name\":\"B\"}]"));
        View page = showPage(folder.getRoot(), data, node("main", "view", "flex-direction", "column",
                node("banners", "gaia-template", "sub-type", "slider", "value", "${banners}", "height", "100px",
                        node("banner", "gaia-template", "sub-type", "banner"))),
                node("banner", "view", "width", "300px", "height", "100px", node("label", "text", "value", "${name}")));
        GXSliderImplNew slider = find(page, GXSliderImplNew.class);
        assertEquals(2, slider.getViewPager().getAdapter().getCount());
        assertTrue(slider.getVirtualView() instanceof GXSliderNew);
    }

    /**
     * A DRE page (its bundle's templates are the given node trees, the first its root) showing the data: the
     * root's native view as the page's container service makes it, bound and laid out.
     */
    private static View showPage(File dir, com.alibaba.fastjson.JSONObject data, Object[]... templates) throws Exception {
        return showPage(dir, data, "", templates);
    }

    static View showPage(File dir, com.alibaba.fastjson.JSONObject data, String switchOn, Object[]... templates) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The switch is on in the app's feature toggles, from the engine's next start.
        if (!switchOn.isEmpty()) {
            app.getSharedPreferences("feature_toggles", 0).edit().putBoolean(switchOn, true).commit();
        }
        com.dalveren.app.dre.DREManager.init(app, false);
        com.dalveren.leego.renderv3.vaf.framework.VVBundleContext bundle =
                (com.dalveren.leego.renderv3.vaf.framework.VVBundleContext) com.dalveren.leego.render.RenderDelegate
                        .getRenderFactory().createVVBundleContext(new com.dalveren.leego.packagemanager.model.DREBundleInfo(
                                null, "pageModule", 1, dir + "/pageModule.js", dir.getPath(),
                                false), app);
        for (Object[] template : templates) {
            File file = new File(bundle.getTemplateDir() + template[0] + ".out");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), templateFile((String) template[0], template));
        }
        com.dalveren.leego.renderv3.vaf.framework.VafContext page = new com.dalveren.leego.renderv3.vaf.framework.VafContext(
                bundle, new com.dalveren.leego.renderv3.vaf.framework.VVPageContext(1, "page", bundle));
        DREViewBase root = page.getViewManager().getView((String) templates[0][0], page);
        root.setExternalLayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setVDataSync(data, true);
        View view = page.getContainerService().prepareContainerForViewBase(root);
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof DRENativeTextImp) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static float field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(owner);
    }

    private ItemCardVafContext context() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return ItemCardSDK.INSTANCE.createItemCardVafContextForDD(activity, "dd", notifyCenter,
                new IItemCardViewBindImpression() {
                    @Override
                    public void onBindImpressionData(View impressionView, JSONObject impressionData) {
                    }

                    @Override
                    public void onUnBindImpressionData(View impressionView) {
                    }
                });
    }

    /** Installs an item card (version 1) whose entry template "main" is the given node tree. */
    private void install(String id, Object[] root, Object[]... items) throws Exception {
        File dir = folder.newFolder(id);
        write(new File(dir, "config.json"),
                "{\"itemCardUsage\":{\"" + id + "\":{\"protocolVersion\":\"1\",\"templateVersion\":\"1\"}}}");
        File card = new File(dir, id + "_1");
        write(new File(card, "config.json"), "{\"entry\":\"main\"}");
        write(new File(card, "manifest.json"), "{}");
        write(new File(card, "manifest-image.json"), "{}");
        File template = new File(card, id + ".bundle/template_v3/main.out");
        template.getParentFile().mkdirs();
        Files.write(template.toPath(), templateFile("main", root));
        for (Object[] item : items) {
            Files.write(new File(template.getParentFile(), item[0] + ".out").toPath(), templateFile((String) item[0], item));
        }
        assertTrue(ItemCardAssetManger.INSTANCE.addExternalBundlesByPath(RuntimeEnvironment.getApplication(), dir.getPath()));
    }

    /** The card's native view as the item-card view shows it: made, bound to the data and laid out. */
    private static View show(ItemCardVafContext context, String id, com.alibaba.fastjson.JSONObject data) {
        String entry = ItemCardSDK.INSTANCE.getItemCardEntry(false, "", 0, id, "1");
        View container = context.getContainerService().getContainerOfItemCardView(entry, id, "1", "", context);
        DREViewBase root = ((IContainer<?>) container).getVirtualView();
        root.setExternalLayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setVDataSync(data, true);
        ShadowLooper.idleMainLooper();
        return container;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The timer's fields as shown: each field's tens and units digits, a colon between fields. */
    private static String shown(DRECountDownWidget timer) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < timer.getChildCount(); i++) {
            View child = timer.getChildAt(i);
            if (child instanceof TextView) {
                text.append(((TextView) child).getText());
            } else {
                text.append(digit(child, com.dalveren.leego.renderv3.R.id.ten_digits_ts))
                        .append(digit(child, com.dalveren.leego.renderv3.R.id.single_digits_ts));
            }
        }
        return text.toString();
    }

    private static CharSequence digit(View field, int id) {
        return ((TextView) ((TextSwitcher) field.findViewById(id)).getCurrentView()).getText();
    }
}
