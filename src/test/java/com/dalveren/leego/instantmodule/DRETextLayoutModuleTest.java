/*
 * Starts a pooled engine for a bundle rooted in the app's files directory and spins until it
 * reports ready. It then calls the text layout module's synchronous method from script twice: once
 * with three words, a 14px style limited to 2 lines and a width of 60, and once with an empty
 * text, an empty style object and the same width. The first answer is parsed as a JSON array of
 * line objects. The engine is handed back to the pool under its bundle name at the end.
 */
package com.dalveren.leego.instantmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.context.EngineStatus;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.pool.DREEnginePool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A script asks the engine's registered DRETextLayout for a text's lines at a width; the v3 text layout
 * measures them with the style's font and answers the lines as JSON, an empty text with nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DRETextLayoutModuleTest {

    @Test
    public void scriptGetsTheMeasuredLinesOfAText() {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        DREBundleInfo info = new DREBundleInfo(null, "p06pText", 1, new File(root, "main.js").getPath(), root.getPath(), false);
        DREEngine engine = DREEnginePool.INSTANCE.getOrCreateDREEngine(info, false);
        // Waits at most 30 seconds; if the engine never becomes ready the loop just ends, so a
        // slow start shows up as a failing call or assertion below rather than a hang.
        long deadline = System.currentTimeMillis() + 30_000;
        while (engine.getEngineStatus() != EngineStatus.EngineStateReady && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        String lines = (String) engine.evaluateJavaScript("__instantModuleManager.getModule('DRETextLayout')"
                + ".onTextLayoutSync('one two three', '{\"font-size\":\"14px\",\"lines\":2}', 60)", "text.js");
        JSONArray measured = JSON.parseArray(lines);
        // The first measured line carries the whole text, so at width 60 the three words are not
        // split across lines here.
        assertEquals("one two three", measured.getJSONObject(0).getString("text"));
        assertTrue(measured.getJSONObject(0).getFloatValue("height") > 0);
        // Empty text answers an empty string, not an empty JSON array.
        assertEquals("", engine.evaluateJavaScript(
                "__instantModuleManager.getModule('DRETextLayout').onTextLayoutSync('', '{}', 60)", "empty.js"));
        DREEnginePool.INSTANCE.releaseEngine("p06pText", engine);
    }
}
