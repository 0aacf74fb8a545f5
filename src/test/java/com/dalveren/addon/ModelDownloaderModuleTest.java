/*
 * Runs the model downloader's lifecycle against a MockWebServer: loading fails before
 * initialisation, initialising registers one model for a product line, downloading fetches it
 * once, and later download-all and product-line loads answer from the saved file without new
 * requests. Cleaning the product line deletes the file. Error codes tell the states apart: 1 not
 * initialised, 4 not downloaded, 2 no such model.
 */
package com.dalveren.addon;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalveren.addon.modeldownloader.bridge.react.RNModelDownloaderModule;
import com.dalveren.app.react.ReactHost;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ModelDownloaderModuleTest {

    @Test
    public void namedModelIsDownloadedOnceThenLoadedAndCleaned() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Only one response is queued, matching the single request the test later asserts.
            server.enqueue(new MockResponse().setBody("weights"));
            RNModelDownloaderModule models = new ReactHost().nativeModule("DSModelDownloader");
            String ocr = "{\"productLine\":\"search\",\"modelName\":\"ocr\"}";
            // ocr names a model by product line and name only; before initDownloader every load
            // fails with error 1.
            assertEquals("{\"error\":1,\"errorMessage\":\"Not initialised\"}", call(a -> models.loadModel(ocr, a)));

            String model = "{\"productLine\":\"search\",\"modelName\":\"ocr\",\"version\":\"2\",\"url\":\""
                    + server.url("/models/ocr.tflite") + "\"}";
            // The init answer's data is 1 for this one-model list.
            assertEquals("{\"error\":0,\"data\":1}", call(a -> models.initDownloader("{\"models\":[" + model + "]}", a)));
            // The model is now known but not yet on disk, so loading it answers error 4.
            assertEquals("{\"error\":4,\"errorMessage\":\"Not downloaded\"}", call(a -> models.loadModel(ocr, a)));

            String downloaded = call(a -> models.downloadModel(ocr, a));
            // The answer's data is an array of models, each with the path of its saved file.
            String path = JsonParser.parseString(downloaded).getAsJsonObject().getAsJsonArray("data")
                    .get(0).getAsJsonObject().get("path").getAsString();
            assertEquals("weights", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            // Downloading all models answers exactly as before, and the request count still being
            // 1 shows the saved model was not fetched again.
            assertEquals(downloaded, call(a -> models.downloadAllModels("{}", a)));
            assertEquals(1, server.getRequestCount());
            assertEquals(downloaded, call(a -> models.loadProductLineModels("{\"productLine\":\"search\"}", a)));

            assertEquals("{\"error\":0}", call(a -> models.cleanModels("{\"productLine\":\"search\"}", a)));
            // Cleaning the product line deletes the model file from disk.
            assertFalse(new File(path).exists());
            // A product line that was never registered gives error 2, unlike the not-downloaded
            // error 4.
            assertEquals("{\"error\":2,\"errorMessage\":\"No such model\"}",
                    call(a -> models.loadModel("{\"productLine\":\"video\",\"modelName\":\"ocr\"}", a)));
        }
    }
}
