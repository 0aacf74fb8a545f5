/*
 * Drives the SSZTextInputHelper module against a real EditText found by its view id. It checks how
 * replace picks the range to edit, changes the text and reports the resulting cursor as JSON. A
 * view that is not an EditText gets an empty object back.
 */
package com.dalveren.sz.bizcommon.rn.textinput;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextInputModuleTest {
    @Test
    public void replacesTheGivenRangeOrTheSelectionOfTheInputOfThatTag() {
        ReactHost host = new ReactHost();
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        EditText input = new EditText(page);
        input.setId(5);
        input.setText("hello world");
        page.setContentView(input);
        // Resuming the React context with the page makes it the current activity, which is where
        // the module looks up view 5.
        host.context.onHostResume(page);
        TextInputModule module = host.nativeModule("SSZTextInputHelper");

        // Replacing 0..5 with the five letters of "HELLO" puts the cursor at 0 + 5 = 5, so start
        // and end are both 5.
        assertEquals("{\"start\":5,\"end\":5}", replace(module, 5, "{\"start\":0,\"end\":5,\"text\":\"HELLO\"}"));
        assertEquals("HELLO world", input.getText().toString());

        // A range past the text falls back to the selection, which then holds the new text.
        input.setSelection(6, 11);
        assertEquals("{\"start\":6,\"end\":9}", replace(module, 5, "{\"start\":3,\"end\":40,\"text\":\"all\"}"));
        assertEquals("HELLO all", input.getText().toString());

        // A range given end first: the cursor still goes after the new text.
        assertEquals("{\"start\":2,\"end\":2}", replace(module, 5, "{\"start\":5,\"end\":0,\"text\":\"hi\"}"));
        assertEquals("hi all", input.getText().toString());

        TextView label = new TextView(page);
        label.setId(6);
        page.setContentView(label);
        // Tag 6 now names a plain TextView, so the answer is an empty object.
        assertEquals("{}", replace(module, 6, "{\"text\":\"x\"}"));
    }

    private static String replace(TextInputModule module, int tag, String json) {
        ReactHost.Answer answer = new ReactHost.Answer();
        module.replace(tag, json, answer);
        // Idling the main looper first lets any work the module posted there run before the answer
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }
}
