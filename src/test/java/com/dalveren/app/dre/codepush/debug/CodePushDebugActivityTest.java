/*
 * Robolectric tests of the code-push debug screens. The first test clicks the entry screen's three
 * buttons, checks which class each started Intent targets, and builds the file tool from the
 * captured Intent to read its toast. The second writes through the MMKV tool's text fields and
 * rebuilds the tool from the same Intent to see the typed file and key restored. The third calls
 * the preference tool's writeValue and readValue directly with several numeric type codes.
 */
package com.dalveren.app.dre.codepush.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The code-push debug screen opens each storage tool with the Intent it builds; the MMKV and
 * preference tools write values that read back.
 */
@RunWith(RobolectricTestRunner.class)
public class CodePushDebugActivityTest {

    @Test
    public void entryScreenOpensEachToolAndTheFileToolShowsItsPaths() {
        CodePushDebugActivity debug = Robolectric.buildActivity(CodePushDebugActivity.class).setup().get();
        debug.findViewById(R.id.btn_file).performClick();
        // Kept because the file tool below is built from this same Intent.
        Intent files = shadowOf(debug).getNextStartedActivity();
        assertEquals(CodePushFileOperationActivity.class.getName(), files.getComponent().getClassName());
        debug.findViewById(R.id.btn_preference).performClick();
        assertEquals(CodePushPreferenceOperationActivity.class.getName(),
                shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
        debug.findViewById(R.id.btn_mmkv).performClick();
        assertEquals(CodePushMMKVOperationActivity.class.getName(),
                shadowOf(debug).getNextStartedActivity().getComponent().getClassName());

        // Building from the started Intent hands the file tool whatever extras the entry screen
        // put into it.
        CodePushFileOperationActivity fileTool = Robolectric.buildActivity(CodePushFileOperationActivity.class, files).setup().get();
        assertTrue(((CheckBox) fileTool.findViewById(R.id.check)).isChecked());
        fileTool.findViewById(R.id.btn_file).performClick();
        // The file tool starts with its check box ticked, and its file button toasts a path ending
        // in errorDir/errorTest.txt.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("errorDir/errorTest.txt"));
    }

    @Test
    public void mmkvToolWritesAValueThatReadsBackAndKeepsTheFileAndKeyTyped() {
        CodePushDebugActivity debug = Robolectric.buildActivity(CodePushDebugActivity.class).setup().get();
        debug.findViewById(R.id.btn_mmkv).performClick();
        Intent open = shadowOf(debug).getNextStartedActivity();
        // Built from the Intent the entry screen started, like the file tool above.
        CodePushMMKVOperationActivity tool = Robolectric.buildActivity(CodePushMMKVOperationActivity.class, open).setup().get();
        ((EditText) tool.findViewById(R.id.edit_file_name)).setText("cp_debug");
        ((EditText) tool.findViewById(R.id.edit_key_name)).setText("ratio");
        ((EditText) tool.findViewById(R.id.edit_type_name)).setText("7");
        // No value field is filled in, yet after the write, type 7 reads 1.0 back from the
        // cp_debug file.
        tool.findViewById(R.id.btn_write).performClick();
        assertEquals("1.0", tool.readValue("ratio", 7, "cp_debug"));
        // With an empty file name, the same key and type read back as an empty string.
        assertEquals("", tool.readValue("ratio", 7, ""));

        // A second instance from the same Intent restores the file and key typed into the first.
        CodePushMMKVOperationActivity again = Robolectric.buildActivity(CodePushMMKVOperationActivity.class, open).setup().get();
        assertEquals("cp_debug", ((EditText) again.findViewById(R.id.edit_file_name)).getText().toString());
        assertEquals("ratio", ((EditText) again.findViewById(R.id.edit_key_name)).getText().toString());
    }

    @Test
    public void preferenceToolKeepsEachTypeAndRefusesWhatDoesNotParse() {
        CodePushPreferenceOperationActivity tool = Robolectric.buildActivity(CodePushPreferenceOperationActivity.class).setup().get();
        // As used here: type 5 keeps 1.0; type 3 refuses 1.0, so writeValue returns false and the
        // key has no data; type 2 keeps a,b; type 6 answers false for a key never written; and
        // type 9 gives has not data.
        assertTrue(tool.writeValue("ratio", "1.0", 5, "cp_debug"));
        assertEquals("1.0", tool.readValue("ratio", 5, "cp_debug"));
        assertFalse(tool.writeValue("count", "1.0", 3, "cp_debug"));
        assertEquals("has not data", tool.readValue("count", 3, "cp_debug"));
        assertTrue(tool.writeValue("name", "a,b", 2, ""));
        // The set reads back joined by comma and space, so splitting on that gives its two items.
        assertEquals(2, tool.readValue("name", 2, "").split(", ").length);
        assertEquals("false", tool.readValue("missing", 6, "cp_debug"));
        assertEquals("has not data", tool.readValue("name", 9, ""));
    }
}
