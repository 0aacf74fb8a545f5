/*
 * Drives the mention text input that the React host's "SSZTextInput" view manager creates, typing
 * into it one key at a time the way a user would, and checks the events it sends, its props and
 * its commands. The manager's addMention and addText commands change the text, and the native
 * module of the same name then reads that text back by view tag. Both tests build the input
 * through typed, so it always has the id 7, which is the tag that appears in the event names and
 * in the module query.
 */
package com.dalveren.sz.luckyvideo.common.rn.mention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.dalveren.app.react.ShadowArguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Arguments class is instrumented and shadowed so that the maps and arrays the module builds
 * can be created off a real React runtime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class TextInputViewManagerTest {

    @Test
    public void theHostsInputTakesItsPropsAndFillsTheMentionBeingTyped() {
        ReactHost host = new ReactHost();
        TextInputViewManager manager = host.viewManager("SSZTextInput");
        // After typing, the text is "hi @an": an "@" followed by letters that are still being
        // typed.
        MentionEditText input = typed(host, manager, "hi ", "@", "an");
        manager.setPlaceholder(input, "Say something");
        assertEquals("Say something", input.getHint().toString());
        // The event names carry the view id set in typed, so "7:KeywordChanged" means the input
        // reported the keyword after the "@".
        assertTrue(host.events.toString(), host.events.contains("7:KeywordChanged"));

        mention(manager, input);
        // The partial "@an" is replaced by the picked "@ann", and a space is added after it so
        // that typing can go on.
        assertEquals("hi @ann ", input.getText().toString());
        // The cursor is moved to the end first, so that addText inserts "#fun" after the mention's
        // trailing space.
        input.setSelection(input.length());
        manager.receiveCommand(input, manager.getCommandsMap().get("addText"), JavaOnlyArray.of("#fun"));
        assertEquals("hi @ann #fun", input.getText().toString());
        // An "@" followed by a space ends the mention unfilled.
        input.getText().append("@");
        input.getText().append(" ");
        assertTrue(host.events.toString(), host.events.contains("7:MentionEnd"));
    }

    @Test
    public void theHostsModuleReadsTheTextMentionsAndHashtagsOfTheInputOfThatTag() {
        ReactHost host = new ReactHost();
        TextInputViewManager manager = host.viewManager("SSZTextInput");
        MentionEditText input = typed(host, manager, "hi ", "@", "an");
        mention(manager, input);
        input.getText().append("#fun");
        // The input is attached to a resumed activity so the module can find the view by its tag.
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        page.setContentView(input);
        host.context.onHostResume(page);
        TextInputModule module = host.nativeModule("SSZTextInput");

        ReadableMap data = inputData(module, 7);
        assertEquals("hi @ann #fun", data.getString("text"));
        ReadableMap mention = data.getArray("mentions").getMap(0);
        assertEquals("ann", mention.getString("name"));
        assertEquals("{\"uid\":9}", mention.getString("extra"));
        // In "hi @ann #fun" the "@" is at index 3 and the mention ends before the space at index
        // 7.
        assertEquals(3, mention.getInt("start"));
        assertEquals(7, mention.getInt("end"));
        assertEquals("#fun", data.getArray("hashtags").getMap(0).getString("tag"));
        // The "#" comes after "hi @ann " and so sits at index 8.
        assertEquals(8, data.getArray("hashtags").getMap(0).getInt("start"));
        // No input of that tag: an empty answer.
        assertEquals(0, inputData(module, 8).toHashMap().size());
    }

    private static MentionEditText typed(ReactHost host, TextInputViewManager manager, String... keys) {
        // The view manager reads display metrics when it creates views, so they are set up first.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(host.context);
        MentionEditText input = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        input.setId(7);
        // Each key is appended on its own, so the input's text listeners see every step, just as
        // they would while the user types.
        for (String key : keys) input.getText().append(key);
        return input;
    }

    /** The page picks "ann" for the mention typed at 3. */
    private static void mention(TextInputViewManager manager, MentionEditText input) {
        // The mention's text replaces what was typed after "@". Its extra string is returned
        // unchanged in the module's "extra" field.
        manager.receiveCommand(input, manager.getCommandsMap().get("addMention"),
                JavaOnlyArray.of("{\"id\":3,\"text\":\"@ann\",\"extra\":\"{\\\"uid\\\":9}\"}"));
    }

    private static ReadableMap inputData(TextInputModule module, int tag) {
        List<Object> answers = new ArrayList<>();
        // Both resolve and reject store their first argument, so a rejection shows up as the
        // answer rather than being lost.
        module.getInputData(tag, new PromiseImpl(args -> answers.add(args[0]), args -> answers.add(args[0])));
        // The module answers through the main looper, so the looper is drained before the answer
        // is read.
        ShadowLooper.idleMainLooper();
        return (ReadableMap) answers.get(0);
    }
}
