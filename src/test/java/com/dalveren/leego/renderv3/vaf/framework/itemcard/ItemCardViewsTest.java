package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDKTest.node;
import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDKTest.templateFile;
import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDKTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.e;
import com.dalveren.leego.context.service.VVNotifyCenterImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownWidget;
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInputImp;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp;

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

    /**
     * A "count-down" node of 90 seconds: the card is as tall as one digit cell, and its native timer shows
     * 00:01:30; a node whose end time has passed shows zero.
     */
    @Test
    public void countDownNodeShowsItsDuration() throws Exception {
        ItemCardVafContext context = context();
        install("timerCard", node("main", "view", "flex-direction", "column",
                node("timer", "count-down", "duration", "90")));

        Integer height = ItemCardSDK.INSTANCE.calculateItemCardViewHeightForDD(300, new e(), "timerCard", "1", context);
        assertEquals(Integer.valueOf((int) GXSize.dpToPx(18)), height);

        DRECountDownWidget timer = find(show(context, "timerCard", new e()), DRECountDownWidget.class);
        assertNotNull(timer);
        assertEquals("00:01:30", shown(timer));

        // An end time takes the place of the duration; one already past shows zero.
        install("endedCard", node("main", "view", "flex-direction", "column",
                node("timer", "count-down", "duration", "90", "end-timestamp", "1000")));
        assertEquals("00:00:00", shown(find(show(context, "endedCard", new e()), DRECountDownWidget.class)));
    }

    /** The running count-down shows the next second after one tick. */
    @Test
    public void countDownTicksEachSecond() throws Exception {
        ItemCardVafContext context = context();
        install("tickCard", node("main", "view", "flex-direction", "column",
                node("timer", "count-down", "duration", "90")));
        DRECountDownWidget timer = find(show(context, "tickCard", new e()), DRECountDownWidget.class);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:01:29", shown(timer));
    }

    /** A text and an input node bound to the card's data: the text shows its value, the input its hint. */
    @Test
    public void textAndInputNodesShowTheirBoundData() throws Exception {
        ItemCardVafContext context = context();
        install("formCard", node("main", "view", "flex-direction", "column",
                node("title", "text", "value", "${title}"), node("note", "input", "placeholder", "${hint}")));
        e data = new e();
        data.put("title", "Hello");
        data.put("hint", "Type here");

        View card = show(context, "formCard", data);
        assertEquals("Hello", find(card, DRENativeTextImp.class).getText().toString());
        assertEquals("Type here", find(card, DRENativeInputImp.class).getHint().toString());
    }

    /**
     * A "touchable" node of type TouchableOpacity: pressed, its view dims to the active opacity; released, it
     * is whole again.
     */
    @Test
    public void touchableNodeDimsWhilePressed() throws Exception {
        ItemCardVafContext context = context();
        install("touchCard", node("main", "touchable", "touchable-type", "TouchableOpacity", "active-opacity", "0.5"));
        View button = show(context, "touchCard", new e());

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
        assertEquals("Tap", find(show(context, "labelCard", new e()), DRENativeTextImp.class).getText().toString());
    }

    private static ItemCardVafContext context() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return ItemCardSDK.INSTANCE.createItemCardVafContextForDD(activity, "dd", new VVNotifyCenterImpl(),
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
    private void install(String id, Object[] root) throws Exception {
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
        assertTrue(ItemCardAssetManger.INSTANCE.addExternalBundlesByPath(RuntimeEnvironment.getApplication(), dir.getPath()));
    }

    /** The card's native view as the item-card view shows it: made, bound to the data and laid out. */
    private static View show(ItemCardVafContext context, String id, e data) {
        String entry = ItemCardSDK.INSTANCE.getItemCardEntry(false, "", 0, id, "1");
        View container = context.getContainerService().getContainerOfItemCardView(entry, id, "1", "", context);
        DREViewBase root = ((IContainer<?>) container).getVirtualView();
        root.setExternalLayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setVDataSync(data, true);
        ShadowLooper.idleMainLooper();
        return container;
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
