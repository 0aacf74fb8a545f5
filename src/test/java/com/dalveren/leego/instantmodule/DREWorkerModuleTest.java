/*
 * Writes a worker script into the app's files directory and starts a page engine for a bundle
 * rooted there. It then drives the worker module from page script through promises whose callbacks
 * set globals. The await helper polls for those globals. The worker's own engine is looked up in
 * the pool under a name built from the page bundle name and the worker id, so the test can read
 * what that engine received. Stopping removes that engine from the pool, and a second stop of the
 * same id is rejected.
 */
package com.dalveren.leego.instantmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.context.EngineStatus;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.pool.DREEnginePool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * A page script starts a worker from a file of its bundle through the registered DREWorker module,
 * posts it a message that the worker's script receives in its own engine, and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class DREWorkerModuleTest {

    @Test
    public void scriptStartsMessagesAndStopsAWorker() throws Exception {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        // The worker script defines a global DREWorker with onMessage. The posted message reaches
        // it in the worker's engine, and it stores the message plus '!' in globalThis.got, so 'hi'
        // becomes 'hi!'.
        Files.write(new File(root, "worker.js").toPath(),
                "var DREWorker = { onMessage: function(m) { globalThis.got = m + '!'; } };".getBytes(StandardCharsets.UTF_8));
        DREEngine page = DREEnginePool.INSTANCE.getOrCreateDREEngine(
                new DREBundleInfo(null, "p06qPage", 1, new File(root, "main.js").getPath(), root.getPath(), false), false);
        await(() -> page.getEngineStatus() == EngineStatus.EngineStateReady);

        // Posting is chained inside the start promise, because the worker id only exists once
        // startWorker resolves.
        page.evaluateJavaScript("var w = __instantModuleManager.getModule('DREWorker');"
                + "w.startWorker('worker.js').then(function(id) { globalThis.id = id;"
                + " w.postWorkerMessage(id, 'hi').then(function() { globalThis.posted = true; }); });", "page.js");
        await(() -> Boolean.TRUE.equals(page.evaluateJavaScript("typeof posted != 'undefined'", "check.js")));
        // The id comes back from script as a JavaScript number and is cut to an int; an id of 1
        // would give the engine name p06qPage_worker_1.
        String name = "p06qPage_worker_" + ((Number) page.evaluateJavaScript("id", "id.js")).intValue();
        DREEngine worker = DREEnginePool.INSTANCE.getExistingDREEngine(name, false);
        await(() -> "hi!".equals(worker.evaluateJavaScript("typeof got == 'undefined' ? null : got", "got.js")));

        page.evaluateJavaScript("w.stopWorker(id).then(function() { globalThis.stopped = true; });", "stop.js");
        await(() -> Boolean.TRUE.equals(page.evaluateJavaScript("typeof stopped != 'undefined'", "check.js")));
        // Once the stop promise has resolved, the worker's engine is no longer in the pool.
        assertNull(DREEnginePool.INSTANCE.getExistingDREEngine(name, false));
        // Stopping an id that is already stopped rejects; the error, turned into a string, must
        // mention "no worker".
        page.evaluateJavaScript("w.stopWorker(id).catch(function(e) { globalThis.failed = String(e); });", "again.js");
        await(() -> Boolean.TRUE.equals(page.evaluateJavaScript("typeof failed != 'undefined'", "check.js")));
        assertEquals(true, String.valueOf(page.evaluateJavaScript("failed", "f.js")).contains("no worker"));
    }

    /**
     * Polls every 10 ms for up to 30 seconds, then checks the condition one last time as an
     * assertion. A timeout therefore fails the test instead of passing silently, and any exception
     * from the condition propagates.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(true, condition.call());
    }
}
