package com.dalveren.marketplacecomponents.react;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.react.ReactHost;
import com.facebook.react.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class FeatureComponentModuleTest {
    private final MockWebServer server = new MockWebServer();
    private final ReactHost host = new ReactHost();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("app.api.base_url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.api.base_url");
        server.shutdown();
    }

    @Test
    public void pagesPrefetchComponentsFromTheAppsServerAndLoadTheirBundles() {
        String zipUrl = server.url("/banner.zip").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/api/v4/traffic/feature_component/get_meta?feature_component_id=banner&client_platform=2")) {
                    return new MockResponse().setBody("{\"error\":0,\"data\":{\"url\":\"" + zipUrl + "\"}}");
                }
                if (path.equals("/banner.zip")) return new MockResponse().setBody(new Buffer().write(bannerZip()));
                return new MockResponse().setResponseCode(404);
            }
        });
        FeatureComponentModule module = host.nativeModule("FeatureComponentBridge");

        assertEquals("{\"error\":0}", call(a -> module.prefetchComponents(
                "{\"components\":[{\"componentId\":\"banner\",\"platforms\":\"RN\"}]}", a)));
        assertEquals("{\"error\":0}", call(a -> module.loadComponentBundles("{\"componentList\":[\"banner\"]}", a)));
        assertTrue(Constants.COMPONENT_ASSET_DIRECTORY_MAP.get("banner").isDirectory());

        assertEquals("{\"error\":1,\"errorMessage\":\"Failed to download one or more components: gone\"}",
                call(a -> module.prefetchComponents("{\"components\":[{\"componentId\":\"gone\",\"platforms\":\"RN\"}]}", a)));
        assertEquals("{\"error\":1,\"errorMessage\":\"Missing or empty \\u0027components\\u0027 param.\"}",
                call(a -> module.prefetchComponents("{}", a)));
    }

    @Test
    public void aTaskResultSentByThePageIsAnswered() {
        FeatureComponentModule module = host.nativeModule("FeatureComponentBridge");

        assertEquals("{\"error\":0}", call(a -> module.sendTaskResult("{\"taskId\":\"t1\",\"result\":{\"ok\":true}}", a)));
    }

    private static byte[] bannerZip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write("__d(function(){});".getBytes());
            zip.putNextEntry(new ZipEntry("assets/logo.png"));
            zip.write(new byte[] {1, 2, 3});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return bytes.toByteArray();
    }
}
